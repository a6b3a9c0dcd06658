// Stand-in for the native HLS relay server (com.galtator.android.Rserver, a JNI library in its maker's
// build, not available). It opens the TCP and UDP ports it is given on background threads and accepts
// what arrives; it relays no stream.
package com.galtator.android;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;

/** HLS relay server: listens on a TCP and a UDP port with an AES key. */
public class Rserver {

    /** Opens both ports and returns at once; the server threads live as long as the process. */
    public static void rserverstart(final int tcpPort, final int udpPort, byte[] key) {
        Thread tcp = new Thread(new Runnable() {
            @Override
            public void run() {
                try (ServerSocket server = new ServerSocket(tcpPort)) {
                    while (true) {
                        Socket client = server.accept();
                        client.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "rserver-tcp");
        Thread udp = new Thread(new Runnable() {
            @Override
            public void run() {
                try (DatagramSocket socket = new DatagramSocket(udpPort)) {
                    byte[] buf = new byte[2048];
                    while (true) {
                        socket.receive(new DatagramPacket(buf, buf.length));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "rserver-udp");
        tcp.setDaemon(true);
        udp.setDaemon(true);
        tcp.start();
        udp.start();
    }
}
