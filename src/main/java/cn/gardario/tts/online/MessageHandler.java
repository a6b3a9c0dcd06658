/*
 * A Handler that forwards each delivered Message to a replaceable MessageListener. The plain
 * Handler constructor binds it to the looper of the thread that creates it. Messages are dropped
 * while the listener is null.
 */
package cn.gardario.tts.online;

import android.os.Handler;
import android.os.Message;

public class MessageHandler extends Handler {

	private MessageListener listener;

	public MessageHandler(MessageListener l) {
		this.listener = l;
	}

	public void sendEmpty(int what) {
		this.sendEmptyMessage(what);
	}

	public void sendMessage(int what, Object value) {
		this.obtainMessage(what, value).sendToTarget();
	}


	public void setListener(MessageListener l) {
		this.listener = l;
	}

	@Override
	public void handleMessage(Message msg) {
		if (listener != null) {
			listener.onMessage(msg);
		}
	}

}
