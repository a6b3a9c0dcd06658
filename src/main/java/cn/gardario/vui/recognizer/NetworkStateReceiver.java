/*
 * On each broadcast it receives, records the current network type as the netType event of the
 * usage log, replacing the previous value until the log is pushed.
 */
package cn.gardario.vui.recognizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.gardario.common.logpush.UscLogPush;
import cn.gardario.common.net.Network;

/** Notes each change of the network in the usage log. */
class NetworkStateReceiver extends BroadcastReceiver {
    private final RecognizerTalk talk;

    NetworkStateReceiver(RecognizerTalk talk) {
        this.talk = talk;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UscLogPush.addEventLog("netType", Network.judgeCurrentNetType(context));
    }
}
