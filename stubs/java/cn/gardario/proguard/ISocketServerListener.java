// Stand-in for the speech SDK's obfuscated cn.gardario.proguard.ISocketServerListener (LAN relay between a phone remote and the TV).
package cn.gardario.proguard;

/** Told by the TV-side LAN server (SocketServer). */
public interface ISocketServerListener {
}
