// Stand-in for the ShareSDK sign-in/share SDK, which no registry serves: the signed-in user's data of a platform.
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;
    String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
