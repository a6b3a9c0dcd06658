// Stand-in for the speech SDK's server-side understanding, as far as the app answers on the spot:
// calendar questions (the date and weekday of today, tomorrow...) and calculations are understood
// and answered from the heard text, in the protocol JSON that the app's ResponseParser.parseGardario
// reads; any other text is handed back as the SDK's free text (service DOMAIN_LOCAL).
package cn.gardario.proguard;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns heard text into the protocol JSON string by trying a calendar question, then a
 * calculation, and otherwise returning rc 0, the text and service DOMAIN_LOCAL. A calendar match
 * takes the longest day word in the text and shifts today by that word's index minus three, so 大后天
 * gives today plus three days. A calculation first strips filler such as 等于多少 and must then match
 * number (operator number)+ in full. It is folded with multiplication and division first, so 二加三乘四
 * gives 2 + 12 = 14, and division by zero gives rc 4.
 */
class Understander {

    private static final String[] DAY_WORDS = {"大前天", "前天", "昨天", "今天", "明天", "后天", "大后天"};
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final Pattern CALENDAR = Pattern.compile("几号|几月几[号日]|星期几|周几|礼拜几|什么日子|日期");
    private static final Pattern NUMBER = Pattern.compile("[0-9.]+|[零〇一二两三四五六七八九十百千万点]+");
    private static final String OPERATORS = "加上|加|减去|减|乘以|乘|除以|除|[+\\-*/×÷]";
    private static final Pattern CALCULATION = Pattern.compile(
            "^(" + NUMBER.pattern() + ")((" + OPERATORS + ")(" + NUMBER.pattern() + "))+$");

    /** The protocol JSON for what was heard. */
    static String understand(String text) throws JSONException {
        JSONObject protocal = new JSONObject().put("rc", 0).put("text", text);
        String calendar = calendar(text);
        if (calendar != null) {
            return protocal.put("service", "cn.gardario.calendar")
                    .put("data", new JSONObject().put("result", new JSONObject().put("resultText", calendar))).toString();
        }
        String expression = text.replaceAll("[\\s？?。，,！!]|等于几|等于多少|是多少|等于|得几|多少", "");
        if (CALCULATION.matcher(expression).matches()) {
            protocal.put("service", "cn.gardario.calculator");
            BigDecimal value = calculate(expression);
            if (value == null) {
                return protocal.put("rc", 4).toString();
            }
            String result = value.stripTrailingZeros().toPlainString();
            return protocal.put("data", new JSONObject().put("result",
                    new JSONObject().put("expression", expression).put("value", result)))
                    .put("general", new JSONObject().put("text", expression + "等于" + result)).toString();
        }
        return protocal.put("service", "DOMAIN_LOCAL").toString();
    }

    /** "明天是2026年12月18日，星期五" for a date question, else null. */
    private static String calendar(String text) {
        if (!CALENDAR.matcher(text).find()) {
            return null;
        }
        int offset = 0;
        String word = "";
        for (int i = 0; i < DAY_WORDS.length; i++) {
            if (text.contains(DAY_WORDS[i]) && DAY_WORDS[i].length() > word.length()) {
                word = DAY_WORDS[i];
                offset = i - 3;
            }
        }
        if (word.length() == 0) {
            word = "今天";
        }
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        return word + "是" + day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月"
                + day.get(Calendar.DAY_OF_MONTH) + "日，" + WEEKDAYS[day.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Multiplication and division before addition and subtraction; null when dividing by zero. */
    private static BigDecimal calculate(String expression) {
        List<BigDecimal> terms = new ArrayList<BigDecimal>();
        List<Character> signs = new ArrayList<Character>();
        Matcher number = NUMBER.matcher(expression);
        number.find();
        BigDecimal term = number(number.group());
        int end = number.end();
        char sign = '+';
        while (number.find()) {
            char op = operator(expression.substring(end, number.start()));
            BigDecimal next = number(number.group());
            end = number.end();
            if (op == '*') {
                term = term.multiply(next);
            } else if (op == '/') {
                if (next.signum() == 0) {
                    return null;
                }
                term = term.divide(next, 10, RoundingMode.HALF_UP);
            } else {
                terms.add(term);
                signs.add(sign);
                term = next;
                sign = op;
            }
        }
        terms.add(term);
        signs.add(sign);
        BigDecimal value = BigDecimal.ZERO;
        for (int i = 0; i < terms.size(); i++) {
            value = signs.get(i) == '-' ? value.subtract(terms.get(i)) : value.add(terms.get(i));
        }
        return value;
    }

    private static char operator(String word) {
        if (word.startsWith("减") || word.equals("-")) {
            return '-';
        }
        if (word.startsWith("乘") || word.equals("*") || word.equals("×")) {
            return '*';
        }
        if (word.startsWith("除") || word.equals("/") || word.equals("÷")) {
            return '/';
        }
        return '+';
    }

    /** Arabic digits, or Chinese numerals such as 三百零五, 两千, 十二点五. */
    private static BigDecimal number(String word) {
        if (word.matches("[0-9.]+")) {
            return new BigDecimal(word);
        }
        String[] parts = word.split("点", 2);
        long total = 0;
        long section = 0;
        long digit = 0;
        for (char c : parts[0].toCharArray()) {
            int d = "零〇一二三四五六七八九".indexOf(c);
            if (c == '两') {
                digit = 2;
            } else if (d >= 0) {
                digit = d < 2 ? 0 : d - 1;
            } else if (c == '十' || c == '百' || c == '千') {
                long unit = c == '十' ? 10 : c == '百' ? 100 : 1000;
                section += (digit == 0 && c == '十' ? 1 : digit) * unit;
                digit = 0;
            } else if (c == '万') {
                total += (section + digit) * 10000;
                section = 0;
                digit = 0;
            }
        }
        StringBuilder decimals = new StringBuilder();
        if (parts.length > 1) {
            for (char c : parts[1].toCharArray()) {
                int d = "零〇一二三四五六七八九".indexOf(c);
                decimals.append(c == '两' ? 2 : d < 2 ? 0 : d - 1);
            }
        }
        return new BigDecimal((total + section + digit) + (decimals.length() > 0 ? "." + decimals : ""));
    }
}
