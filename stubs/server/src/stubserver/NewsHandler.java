// Stand-in for the news platform server: config, columns, article lists, detail, search, live,
// payment, topic discussions and comments.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Data.*;

class NewsHandler {
    private final Data d;
    /** Recommended articles already handed to each client (device id, else uid). */
    private final Map<String, Set<Integer>> served = new HashMap<>();

    NewsHandler(Data d) {
        this.d = d;
    }

    Object handle(String name, ReaderServer.Req r) {
        switch (name) {
            case "getConfig": return d.config;
            case "getColumns": return columns(r.num("cid", "parentColumnId"));
            case "getArticles": return articles(r);
            case "getRecArticles": return recArticles(r);
            case "getArticle": return detail(r.num("aid", "id"));
            case "getOSSArticle": return articleFile(r.num("aid", "id"));
            case "searchAll": return search(r);
            case "event": return event(r);
            case "getLive": return live(r);
            case "getPayUserList": return payers(r);
            case "createPayment": return payment(r);
            case "getWxActivity": return d.wx;
            case "getMallUrl": return mallUrl(r);
            case "getDiscussDetail": return discussion(r.num("discussID", "id"));
            case "getDiscussList": return discussions(r.num("topicID", "id"));
            case "discussPraise": return praise(r.num("discussID", "id"));
            case "insertDiscuss": return insertDiscuss(r);
            case "getComments": return comments(r, false);
            case "getHotComments": return comments(r, true);
            case "submitComment": return submitComment(r);
            default: return null;
        }
    }

    private JsonObject columnOut(JsonObject c, boolean withChildren) {
        JsonObject o = c.deepCopy();
        int id = num(c, "columnID");
        List<JsonObject> kids = new ArrayList<>();
        for (JsonObject k : d.columns) if (num(k, "parentID") == id) kids.add(k);
        o.addProperty("hasSubColumn", kids.isEmpty() ? 0 : 1);
        o.addProperty("isHide", num(c, "isHide"));
        for (String k : new String[]{"keyword", "imgUrl", "linkUrl", "description"}) if (!o.has(k)) o.addProperty(k, k.equals("keyword") ? "{}" : "");
        if (!o.has("channelType")) o.addProperty("channelType", "0");
        String full = str(c, "columnName");
        for (JsonObject p = d.column(num(c, "parentID")); p != null; p = d.column(num(p, "parentID"))) full = str(p, "columnName") + "~" + full;
        o.addProperty("fullColumn", full);
        if (withChildren && !kids.isEmpty()) {
            JsonArray a = new JsonArray();
            for (JsonObject k : kids) a.add(columnOut(k, false));
            o.add("columns", a);
        }
        return o;
    }

    /** Children of a column (cid 0 = the top level), each with its own children under "columns". */
    private JsonObject columns(int cid) {
        JsonObject o = new JsonObject();
        o.addProperty("version", 1);
        JsonObject c = d.column(cid);
        if (c != null) o.add("column", columnOut(c, false));
        else {
            JsonObject root = new JsonObject();
            root.addProperty("columnID", 0);
            root.addProperty("columnName", "");
            root.addProperty("hasSubColumn", 1);
            o.add("column", root);
        }
        JsonArray a = new JsonArray();
        for (JsonObject k : d.columns) if (num(k, "parentID") == cid) a.add(columnOut(k, true));
        o.add("columns", a);
        return o;
    }

    private JsonArray rows(List<JsonObject> l, int cid) {
        JsonArray a = new JsonArray();
        for (JsonObject x : l) a.add(d.row(x, cid));
        return a;
    }

    private JsonArray adsOf(int cid) {
        JsonArray a = new JsonArray();
        for (JsonObject ad : d.ads) {
            if (!has(ad, "cids", cid)) continue;
            JsonObject o = ad.deepCopy();
            o.remove("cids");
            a.add(o);
        }
        return a;
    }

    private JsonObject articles(ReaderServer.Req r) {
        int cid = r.num("cid", "columnID");
        JsonObject c = d.column(cid);
        if (c != null && "推荐".equals(str(c, "columnStyle"))) return recArticles(r);
        JsonObject o = new JsonObject();
        o.add("list", rows(page(d.articlesOf(cid), "fileID", r.num("lastFileID"), r.num("rowNumber"), PAGE), cid));
        if (r.num("rowNumber") == 0 && r.num("lastFileID") == 0) o.add("adv", adsOf(cid));
        return o;
    }

