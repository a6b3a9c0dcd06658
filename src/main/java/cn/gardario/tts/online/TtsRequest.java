/*
 * One unit of synthesis work: the text to speak and, when available, its audio bytes.
 */
package cn.gardario.tts.online;

public class TtsRequest {

	public String text = "";
	public byte[] data;
	public String mode = "0";
	public String format = "1";

}
