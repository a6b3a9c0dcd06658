// Stand-in for the speech SDK's obfuscated cn.gardario.proguard.RemoteClient: one phone connected to
// the TV-side LAN server (see SocketServer; no phone is here).
package cn.gardario.proguard;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;

/** A connected phone: its socket and the parameters it announced (UUID, NAME). */
public class RemoteClient {
    private Socket socket;
    private HashMap params;

    public HashMap getParams() {
        return params;
    }

    public Socket getSocket() {
        return socket;
    }

    /** Sends one message line to the phone. */
    public void send(String message) {
        try {
            OutputStream out = socket.getOutputStream();
            out.write((message + "\n").getBytes("utf-8"));
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
