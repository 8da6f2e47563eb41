// Stand-in for the PLDroid player SDK, which no registry serves: player options, which nothing reads (no decoder).
package com.pili.pldroid.player;

public class AVOptions {
    public void setInteger(String key, int value) {
    }
}