    /**
     * Recommend column: its own page under colList, and under bigList up to five articles from
     * other columns that this client has not been given yet.
     */
    private JsonObject recArticles(ReaderServer.Req r) {
        int cid = r.num("cid", "columnID");
        String client = r.get("deviceID", "clientId");
        if (client.isEmpty()) client = r.get("uid", "userId");
        Set<Integer> seen = served.computeIfAbsent(client, k -> new HashSet<>());
        JsonObject col = new JsonObject();
        col.addProperty("success", true);
        col.add("list", rows(page(d.articlesOf(cid), "fileID", r.num("lastFileID"), r.num("rowNumber"), PAGE), cid));
        col.add("adv", adsOf(cid));
        List<JsonObject> big = new ArrayList<>();
        for (JsonObject a : d.articles) {
            int id = num(a, "fileID");
            if (big.size() < 5 && !has(a, "cids", cid) && num(a, "isHide") == 0 && num(a, "articleType") != 6 && seen.add(id)) big.add(a);
        }
        JsonObject bigList = new JsonObject();
        bigList.add("list", rows(big, 0));
        JsonObject o = new JsonObject();
        o.add("colList", col);
        o.add("bigList", bigList);
        return o;
    }

    private int commentCount(int rootID, int sourceType) {
        int n = 0;
        for (JsonObject c : d.comments) if (num(c, "rootID") == rootID && num(c, "sourceType") == sourceType) n++;
        return n;
    }

    private JsonObject detail(int aid) {
        JsonObject a = d.article(aid);
        if (a == null) return result(false, "文章不存在");
        JsonObject o = a.deepCopy();
        o.remove("cids");
        o.addProperty("success", true);
        o.addProperty("columnID", a.getAsJsonArray("cids").get(0).getAsInt());
        o.addProperty("countDiscuss", commentCount(aid, 0));
        o.addProperty("shareUrl", "{base}/pages/ad.html?id=" + aid);
        o.addProperty("contentUrl", "{base}/api/getOSSArticle?aid=" + aid);
        JsonArray imgs = new JsonArray();
        JsonArray src = a.has("images") ? a.getAsJsonArray("images") : new JsonArray();
        if (src.size() == 0 && !str(a, "pic1").isEmpty()) src.add(str(a, "pic1"));
        for (JsonElement e : src) {
            JsonObject img = new JsonObject();
            img.addProperty("imageUrl", e.getAsString());
            img.addProperty("summary", str(a, "title"));
            imgs.add(img);
        }
        JsonObject group = new JsonObject();
        group.add("imagearray", imgs);
        JsonArray images = new JsonArray();
        images.add(group);
        o.add("images", images);
        return o;
    }

    /** The article file the detail template loads: the detail as a script. */
    private Object articleFile(int aid) {
        JsonObject a = detail(aid);
        if (!a.get("success").getAsBoolean()) return null;
        return "var gArticleJson = " + a + ";\n";
    }

    private JsonObject search(ReaderServer.Req r) {
        String key = r.get("keyword").trim().toLowerCase();
        List<JsonObject> hits = new ArrayList<>();
        if (!key.isEmpty()) for (JsonObject a : d.articles) {
            if (num(a, "isHide") == 0 && (str(a, "title").toLowerCase().contains(key) || str(a, "abstract").toLowerCase().contains(key))) hits.add(a);
        }
        JsonObject o = new JsonObject();
        o.add("list", rows(page(hits, "fileID", 0, r.num("rowNumber"), PAGE), 0));
        return o;
    }

    /** Behaviour event: a read (eventType 0) counts a click on the article. */
    private JsonObject event(ReaderServer.Req r) {
        JsonObject a = d.article(r.num("id"));
        if (a == null) return result(false, "no such article");
        if (r.num("eventType") == 0) a.addProperty("countClick", num(a, "countClick") + 1);
        JsonObject o = result(true, "");
        o.addProperty("countClick", num(a, "countClick"));
        return o;
    }

    private JsonObject liveOf(ReaderServer.Req r) {
        for (JsonElement e : d.live.getAsJsonArray("lives")) {
            JsonObject l = e.getAsJsonObject();
            int id = num(l, "fileID");
            if (id == r.num("id") || id == r.num("fileID") || id == r.num("aid") || id == r.num("articleID") || id == r.num("linkID")) return l;
        }
        return null;
    }

