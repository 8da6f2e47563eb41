// Stand-in for the Magic Window deep-link SDK, which no registry serves: no session is kept, so nothing to end.
package com.zxinsight;

public class Session {
    public static void onKillProcess() {
    }
}
