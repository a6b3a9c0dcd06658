// Binder interface of the HDP live app's service. The app binds it (RemoteApplication.hdpConnection)
// and calls none of its methods.
package hdp.player;

interface HdpService {
}
