// Stand-in for the news platform server: member centre, score and subscription calls.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Data.*;

class MemberHandler {
    private static final Map<String, Integer> SCORES = new HashMap<>();

    static {
        SCORES.put("1", 20); // register
        SCORES.put("2", 5);  // login
        SCORES.put("3", 3);  // comment
        SCORES.put("4", 2);  // share
        SCORES.put("5", 1);  // read
    }

    private final Data d;
    /** Codes sent per phone number (SMS and voice), as the phone's owner reads them. */
    private final Map<String, String> codes = new HashMap<>();
    private final java.util.Random random = new java.security.SecureRandom();

    MemberHandler(Data d) {
        this.d = d;
    }

    Object handle(String path, String name, ReaderServer.Req r) {
        if (path.contains("/subscribe/")) return subscribe(name, r);
        switch (name) {
            case "loginEx": return login(r);
            case "loginByOtherEx": return loginByOther(r);
            case "registerEx": return register(r);
            case "getSMSCode": return code(r.get("mobile"));
            case "callbytts": return code(r.get("phone"));
            case "forgetPassword": return forgetPassword(r);
            case "modifyUserInfo": return modifyUserInfo(r);
            case "activateInviteEx": return activateInvite(r);
            case "getMyComment": return myComments(r);
            case "getUserBaseInfo": return baseInfo(r.num("uid"));
            case "scoreEvent": return scoreEvent(r);
            case "verifyBaseUserInfo": return verify(r);
            case "uploadFile": return upload(r);
            default: return null;
        }
    }

    /** The account as the app stores it: everything but the password, with success and msg. */
    private JsonObject accountOut(JsonObject acc, String msg, boolean first) {
        JsonObject o = acc.deepCopy();
        o.remove("password");
        o.remove("thirdCode");
        o.addProperty("success", true);
        o.addProperty("msg", msg);
        o.addProperty("isFirstRegister", first);
        return o;
    }

    private JsonObject login(ReaderServer.Req r) {
        JsonObject acc = findStr(d.accounts, "mobile", r.get("mobile"));
        if (acc == null || r.get("mobile").isEmpty()) return result(false, "账号不存在");
        if (!str(acc, "password").equals(r.get("password"))) return result(false, "密码错误");
        if (!r.get("deviceID").isEmpty()) acc.addProperty("deviceID", r.get("deviceID"));
        return accountOut(acc, "登录成功", false);
    }

    private JsonObject newAccount(String mobile, String password, String nickName, int uType) {
        JsonObject acc = new JsonObject();
        int uid = d.nextId++;
        acc.addProperty("uid", uid);
        acc.addProperty("mobile", mobile);
        acc.addProperty("password", password);
        acc.addProperty("nickName", nickName);
        acc.addProperty("uType", uType);
        acc.addProperty("faceUrl", "{base}/img/face" + uid + ".png");
        acc.addProperty("scores", 0);
        acc.addProperty("inviteCode", "U" + uid);
        acc.addProperty("inviteNum", 0);
        acc.addProperty("address", "");
        acc.addProperty("thirdCode", "");
        d.accounts.add(acc);
        return acc;
    }

    private JsonObject loginByOther(ReaderServer.Req r) {
        String code = r.get("code");
        int uType = r.num("uType");
        if (code.isEmpty()) return result(false, "第三方账号为空");
        for (JsonObject acc : d.accounts)
            if (num(acc, "uType") == uType && str(acc, "thirdCode").equals(code)) return accountOut(acc, "登录成功", false);
        JsonObject acc = newAccount("", "", r.get("nickName").isEmpty() ? "网友" + code : r.get("nickName"), uType);
        acc.addProperty("thirdCode", code);
        acc.addProperty("address", r.get("owncity"));
        if (!r.get("faceUrl").isEmpty()) acc.addProperty("faceUrl", r.get("faceUrl"));
        return accountOut(acc, "登录成功", true);
    }

    private JsonObject register(ReaderServer.Req r) {
        String mobile = r.get("mobile");
        if (mobile.isEmpty() || r.get("password").isEmpty()) return result(false, "手机号或密码为空");
        if (findStr(d.accounts, "mobile", mobile) != null) return result(false, "该手机号已注册");
        if (!codeUsed(mobile, r.get("verifyCode"))) return result(false, "验证码错误");
        JsonObject acc = newAccount(mobile, r.get("password"), r.get("nickName"), 0);
        acc.addProperty("address", r.get("owncity"));
        if (!r.get("otherID").isEmpty()) acc.addProperty("otherID", r.get("otherID"));
        return accountOut(acc, "注册成功", true);
    }

