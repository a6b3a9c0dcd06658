// Stand-in for the speech SDK's obfuscated cn.gardario.proguard.IPVRListener (LAN relay between a phone remote and the TV).
package cn.gardario.proguard;

/** Told by LanPVRThread. */
public interface IPVRListener {
}
