// Stand-in for the MobSDK app-key setup of ShareSDK/SMSSDK, which no registry serves: there is nothing to set up.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context, String appKey, String appSecret) {
    }
}
