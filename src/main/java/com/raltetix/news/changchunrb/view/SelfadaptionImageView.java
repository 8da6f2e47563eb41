/*
 * ImageView that turns on adjustViewBounds in every constructor, so a side left as wrap_content is
 * sized from the drawable's aspect ratio.
 */
package com.raltetix.news.changchunrb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that adapts its free side to the picture's aspect ratio.
 */
public class SelfadaptionImageView extends ImageView {

    public SelfadaptionImageView(Context context) {
        this(context, null);
    }

    public SelfadaptionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }
}
