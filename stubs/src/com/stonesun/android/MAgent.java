// Stand-in for the stonesun recommended-news SDK, which no registry serves: its analytics debug switch.
package com.stonesun.android;

public class MAgent {
    public static void setDebugMode(boolean debug) {
    }
}
