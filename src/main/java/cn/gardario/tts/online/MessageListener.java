/*
 * Receives each message a MessageHandler delivers, on the handler's thread.
 */
package cn.gardario.tts.online;

import android.os.Message;

public interface MessageListener {
	public void onMessage(Message message);
}