    /** Live room: the header (stream and article info) and a page of the live feed. */
    private JsonObject live(ReaderServer.Req r) {
        JsonObject l = liveOf(r);
        if (l == null) return result(false, "直播不存在");
        JsonObject a = d.article(num(l, "fileID"));
        JsonObject info = new JsonObject();
        info.addProperty("fileID", num(l, "fileID"));
        info.addProperty("title", str(l, "title"));
        info.addProperty("praiseStatus", num(l, "praiseStatus"));
        info.addProperty("praiseAmount", str(l, "praiseAmount"));
        info.addProperty("countClick", a == null ? 0 : num(a, "countClick"));
        info.addProperty("直播开始时间", a == null ? "" : str(a, "直播开始时间"));
        info.addProperty("直播结束时间", a == null ? "" : str(a, "直播结束时间"));
        JsonObject main = new JsonObject();
        main.addProperty("fileID", num(l, "fileID"));
        main.addProperty("title", str(l, "title"));
        main.addProperty("description", str(l, "description"));
        main.addProperty("coverUrl", str(l, "coverUrl"));
        main.add("liveStream", l.get("liveStream"));
        main.add("articleInfo", info);
        List<JsonObject> feed = list(l.getAsJsonArray("feed"));
        if (!"0".equals(r.get("isDesc"))) Collections.reverse(feed);
        JsonObject o = result(true, "");
        o.add("main", main);
        o.addProperty("contentCount", feed.size());
        List<JsonObject> pg = page(feed, "fileID", r.num("lastFileID"), r.num("rowNumber"), PAGE);
        o.add("list", arr(pg));
        o.addProperty("hasMore", feed.indexOf(pg.isEmpty() ? null : pg.get(pg.size() - 1)) < feed.size() - 1);
        return o;
    }

    private JsonObject payers(ReaderServer.Req r) {
        JsonObject l = liveOf(r);
        JsonObject o = result(l != null, l != null ? "" : "no such article");
        o.add("list", l != null ? l.getAsJsonArray("payers") : new JsonArray());
        return o;
    }

    /** Payment creation: a charge object that stays unpaid; no payer is added. */
    private JsonObject payment(ReaderServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", "ch_" + (d.nextId++));
        o.addProperty("object", "charge");
        o.addProperty("livemode", false);
        o.addProperty("paid", false);
        o.addProperty("amount", r.num("amount"));
        o.addProperty("currency", "cny");
        o.addProperty("channel", r.get("channel"));
        o.addProperty("order_no", r.get("order_no"));
        o.addProperty("created", System.currentTimeMillis() / 1000);
        o.add("time_paid", null);
        o.add("credential", new JsonObject());
        o.add("metadata", r.json != null && r.json.has("custom_params") ? r.json.get("custom_params") : new JsonObject());
        return o;
    }

    private JsonObject mallUrl(ReaderServer.Req r) {
        String uid = r.get("uid");
        JsonObject acc = uid.isEmpty() ? null : d.account(r.num("uid"));
        String url = str(d.config, "mallUrl") + (acc != null ? "?uid=" + num(acc, "uid") + "&credits=" + num(acc, "scores") : "?uid=guest");
        if (!r.get("redirect").isEmpty()) url += "&redirect=" + r.get("redirect");
        JsonObject o = result(true, "");
        o.addProperty("url", url);
        return o;
    }

    private JsonObject discussion(int id) {
        JsonObject x = find(d.discussions, "discussID", id);
        if (x == null) return result(false, "讨论不存在");
        JsonObject o = x.deepCopy();
        o.addProperty("success", true);
        o.addProperty("commentCount", commentCount(id, 5));
        return o;
    }

    /** A topic's discussions, newest first. */
    private JsonObject discussions(int topicID) {
        JsonArray list = new JsonArray();
        for (JsonObject x : d.discussions) if (num(x, "topicID") == topicID) list.add(x);
        JsonObject o = result(true, "");
        o.add("list", list);
        return o;
    }

    private JsonObject praise(int id) {
        JsonObject x = find(d.discussions, "discussID", id);
        if (x == null) return result(false, "讨论不存在");
        x.addProperty("praiseCount", num(x, "praiseCount") + 1);
        JsonObject o = result(true, "");
        o.addProperty("praiseCount", num(x, "praiseCount"));
        return o;
    }

