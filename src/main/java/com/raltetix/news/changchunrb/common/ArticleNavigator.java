/*
 * Static helpers that turn a list row's string map into an Intent for the screen that fits the
 * article type, then start it. The article and photo screens share the extras built by
 * articleIntent, while the special, live and link screens build their own. Every path ends in
 * open(), which marks the article read when that is allowed and then starts the activity. Every
 * Intent sets isFromGeTui to false.
 */
package com.raltetix.news.changchunrb.common;

import android.content.Context;
import android.content.Intent;

import com.raltetix.news.changchunrb.newsdetail.ImageViewActivity;
import com.raltetix.news.changchunrb.newsdetail.LinkAndAdvDetailService;
import com.raltetix.news.changchunrb.newsdetail.LivingListItemDetailActivity;
import com.raltetix.news.changchunrb.newsdetail.NewsDetailService;
import com.raltetix.news.changchunrb.newsdetail.NewsSpecialActivity;
import com.raltetix.news.changchunrb.newsdetail.bean.SeeLiving;

import java.util.HashMap;

/**
 * Opens a list row's article in the screen for its type, and marks it read so every list shows
 * its title as read.
 */
public class ArticleNavigator {

    /** Ask (提问) item of type 4: opens like a link. */
    public static void openAsk(Context context, HashMap<String, String> item) {
        // Ask items reuse the link screen, with article_type "4".
        openLink(context, item, "4");
    }

    /** Normal, video and activity articles (types 0, 2, 7). */
    public static void openArticle(Context context, HashMap<String, String> item, int index) {
        // Carries the same extras as openImageArticle; only the target screen differs.
        open(context, item, articleIntent(context, NewsDetailService.NewsDetailActivity.class, item));
    }

    /** Photo gallery (type 1). */
    public static void openImageArticle(Context context, HashMap<String, String> item, int index) {
        open(context, item, articleIntent(context, ImageViewActivity.class, item));
    }

    /** Special topic (type 3). */
    public static void openSpecial(Context context, HashMap<String, String> item, boolean hideReadCount) {
        // Special topics get linkID and fileID as strings, and the title straight from the map.
        Intent intent = new Intent(context, NewsSpecialActivity.class);
        intent.putExtra("isFromGeTui", false);
        intent.putExtra("specialTitle", item.get("title"));
        intent.putExtra("linkID", MapUtils.getString(item, "linkID"));
        intent.putExtra("fileID", MapUtils.getString(item, "fileID"));
        open(context, item, intent);
    }

    /** Link (type 4) or ad (type 8): the link's or ad's page. */
    public static void openLink(Context context, HashMap<String, String> item, String articleType) {
        Intent intent = new Intent(context, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
        intent.putExtra("isFromGeTui", false);
        intent.putExtra("news_id", MapUtils.getInt(item, "fileID"));
        intent.putExtra("news_title", item.get("title"));
        intent.putExtra("article_type", articleType);
        String url = MapUtils.getString(item, "linkUrl");
        // An empty linkUrl falls back to contentUrl; for example, a linkUrl of "" with a
        // contentUrl of "c.html" opens c.html.
        intent.putExtra("url", url.length() > 0 ? url : MapUtils.getString(item, "contentUrl"));
        open(context, item, intent);
    }

    /** Live (type 6). */
    public static void openLiving(Context context, HashMap<String, String> item) {
        // The live screen gets a SeeLiving that holds the map's raw strings, which are null for
        // any key the row lacks.
        SeeLiving seeLiving = new SeeLiving();
        seeLiving.fileId = item.get("fileID");
        seeLiving.linkID = item.get("linkID");
        seeLiving.title = item.get("title");
        Intent intent = new Intent(context, LivingListItemDetailActivity.class);
        intent.putExtra("isFromGeTui", false);
        intent.putExtra("seeLiving", seeLiving);
        // The extra columnFullName is read from the row's "columnFullColumn" key.
        intent.putExtra("columnFullName", item.get("columnFullColumn"));
        open(context, item, intent);
    }

    private static Intent articleIntent(Context context, Class<?> target, HashMap<String, String> item) {
        Intent intent = new Intent(context, target);
        intent.putExtra("isFromGeTui", false);
        // countPraise, fileID and columnID go out as ints through MapUtils.getInt, and the title
        // as the map's raw string.
        intent.putExtra("countPraise", MapUtils.getInt(item, "countPraise"));
        intent.putExtra("news_id", MapUtils.getInt(item, "fileID"));
        intent.putExtra("column_id", MapUtils.getInt(item, "columnID"));
        intent.putExtra("news_title", item.get("title"));
        return intent;
    }

    private static void open(Context context, HashMap<String, String> item, Intent intent) {
        // When fileID reads as 0, the article opens without being marked read; marking is also
        // skipped while ReadStatusHelper reports it disabled. Marking happens before the new
        // screen starts.
        int fileId = MapUtils.getInt(item, "fileID");
        if (fileId != 0 && ReadStatusHelper.isMarkReadEnabled(context))
            ReadStatusHelper.markNewsRead(context, fileId);
        context.startActivity(intent);
    }
}
