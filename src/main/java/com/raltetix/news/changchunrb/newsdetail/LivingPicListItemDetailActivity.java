/*
 * Casts the serializable extra "seeLiving" to a SeeLiving and copies its title into the inherited
 * title field; a missing extra leaves the title null.
 */
package com.raltetix.news.changchunrb.newsdetail;

import android.os.Bundle;

import com.raltetix.news.changchunrb.newsdetail.bean.SeeLiving;

/**
 * Picture live room: extra "seeLiving"; shows its title.
 */
public class LivingPicListItemDetailActivity extends LinkWebViewActivity {
    @Override
    protected void readIntentExtras(Bundle extras) {
        SeeLiving seeLiving = (SeeLiving) extras.getSerializable("seeLiving");
        title = seeLiving != null ? seeLiving.title : null;
    }
}