    /** Publish a discussion. The pictures arrive as {"pics":[...]} under "attUrls" or, as the app sends it, under the blank key. */
    private JsonObject insertDiscuss(ReaderServer.Req r) {
        int topicID = r.num("topicID");
        JsonObject topic = null;
        for (JsonElement e : d.topics.getAsJsonArray("topics")) if (num(e.getAsJsonObject(), "topicID") == topicID) topic = e.getAsJsonObject();
        JsonObject acc = d.account(r.num("uid"));
        if (topic == null || acc == null || r.get("content").trim().isEmpty()) return result(false, topic == null ? "话题不存在" : acc == null ? "请先登录" : "内容为空");
        JsonObject x = new JsonObject();
        x.addProperty("discussID", d.nextId++);
        x.addProperty("topicID", topicID);
        x.addProperty("uid", num(acc, "uid"));
        x.addProperty("nickName", str(acc, "nickName"));
        x.addProperty("faceUrl", str(acc, "faceUrl"));
        x.addProperty("createTime", nowTs());
        x.addProperty("title", str(topic, "title"));
        x.addProperty("imgUrl", str(topic, "imgUrl"));
        x.addProperty("content", r.get("content"));
        x.addProperty("publishStatus", r.get("publishStatus"));
        x.addProperty("praiseCount", 0);
        x.addProperty("commentCount", 0);
        String pics = r.get("attUrls", "");
        JsonObject att = new JsonObject();
        att.add("pics", new JsonArray());
        if (pics.trim().startsWith("{")) att = new JsonParser().parse(pics).getAsJsonObject();
        x.add("attUrls", att);
        x.add("config", new JsonObject());
        d.discussions.add(0, x);
        JsonObject o = result(true, "发布成功");
        o.addProperty("discussID", num(x, "discussID"));
        return o;
    }

    /** Comments on an article or discussion, newest first; hot = the three most praised. */
    private JsonObject comments(ReaderServer.Req r, boolean hot) {
        int root = r.num("rootID", "id", "articleID");
        String st = r.get("sourceType");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : d.comments) if (num(c, "rootID") == root && (st.isEmpty() || st.equals(str(c, "sourceType")))) l.add(0, c);
        JsonObject o = new JsonObject();
        if (hot) {
            l.removeIf(c -> num(c, "countPraise") <= 0);
            l.sort((a, b) -> num(b, "countPraise") - num(a, "countPraise"));
            o.add("list", arr(l.subList(0, Math.min(3, l.size()))));
            return o;
        }
        List<JsonObject> pg = page(l, "commentID", r.num("lastFileID"), r.num("rowNumber"), PAGE);
        o.add("list", arr(pg));
        boolean more = !pg.isEmpty() && l.indexOf(pg.get(pg.size() - 1)) < l.size() - 1;
        o.addProperty("hasMore", more);
        o.addProperty("lastFileID", pg.isEmpty() ? r.get("lastFileID") : str(pg.get(pg.size() - 1), "commentID"));
        return o;
    }

    private JsonObject submitComment(ReaderServer.Req r) {
        int root = r.num("rootID", "newsid", "articleID", "id");
        String content = r.get("content");
        JsonObject acc = d.account(r.num("userID", "uid"));
        if (root == 0 || content.trim().isEmpty()) return result(false, "评论内容为空");
        JsonObject c = new JsonObject();
        c.addProperty("commentID", d.nextId++);
        c.addProperty("rootID", root);
        c.addProperty("sourceType", r.num("sourceType"));
        c.addProperty("parentID", r.get("parentID").isEmpty() ? -1 : r.num("parentID"));
        c.addProperty("userID", acc == null ? 0 : num(acc, "uid"));
        c.addProperty("userName", acc != null ? str(acc, "nickName") : r.get("userName").isEmpty() ? "网友" : r.get("userName"));
        c.addProperty("faceUrl", acc == null ? "" : str(acc, "faceUrl"));
        c.addProperty("content", content);
        c.addProperty("createTime", nowTs());
        c.addProperty("countPraise", 0);
        JsonObject a = d.article(root);
        c.addProperty("topic", a != null ? str(a, "title") : r.get("topic"));
        d.comments.add(c);
        JsonObject o = result(true, "评论成功");
        o.addProperty("commentID", num(c, "commentID"));
        return o;
    }
}
