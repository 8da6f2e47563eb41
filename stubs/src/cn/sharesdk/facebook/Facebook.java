// Stand-in for the ShareSDK sign-in/share SDK, which no registry serves: the Facebook platform (see Platform).
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

public class Facebook extends Platform {
    public static final String NAME = "Facebook";

    public Facebook() {
        super(NAME);
    }
}
