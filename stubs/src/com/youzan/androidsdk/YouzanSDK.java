// Stand-in for the Youzan shop SDK, which no registry serves: the shop service is not rebuilt, so there is no shop
// session to log out of.
package com.youzan.androidsdk;

import android.content.Context;

public class YouzanSDK {
    public static void userLogout(Context context) {
    }
}
