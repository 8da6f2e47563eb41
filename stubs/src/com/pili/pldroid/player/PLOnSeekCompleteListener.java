// Stand-in for the PLDroid player SDK, which no registry serves: a player listener (see widget.PLVideoTextureView).
package com.pili.pldroid.player;

public interface PLOnSeekCompleteListener {
    void onSeekComplete();
}