    /**
     * SMS and voice code: the platform makes a code of four digits and delivers it to the phone
     * only; the answer does not carry it. Register, forgetPassword and modifyUserInfo check the
     * code the user typed ("verifyCode"). The app sends the phone with its country code (0086...).
     */
    private JsonObject code(String phone) {
        if (phone.isEmpty()) return result(false, "{\"msg\":\"手机号为空\"}");
        codes.put(phone.startsWith("0086") ? phone.substring(4) : phone, String.format("%04d", random.nextInt(10000)));
        return result(true, "验证码已发送");
    }

    /** The code last sent to this phone (what its SMS or call carries), or null. */
    String codeSentTo(String phone) {
        return codes.get(phone);
    }

    /** Whether the typed code is the one sent to this phone; a right code is used up. */
    private boolean codeUsed(String phone, String typed) {
        if (typed.isEmpty() || !typed.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    private JsonObject forgetPassword(ReaderServer.Req r) {
        JsonObject acc = findStr(d.accounts, "mobile", r.get("mobile"));
        if (acc == null || r.get("mobile").isEmpty()) return result(false, "该手机号未注册");
        if (r.get("password").isEmpty()) return result(false, "密码为空");
        if (!codeUsed(r.get("mobile"), r.get("verifyCode"))) return result(false, "验证码错误");
        acc.addProperty("password", r.get("password"));
        return accountOut(acc, "密码已修改", false);
    }

    /** Bind or change the phone of an account. */
    private JsonObject modifyUserInfo(ReaderServer.Req r) {
        JsonObject acc = d.account(r.num("uid"));
        String phone = r.get("otherPhone");
        if (acc == null) return result(false, "用户不存在");
        if (phone.isEmpty()) return result(false, "手机号为空");
        JsonObject other = findStr(d.accounts, "mobile", phone);
        if (other != null && other != acc) return result(false, "该手机号已绑定其他账号");
        if (!codeUsed(phone, r.get("verifyCode"))) return result(false, "验证码错误");
        acc.addProperty("mobile", phone);
        return result(true, "绑定成功");
    }

    private JsonObject activateInvite(ReaderServer.Req r) {
        JsonObject acc = d.account(r.num("uid"));
        JsonObject inviter = findStr(d.accounts, "inviteCode", r.get("code"));
        if (acc == null || inviter == null || inviter == acc || acc.has("invitedBy")) return result(false, "邀请码无效");
        acc.addProperty("invitedBy", num(inviter, "uid"));
        inviter.addProperty("inviteNum", num(inviter, "inviteNum") + 1);
        return result(true, "邀请码已激活");
    }

    /** The user's comments, newest first; rowNumber is the page index. */
    private JsonObject myComments(ReaderServer.Req r) {
        int uid = r.num("userID", "uid");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : d.comments) if (num(c, "userID") == uid) l.add(0, c);
        JsonArray a = new JsonArray();
        for (JsonObject c : page(l, "commentID", 0, r.num("rowNumber") * PAGE, PAGE)) {
            JsonObject o = c.deepCopy();
            JsonObject art = d.article(num(c, "rootID"));
            JsonObject dis = find(d.discussions, "discussID", num(c, "rootID"));
            o.addProperty("topic", art != null ? str(art, "title") : dis != null ? str(dis, "title") : str(c, "topic"));
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", a);
        return o;
    }

    private JsonObject baseInfo(int uid) {
        JsonObject acc = d.account(uid);
        if (acc == null) return result(false, "用户不存在");
        JsonObject o = result(true, "");
        o.addProperty("uid", uid);
        o.addProperty("scores", num(acc, "scores"));
        o.addProperty("inviteNum", num(acc, "inviteNum"));
        o.addProperty("nickName", str(acc, "nickName"));
        o.addProperty("address", str(acc, "address"));
        o.addProperty("faceUrl", str(acc, "faceUrl"));
        int comments = 0, discussions = 0;
        for (JsonObject c : d.comments) if (num(c, "userID") == uid) comments++;
        for (JsonObject x : d.discussions) if (num(x, "uid") == uid) discussions++;
        JsonObject in = new JsonObject();
        in.addProperty("commentCount", comments);
        in.addProperty("discussCount", discussions);
        in.addProperty("subscribeCount", follows(String.valueOf(uid)).size());
        o.add("interaction", in);
        return o;
    }

    private JsonObject scoreEvent(ReaderServer.Req r) {
        JsonObject acc = d.account(r.num("uid"));
        Integer points = SCORES.get(r.get("uType"));
        if (acc == null || points == null) {
            JsonObject o = result(false, "用户不存在或类型无效");
            o.addProperty("score", 0);
            return o;
        }
        acc.addProperty("scores", num(acc, "scores") + points);
        JsonObject o = result(true, "");
        o.addProperty("score", points);
        o.addProperty("scores", num(acc, "scores"));
        return o;
    }

    /** Identity check before registering: the member records in accounts.json "identities". */
    private JsonObject verify(ReaderServer.Req r) {
        for (JsonElement e : d.accountsFile.getAsJsonArray("identities")) {
            JsonObject id = e.getAsJsonObject();
            if (str(id, "name").equals(r.get("name")) && str(id, "pwd").equals(r.get("pwd"))) {
                JsonObject o = result(true, "");
                o.addProperty("otherID", str(id, "otherID"));
                o.addProperty("isRegister", findStr(d.accounts, "otherID", str(id, "otherID")) != null);
                return o;
            }
        }
        return result(false, "身份信息不匹配");
    }

    /** A multipart upload: keeps the part "file" and answers its address on this server in "url". */
    private JsonObject upload(ReaderServer.Req r) {
        String body = new String(r.body, java.nio.charset.StandardCharsets.ISO_8859_1);
        int b = r.type == null ? -1 : r.type.indexOf("boundary="), part = body.indexOf("name=\"file\"");
        if (b < 0 || part < 0) return result(false, "没有文件");
        int start = body.indexOf("\r\n\r\n", part) + 4, end = body.indexOf("\r\n--" + r.type.substring(b + 9), start);
        java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(body.substring(part, start));
        String name = d.uploads.size() + "-" + (file.find() ? file.group(1) : "file");
        d.uploads.put(name, java.util.Arrays.copyOfRange(r.body, start, end));
        JsonObject o = result(true, "");
        o.addProperty("url", "{base}/files/upload/" + name);
        return o;
    }

    // ---- subscriptions ----

    private JsonArray follows(String owner) {
        JsonObject f = d.subscriptions.getAsJsonObject("follows");
        if (!f.has(owner)) f.add(owner, new JsonArray());
        return f.getAsJsonArray(owner);
    }

    private String owner(ReaderServer.Req r) {
        return r.get("uid").isEmpty() ? r.get("deviceID") : r.get("uid");
    }

    private List<JsonObject> subCols() {
        return list(d.subscriptions.getAsJsonArray("subCols"));
    }

    private JsonObject subColOut(JsonObject c, String owner) {
        JsonObject o = c.deepCopy();
        o.remove("isRec");
        boolean followed = false;
        for (JsonElement x : follows(owner)) followed |= x.getAsInt() == num(c, "columnID");
        o.addProperty("isSubscribed", followed);
        int n = 0;
        for (Map.Entry<String, JsonElement> e : d.subscriptions.getAsJsonObject("follows").entrySet())
            for (JsonElement x : e.getValue().getAsJsonArray()) if (x.getAsInt() == num(c, "columnID")) n++;
        o.addProperty("subCount", n);
        return o;
    }

    /**
     * The subscription column a call is about: "cid", else the blank key (the follow form), else
     * a known subscription id at the end of the sid value (URLs that join sid and cid).
     */
    private int cid(ReaderServer.Req r) {
        String v = r.get("cid", "");
        if (!v.isEmpty()) try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException ignored) {
        }
        String sid = r.get("sid");
        int best = 0;
        for (JsonObject c : subCols()) {
            String id = str(c, "columnID");
            if (sid.endsWith(id) && sid.length() > id.length()) best = num(c, "columnID");
        }
        return best;
    }

    private JsonArray articleRows(List<JsonObject> arts, JsonObject sub) {
        JsonArray a = new JsonArray();
        for (JsonObject art : arts) {
            int cid = num(sub, "columnID");
            JsonObject row = d.row(art, cid);
            row.addProperty("cid", num(d.subscriptions, "rootColumnID"));
            row.addProperty("subname", str(sub, "columnName"));
            row.addProperty("suburl", str(sub, "imgUrl"));
            a.add(row);
        }
        return a;
    }

    private Object subscribe(String name, ReaderServer.Req r) {
        String owner = owner(r);
        JsonObject o = result(true, "");
        switch (name) {
            case "getRecSubColumns": {
                JsonArray a = new JsonArray();
                for (JsonObject c : subCols()) if (num(c, "isRec") == 1 && a.size() < 4) a.add(subColOut(c, owner)); // at most four, as the server sends
                o.add("recSubCols", a);
                return o;
            }
            case "getSubColumns": {
                JsonArray sorts = new JsonArray();
                for (JsonElement e : d.subscriptions.getAsJsonArray("sorts")) {
                    JsonObject s = e.getAsJsonObject();
                    JsonObject head = new JsonObject();
                    head.addProperty("columnID", num(s, "columnID"));
                    head.addProperty("columnName", str(s, "columnName"));
                    JsonArray cols = new JsonArray();
                    for (JsonElement id : s.getAsJsonArray("subCols")) cols.add(subColOut(find(subCols(), "columnID", id.getAsInt()), owner));
                    JsonObject sort = new JsonObject();
                    sort.add("sortSubColum", head);
                    sort.add("subCols", cols);
                    sorts.add(sort);
                }
                o.add("sortSubCols", sorts);
                return o;
            }
            case "searchSubColumns": {
                String key = r.get("keyword").trim();
                JsonArray a = new JsonArray();
                for (JsonObject c : subCols())
                    if (!key.isEmpty() && (str(c, "columnName").contains(key) || str(c, "description").contains(key))) a.add(subColOut(c, owner));
                o.add("subCols", a);
                return o;
            }
            case "getMySubscribe": {
                JsonArray mine = new JsonArray();
                List<JsonObject> arts = new ArrayList<>();
                JsonArray rows = new JsonArray();
                for (JsonElement id : follows(owner)) {
                    JsonObject c = find(subCols(), "columnID", id.getAsInt());
                    mine.add(subColOut(c, owner));
                }
                for (JsonObject art : d.articles)
                    for (JsonElement id : follows(owner))
                        if (has(art, "cids", id.getAsInt()) && !arts.contains(art)) {
                            arts.add(art);
                            rows.add(articleRows(Collections.singletonList(art), find(subCols(), "columnID", id.getAsInt())).get(0));
                        }
                int pageNum = Math.max(r.num("pageNum"), 0);
                JsonArray pg = new JsonArray();
                for (int i = pageNum * PAGE; i < Math.min(rows.size(), (pageNum + 1) * PAGE); i++) pg.add(rows.get(i));
                o.add("mySubCols", mine);
                o.add("list", pg);
                return o;
            }
            case "getSubDetail": {
                JsonObject c = find(subCols(), "columnID", cid(r));
                if (c == null) return result(false, "订阅号不存在");
                o.add("column", subColOut(c, owner));
                o.add("list", articleRows(page(d.articlesOf(num(c, "columnID")), "fileID", r.num("lastFileID"), r.num("rowNumber"), PAGE), c));
                return o;
            }
            case "subColFollow": {
                int cid = cid(r);
                JsonObject c = find(subCols(), "columnID", cid);
                JsonObject one = result(c != null && !owner.isEmpty(), c == null ? "订阅号不存在" : owner.isEmpty() ? "请先登录" : "1".equals(r.get("type")) ? "订阅成功" : "已取消订阅");
                one.addProperty("cid", cid);
                if (c != null && !owner.isEmpty()) {
                    JsonArray f = follows(owner);
                    JsonArray next = new JsonArray();
                    for (JsonElement x : f) if (x.getAsInt() != cid) next.add(x);
                    if ("1".equals(r.get("type"))) next.add(cid);
                    d.subscriptions.getAsJsonObject("follows").add(owner, next);
                }
                JsonArray cids = new JsonArray();
                cids.add(one);
                JsonObject res = new JsonObject();
                res.add("cids", cids);
                return res;
            }
            default:
                return null;
        }
    }
}
