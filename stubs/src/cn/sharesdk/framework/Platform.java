// Stand-in for the ShareSDK sign-in/share SDK, which no registry serves: the sign-in and share services are not
// rebuilt, so showUser and share report onError unless a test has set a signed-in user with setTestUser.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static String testUserId;
    private static String testUserName;
    private static HashMap<String, Object> testUserInfo;

    private final String name;
    private PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    // Test hook: the user every platform signs in as (userId, userName, the user-info map); null userId = none.
    public static void setTestUser(String userId, String userName, HashMap<String, Object> info) {
        testUserId = userId;
        testUserName = userName;
        testUserInfo = info;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount(boolean removeCookie) {
        db = new PlatformDb();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; in ShareSDK, passing true makes sign-in skip the platform's installed app and
     * use web authorization instead.
     */
    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        if (testUserId == null) {
            listener.onError(this, ACTION_USER_INFOR, new Throwable("no sign-in service"));
            return;
        }
        db.userId = testUserId;
        db.userName = testUserName;
        listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>(testUserInfo));
    }

    public void share(ShareParams params) {
        if (testUserId == null) {
            listener.onError(this, ACTION_SHARE, new Throwable("no share service"));
        } else {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public static class ShareParams {
        public String text, title, titleUrl, imageUrl, url;

        public void setText(String text) { this.text = text; }
        public void setTitle(String title) { this.title = title; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setUrl(String url) { this.url = url; }
    }
}
