// Stand-in for the PLDroid player SDK, which no registry serves: a player listener (see widget.PLVideoTextureView).
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
