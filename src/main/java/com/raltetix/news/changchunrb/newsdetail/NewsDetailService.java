/*
 * Holds the article screen as a nested activity. initData reads the stored collect state and shows
 * it, reports the read, then requests the article JSON. The success path fills the views and
 * requests the article file; the failure path marks the shared NewsDetailEvent as errored. The
 * click handler, the loader callbacks and showCollectState all share that detail object. initData
 * relies on initView having run, since showCollectState and showDetail use the views that initView
 * looks up.
 */
package com.raltetix.news.changchunrb.newsdetail;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.base.BaseActivity;
import com.raltetix.news.changchunrb.digital.callback.RequestCallback;
import com.raltetix.news.changchunrb.newsdetail.model.CollectManager;
import com.raltetix.news.changchunrb.newsdetail.model.NewsDetailEvent;
import com.raltetix.news.changchunrb.newsdetail.model.NewsDetailLoader;
import com.raltetix.news.changchunrb.newsdetail.model.UserBehaviorReporter;
import com.raltetix.news.changchunrb.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * News detail. NewsDetailActivity (extras news_id, column_id, news_title) loads the article through
 * NewsDetailLoader (cache first), shows its title and content, then fetches the article file; it
 * reports the read once and collects/uncollects the article.
 */
public class NewsDetailService {

    public static class NewsDetailActivity extends BaseActivity {
        private int newsId;
        private int columnId;
        private String title;
        /**
         * These defaults are what addCollect stores when the user collects before the article has
         * loaded; showDetail replaces them with values from the JSON.
         */
        private String icon = "";
        private String articleType = "0";
        private NewsDetailEvent detail = new NewsDetailEvent();
        private TextView titleView;
        private TextView contentView;
        private TextView collectView;

        @Override
        protected int getLayoutId() {
            return R.layout.detail_news_detail;
        }

        @Override
        protected void readIntentExtras(Bundle extras) {
            // getInt returns 0 when the extra is absent, so a screen started without news_id works
            // with article 0 and collect key "0".
            newsId = extras.getInt("news_id");
            columnId = extras.getInt("column_id");
            title = extras.getString("news_title", "");
        }

        @Override
        protected String getActivityTitle() {
            return title;
        }

        @Override
        protected void initView() {
            titleView = (TextView) findViewById(R.id.detail_news_title);
            contentView = (TextView) findViewById(R.id.detail_news_content);
            collectView = (TextView) findViewById(R.id.detail_news_collect);
            titleView.setText(title);
            collectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detail.isCollected) {
                        // The result of removeCollect is negated: a successful removal leaves the
                        // article uncollected, and a failed one keeps it shown as collected.
                        detail.isCollected = !CollectManager.getInstance().removeCollect("" + newsId);
                    } else {
                        // Stores the current title, icon and type, which are still the intent
                        // values if showDetail has not run yet.
                        detail.isCollected = CollectManager.getInstance().addCollect(title, icon, "" + newsId, articleType);
                    }
                    showCollectState();
                }
            });
        }

        @Override
        protected void initData() {
            // Reads the stored state before any network call, so the button label is right even
            // when the article fails to load.
            detail.isCollected = CollectManager.getInstance().isCollected("" + newsId);
            showCollectState();
            // Reported before loading starts, so the read counts even if the article request
            // fails.
            UserBehaviorReporter.getInstance().postBehaviorOnce("" + newsId, "0", "0", "0");
            detail.isLoading = true;
            NewsDetailLoader.getInstance().loadNewsDetail(columnId, newsId, new RequestCallback() {
                @Override
                public void onSuccess(Object result) {
                    // The result is cast to String, because showDetail parses it as the article
                    // JSON text.
                    showDetail((String) result);
                }

                @Override
                public void onFailure(Object result) {
                    detail.isLoading = false;
                    detail.isError = true;
                    ToastUtils.show(mContext, getString(R.string.detail_load_fail));
                }
            });
        }

        private void showDetail(String json) {
            detail.isLoading = false;
            try {
                JSONObject article = new JSONObject(json);
                // optString with a fallback keeps the intent title, or the current type on the
                // next line, when the JSON lacks the key.
                title = article.optString("title", title);
                // Without a pic1 key the icon becomes the empty string rather than null, which is
                // what a later addCollect stores.
                icon = article.optString("pic1");
                articleType = article.optString("articleType", articleType);
                titleView.setText(title);
                contentView.setText(Html.fromHtml(article.optString("content")));
                detail.contentUrl = article.optString("contentUrl");
                // The file request is made only after the JSON has parsed, and it uses the
                // article's contentUrl and realPublishTime together with the intent ids.
                NewsDetailLoader.getInstance().loadArticleFile(detail.contentUrl, columnId, newsId,
                        article.optString("realPublishTime"), new RequestCallback() {
                            @Override
                            public void onSuccess(Object path) {
                            }
                        });
            } catch (JSONException e) {
                // isLoading was already cleared at the top, so a malformed answer ends with
                // isError set while the views keep the intent title.
                detail.isError = true;
                ToastUtils.show(mContext, getString(R.string.detail_load_fail));
            }
        }

        private void showCollectState() {
            collectView.setText(detail.isCollected ? R.string.detail_uncollect : R.string.detail_collect);
        }
    }
}
