/*
 * Returns a fresh, empty FrameLayout from every onCreateView and keeps no state. refreshVisible
 * can therefore be called at any time, before or after the view exists, and has no effect.
 */
package com.raltetix.news.changchunrb.digital.epaper.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 读报栏目。No code of this app gives the paper any content or source, and it is handed only
 * leftOrTab (whether the "我的" tab replaces the left menu), so it shows an empty page.
 */
public class EpaperFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }

    /** Refresh of the visible paper on resume: there is no paper content to refresh. */
    public void refreshVisible(boolean visible) {
    }
}
