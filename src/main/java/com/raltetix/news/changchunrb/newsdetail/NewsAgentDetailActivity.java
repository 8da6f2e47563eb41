package com.raltetix.news.changchunrb.newsdetail;

/**
 * Detail page handed to the recommended-news SDK (NewsAgent.setDetailActivity); shows the "title"
 * and "url" it is started with.
 */
public class NewsAgentDetailActivity extends LinkWebViewActivity {
}
