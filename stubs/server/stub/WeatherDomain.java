// The semantic server stand-in's WEATHER domain: a city and a day (今天, 明天, 后天, 大后天, 周N) from the
// question; the figures from data/weather.txt. An unknown city, or a day the file has no weather for,
// gets a result with an empty city and the reason in the tips.
package stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherDomain implements Domain {

	private static final Pattern ASKED = Pattern.compile("^(.*?)(天气|气温)");
	private static final Pattern DAY = Pattern.compile("今天|明天|大后天|后天|(周|星期)[一二三四五六日天]");
	private static final String[] DAYS = { "今天", "明天", "后天", "大后天" };
	private static final String WEEK = "日一二三四五六";

	@Override
	public JSONObject answer(String question, Map<String, String> query) throws Exception {
		Matcher m = ASKED.matcher(question);
		if (!m.find()) {
			return null;
		}
		Matcher d = DAY.matcher(question);
		String dayWord = d.find() ? d.group() : "今天";
		String city = m.group(1).replace(dayWord, "").replaceAll("的|查询|查一下|请问", "").trim();
		Calendar now = Calendar.getInstance();
		int day = dayOffset(dayWord, now);
		List<String[]> rows = new ArrayList<String[]>();
		for (String[] row : SemanticServer.rows("weather.txt")) {
			if (row[0].equals(city) || (city.length() > 0 && city.startsWith(row[0]))) {
				rows.add(row);
			}
		}
		JSONObject result = new JSONObject().put("city", "");
		String tips;
		String[] asked = null;
		for (String[] row : rows) {
			if (Integer.parseInt(row[2]) == day) {
				asked = row;
			}
		}
		if (city.length() == 0) {
			tips = "请问您要查询哪个城市的天气？";
		} else if (rows.isEmpty()) {
			tips = "抱歉，没有查询到" + city + "的天气信息";
		} else if (asked == null) {
			tips = "抱歉，只能查询" + rows.get(0)[0] + "最近" + rows.size() + "天的天气";
		} else {
			JSONArray forecast = new JSONArray();
			for (String[] row : rows) {
				forecast.put(day(row, now));
			}
			tips = asked[0] + dayWord + asked[3] + "，" + asked[4] + asked[5] + "，最高气温" + asked[6] + "度，最低气温" + asked[7]
					+ "度" + (asked[8].length() > 0 ? "，现在" + asked[8] + "度" : "");
			result.put("city", asked[0]).put("cityid", asked[1]).put("textContent", tips).put("baseImgPath", "")
					.put("today", day(asked, now)).put("forecast", forecast);
		}
		return SemanticServer.envelope("WEATHER", "WEATHER_SEARCH", question, tips).put("data",
				new JSONObject().put("result", result));
	}

	/** Days from today to the day asked; a weekday is the next one (today counts). */
	private static int dayOffset(String dayWord, Calendar now) {
		for (int i = 0; i < DAYS.length; i++) {
			if (DAYS[i].equals(dayWord)) {
				return i;
			}
		}
		int weekday = Math.max(0, WEEK.indexOf(dayWord.charAt(dayWord.length() - 1)));
		return (weekday - (now.get(Calendar.DAY_OF_WEEK) - 1) + 7) % 7;
	}

	/** One day's weather: date, week, wind, temperatures, type. */
	private static JSONObject day(String[] row, Calendar now) throws Exception {
		Calendar date = (Calendar) now.clone();
		date.add(Calendar.DAY_OF_MONTH, Integer.parseInt(row[2]));
		return new JSONObject().put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime()))
				.put("week", "星期" + WEEK.charAt(date.get(Calendar.DAY_OF_WEEK) - 1)).put("type", row[3])
				.put("fengxiang", row[4]).put("fengli", row[5]).put("hightemp", row[6] + "℃").put("lowtemp", row[7] + "℃")
				.put("curTemp", row[8]).put("img", "");
	}
}
