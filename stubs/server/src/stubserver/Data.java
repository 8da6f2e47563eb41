// Stand-in for the news platform server: the platform's data, read from stubs/server/data/*.json
// and changed in memory (registrations, follows, praise, comments, discussions).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Data {
    static final int PAGE = 20;
    private static final Pattern TIME = Pattern.compile("\\{(time|ts):([+-]?\\d+)\\}");
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final File dir;
    final String base;
    final JsonObject config, subscriptions, topics, live, wx, accountsFile;
    final List<JsonObject> columns, articles, ads, accounts, comments, discussions;
    int nextId = 20000;
    /** Files posted to uploadFile, by the name they are served under (/files/upload/NAME). */
    final java.util.Map<String, byte[]> uploads = new java.util.HashMap<>();

    Data(File dir, String base) throws IOException {
        this.dir = dir;
        this.base = base;
        config = read("config.json").getAsJsonObject();
        columns = list(read("columns.json").getAsJsonArray());
        JsonObject a = read("articles.json").getAsJsonObject();
        articles = list(a.getAsJsonArray("articles"));
        ads = list(a.getAsJsonArray("ads"));
        accountsFile = read("accounts.json").getAsJsonObject();
        accounts = list(accountsFile.getAsJsonArray("accounts"));
        comments = list(read("comments.json").getAsJsonArray());
        subscriptions = read("subscriptions.json").getAsJsonObject();
        topics = read("topics.json").getAsJsonObject();
        discussions = list(topics.getAsJsonArray("discussions"));
        live = read("live.json").getAsJsonObject();
        wx = read("wx.json").getAsJsonObject();
    }

    private JsonElement read(String name) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    static List<JsonObject> list(JsonArray arr) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr) l.add(e.getAsJsonObject());
        return l;
    }

    String toJson(JsonElement e) {
        return expand(gson.toJson(e));
    }

    /** Fills in the server's own address and the times written relative to now ({time:-30} = 30 minutes ago). */
    String expand(String s) {
        s = s.replace("{base}", base);
        Matcher m = TIME.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Date d = new Date(System.currentTimeMillis() + Long.parseLong(m.group(2)) * 60000L);
            m.appendReplacement(sb, now(m.group(1).equals("ts") ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm", d));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static String now(String pattern, Date d) {
        return new SimpleDateFormat(pattern).format(d);
    }

    static String nowTs() {
        return now("yyyy-MM-dd HH:mm:ss", new Date());
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static boolean has(JsonObject o, String key, int value) {
        JsonElement e = o.get(key);
        if (e == null) return false;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (x.getAsInt() == value) return true;
            return false;
        }
        return num(o, key) == value;
    }

    static JsonObject find(List<JsonObject> l, String key, int value) {
        for (JsonObject o : l) if (num(o, key) == value) return o;
        return null;
    }

    static JsonObject findStr(List<JsonObject> l, String key, String value) {
        for (JsonObject o : l) if (str(o, key).equals(value)) return o;
        return null;
    }

    /**
     * A page of rows: after the row whose idKey equals lastId when there is one, else from the
     * offset rowNumber.
     */
    static List<JsonObject> page(List<JsonObject> rows, String idKey, int lastId, int rowNumber, int size) {
        int start = Math.max(rowNumber, 0);
        if (lastId > 0) {
            for (int i = 0; i < rows.size(); i++) if (num(rows.get(i), idKey) == lastId) start = i + 1;
        }
        return rows.subList(Math.min(start, rows.size()), Math.min(start + size, rows.size()));
    }

    static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    static JsonObject result(boolean success, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("msg", msg);
        return o;
    }

    JsonObject column(int id) {
        return find(columns, "columnID", id);
    }

    JsonObject article(int id) {
        return find(articles, "fileID", id);
    }

    JsonObject account(int uid) {
        return find(accounts, "uid", uid);
    }

    /** A list row: the article without its body, tagged with the column it is shown in. */
    JsonObject row(JsonObject a, int cid) {
        JsonObject r = a.deepCopy();
        r.remove("content");
        r.remove("cids");
        r.remove("images");
        r.addProperty("columnID", cid > 0 ? cid : a.getAsJsonArray("cids").get(0).getAsInt());
        r.addProperty("imgUrl", str(a, "pic1"));
        return r;
    }

    List<JsonObject> articlesOf(int cid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : articles) if (has(a, "cids", cid) && num(a, "isHide") == 0) l.add(a);
        return l;
    }
}
