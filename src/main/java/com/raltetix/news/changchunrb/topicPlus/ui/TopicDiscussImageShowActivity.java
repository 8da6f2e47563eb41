/*
 * Shows one image from a list of URLs passed in the intent, full screen with no title bar, and
 * closes when the image is tapped. initExtras stores the list and the index, and initViews loads
 * the chosen URL with Glide.
 */
package com.raltetix.news.changchunrb.topicPlus.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.base.BaseActivity;

import java.util.ArrayList;

/**
 * Shows the tapped picture of a topic discussion (extras topic_discuss_images_list and
 * current_image_positon); a tap closes it.
 */
public class TopicDiscussImageShowActivity extends BaseActivity {

    private ArrayList<String> imageUrls;
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.topic_image_show;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void initExtras(Bundle extras) {
        imageUrls = extras.getStringArrayList("topic_discuss_images_list");
        position = extras.getInt("current_image_positon");
    }

    @Override
    protected void initViews() {
        ImageView imageView = (ImageView) findViewById(R.id.topic_image_show_iv);
        // A missing list or an out-of-range index leaves the image view empty instead of throwing.
        // For example, with a list of 3 an index of 3 fails the size check, so nothing loads.
        if (imageUrls != null && position >= 0 && position < imageUrls.size()) {
            Glide.with(this).load(imageUrls.get(position)).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
