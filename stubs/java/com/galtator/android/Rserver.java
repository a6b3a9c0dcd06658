// Stand-in for the native HLS relay server (com.galtator.android.Rserver, a JNI library in its maker's
// build, not available). It opens the TCP and UDP ports it is given on this machine's loopback address and
// accepts what arrives on background threads; it relays no stream (its wire protocol can't be read from the
// code that calls it). The host here runs the app's processes in one JVM, where a killed process's ports stay
// open: a start in a process that has opened them already keeps them.
package com.galtator.android;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;

/** HLS relay server: listens on a TCP and a UDP port with an AES key. */
public class Rserver {

    private static boolean open;

    /** Opens both ports and returns at once; the server threads live as long as the process. */
    public static synchronized void rserverstart(final int tcpPort, final int udpPort, byte[] key) {
        if (open) {
            return;
        }
        try {
            final ServerSocket server = new ServerSocket(tcpPort, 50, InetAddress.getLoopbackAddress());
            final DatagramSocket socket = new DatagramSocket(udpPort, InetAddress.getLoopbackAddress());
            serve(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (true) {
                            server.accept().close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, "rserver-tcp");
            serve(new Runnable() {
                @Override
                public void run() {
                    byte[] buf = new byte[2048];
                    try {
                        while (true) {
                            socket.receive(new DatagramPacket(buf, buf.length));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, "rserver-udp");
            open = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void serve(Runnable loop, String name) {
        Thread thread = new Thread(loop, name);
        thread.setDaemon(true);
        thread.start();
    }
}
