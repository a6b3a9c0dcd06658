// Stand-in for the speech SDK's obfuscated cn.gardario.proguard.ISocketClientListener (LAN relay between a phone remote and the TV).
package cn.gardario.proguard;

/** Told by the phone-side LAN classes (SocketClient, IPScanner, IpTester, UpnpClient). */
public interface ISocketClientListener {
}
