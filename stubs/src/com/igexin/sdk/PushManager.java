// Stand-in for the Getui push SDK, which no registry serves: the push service is not rebuilt, so the app is never
// registered: no client id ("") and push is off.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public String getClientid(Context context) {
        return "";
    }

    public boolean isPushTurnedOn(Context context) {
        return false;
    }
}
