// Stand-in for the shop's sign-in service (uic.youzan.com, which no run here can reach; the app's HTTP
// layer sends that host to this server too): /sso/open/initToken gives a visitor session and
// /sso/open/login a member session, each made from the client id, user and device sent.
package stubserver;

import com.google.gson.JsonObject;

class ShopSignInHandler {
    static JsonObject handle(String name, ReaderServer.Req r) {
        boolean login = name.equals("login");
        if (!login && !name.equals("initToken")) return null;
        JsonObject out = new JsonObject();
        if (login && (r.get("open_user_id").isEmpty() || r.get("device_id").isEmpty())) {
            out.addProperty("code", 40001);
            out.addProperty("msg", "open_user_id and device_id are required");
            return out;
        }
        String who = login ? r.get("open_user_id") + "@" + r.get("device_id") : "visitor";
        JsonObject session = new JsonObject();
        session.addProperty("access_token", Integer.toHexString((r.get("client_id") + "/" + who).hashCode()));
        session.addProperty("cookie_key", "open_cookie_" + r.get("client_id"));
        session.addProperty("cookie_value", who);
        out.addProperty("code", 0);
        out.addProperty("msg", "success");
        out.add("data", session);
        return out;
    }
}
