// Stand-in for the stonesun recommended-news SDK, which no registry serves: its news feed is not rebuilt, so the
// feed page is a plain, empty support Fragment.
package com.stonesun.newssdk.fragment;

import android.support.v4.app.Fragment;

public class NewsAFragment extends Fragment {
}
