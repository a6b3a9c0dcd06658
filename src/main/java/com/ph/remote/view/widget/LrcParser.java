package com.ph.remote.view.widget;

import com.ph.remote.common.StringUtils;
import com.ph.remote.control.command.PlayerCommander;
import com.ph.remote.entity.dto.LrcLine;
import com.ph.remote.view.application.RemoteApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌词解析管理类
 */
public class LrcParser {

	private List<LrcLine> lrcLines = new ArrayList<LrcLine>();
	private LrcLine currentLine = new LrcLine();

	public String parse(String string) {
		StringBuilder lyric = new StringBuilder();
		String[] pieces;
		String[] timeAndText;
		int currentTime;
		try {
			if (StringUtils.isNotEmpty(string)) {
				// Tags become # and @, so "[01:23.45]text" splits into "01:23.45" and "text".
				// Pieces with nothing after @ are skipped, so each tag of a line with several,
				// "[00:01.00][00:05.00]hi", is first given the line's text.
				string = string.replaceAll("(\\[[^\\[\\]]*\\])(?=(?:\\[[^\\[\\]]*\\])+([^\\[\\r\\n]*))", "$1$2");
				string = string.replace("[", "#");// 将括号换成#号
				string = string.replace("]", "@");// 将括号换成@号
				pieces = string.split("#");// 分割 #
				if (pieces != null && pieces.length > 0) {
					for (int i = 0; i < pieces.length; i++) {
						pieces[i] = pieces[i].trim();// 去掉前后的空格
						timeAndText = pieces[i].split("@");// 分割@
						if (timeAndText != null && timeAndText.length > 1) {// 只处理有时间字符的 不然会出现java.lang.ArrayIndexOutOfBoundsException:
							// length=1;index=1
							currentLine = new LrcLine();
							currentTime = parseTime(timeAndText[0]);
							currentLine.setLrcStr(timeAndText[1]);
							currentLine.setLrcTime(currentTime);
							// Lines append across calls. An exception ends the loop at the failing
							// piece, and lines already added stay.
							lrcLines.add(currentLine);
						}
					}
					// A line with several tags comes once for each, so the lines are put in time order.
					lrcLines.sort((a, b) -> a.getLrcTime() - b.getLrcTime());
				}
			} else {
				PlayerCommander.getInstance().broadcastLrcError(
						RemoteApplication.getInstance());
			}
		} catch (Exception e) {
			PlayerCommander.getInstance().broadcastLrcError(
					RemoteApplication.getInstance());
		}
		return String.valueOf(lyric);
	}

	public int parseTime(String time) {
		String[] data = time.replace(":", ".").replace(".", "@").split("@");
		int min = Integer.parseInt(data[0]);
		int sec = Integer.parseInt(data[1]);
		int mil = Integer.parseInt(data[2]);
		// The third field counts hundredths: "01:23.45" gives (60+23)*1000+450 = 83450 ms. A
		// missing field throws.
		return (min * 60 + sec) * 1000 + mil * 10;
	}

	/**
	 * 获取结果集
	 * 
	 * @return 解析出的歌词行
	 */
	public List<LrcLine> getLrcLines() {
		return lrcLines;
	}
}
