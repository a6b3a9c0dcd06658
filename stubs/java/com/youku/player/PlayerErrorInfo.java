// Stand-in for the Youku player SDK (no registry serves it): the error details handed to PlayerMonitor.onError,
// whose callers read none of them.
package com.youku.player;

public class PlayerErrorInfo {
}
