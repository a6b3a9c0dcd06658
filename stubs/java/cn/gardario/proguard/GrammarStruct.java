// Stand-in for the speech SDK's obfuscated cn.gardario.proguard.GrammarStruct: the grammar of the
// offline recogniser and the phrases (user data, commands, scene commands) of each of its tags.
package cn.gardario.proguard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Tags (matched ignoring case) with their phrases, and the grammar text that names them as <Tag>. */
public class GrammarStruct {
    private String grammar = "";
    private final Map<String, String> names = new LinkedHashMap<String, String>();
    private final Map<String, List<String>> phrases = new LinkedHashMap<String, List<String>>();

    public void clear() {
        grammar = "";
        names.clear();
        phrases.clear();
    }

    private List<String> tag(String name) {
        String key = name.toLowerCase();
        if (!phrases.containsKey(key)) {
            names.put(key, name);
            phrases.put(key, new ArrayList<String>());
        }
        return phrases.get(key);
    }

    /** Reads a grammar (UTF-8); each <Tag> it names becomes a tag. */
    public void load(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        grammar = out.toString("utf-8");
        Matcher m = Pattern.compile("<([A-Za-z0-9_]+)>").matcher(grammar);
        while (m.find()) {
            tag(m.group(1));
        }
    }

    /** The tags, lower case, in a new list. */
    public ArrayList getTags() {
        return new ArrayList<String>(phrases.keySet());
    }

    /** No tag ships a prebuilt model with this app. */
    public boolean isPrebuilt(String tag) {
        return false;
    }

    public String getGrammar(String tag) {
        return grammar;
    }

    /** The phrases of tag, one a line. */
    public String getData(String tag) {
        List<String> list = phrases.get(tag.toLowerCase());
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String phrase : list) {
                sb.append(phrase).append('\n');
            }
        }
        return sb.toString();
    }

    /** Every tag's phrases between <Tag> and </Tag> lines. */
    public String getAllData() {
        StringBuilder sb = new StringBuilder();
        for (String key : phrases.keySet()) {
            String name = names.get(key);
            sb.append('<').append(name).append(">\n").append(getData(key)).append("</").append(name).append(">\n");
        }
        return sb.toString();
    }

    public void setData(String tag, List values) {
        List<String> list = tag(tag);
        list.clear();
        for (Object value : values) {
            list.add(String.valueOf(value));
        }
    }

    public void clearTag(String tag) {
        String key = tag.toLowerCase();
        if (phrases.containsKey(key)) {
            phrases.get(key).clear();
        }
    }

    /** Adds the phrases of each tag in data; protocol is what they stand for. */
    public void addCommand(String name, String protocol, ArrayList tags, Map data) {
        for (Object key : data.keySet()) {
            for (Object phrase : (List) data.get(key)) {
                tag(String.valueOf(key)).add(String.valueOf(phrase));
            }
        }
    }

    /** Adds the commands of a scene under tag. */
    public void addSceneCommand(String tag, String scene, String protocol, ArrayList tags, Map data) {
        List<String> list = tag(tag);
        for (Object key : data.keySet()) {
            for (Object phrase : (List) data.get(key)) {
                list.add(String.valueOf(phrase));
            }
        }
    }
}
