/*
 * Robolectric tests that drive the news detail screen against the stub server started by
 * TestSupport, which every test starts before its first request. Most tests open an article the
 * way a list row does: ArticleNavigator starts from a throwaway activity, and the captured intent
 * is replayed into NewsDetailActivity. They then check the text on screen, the cache entry keyed
 * by column and article id, the article file under the app's files directory, and the server's
 * click counter. Two tests call NewsDetailLoader directly to check how it refreshes an article
 * file already on disk and where it gets the file when the given address fails.
 */
package com.raltetix.news.changchunrb.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.common.ArticleNavigator;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.newsdetail.NewsDetailService;
import com.raltetix.news.changchunrb.newsdetail.model.CollectManager;
import com.raltetix.news.changchunrb.newsdetail.model.NewsDetailLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 30: news detail (cache first, then the article file), collect/uncollect and the read report. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsDetailTest {

    /**
     * Package-visible so TopicDiscussTest can reuse it for its own server reads.
     */
    static String fetch(String path) throws Exception {
        return TestSupport.get(path);
    }

    /**
     * Parses a fresh server reply on every call, so each read sees the current counter. The tests
     * compare it with a value taken before opening, which makes the check a delta of exactly one
     * whatever earlier tests did.
     */
    static int clicks(int aid) throws Exception {
        return new org.json.JSONObject(fetch("/api/getArticle?aid=" + aid)).getInt("countClick");
    }

    /** Lets answers from other threads arrive for the given time. */
    static void settle(long ms) throws Exception {
        // The deadline is fixed once, and the clock condition runs through TestSupport.waitFor
        // instead of a plain sleep. The boolean waitFor returns is ignored, because only the
        // elapsed time matters here.
        long end = System.currentTimeMillis() + ms;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Opens the article as a list row does, through ArticleNavigator. */
    private NewsDetailService.NewsDetailActivity open(int fileId, int columnId, String title) {
        // This activity only serves as a launcher: ArticleNavigator needs an Activity to start
        // from, and its shadow records the intent it starts.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> row = new HashMap<>();
        // The ids go into the row map as strings, the way a list row carries them; the "" + turns
        // each int into a string.
        row.put("fileID", "" + fileId);
        row.put("columnID", "" + columnId);
        row.put("title", title);
        ArticleNavigator.openArticle(list, row, 0);
        // getNextStartedActivity takes the recorded intent off the shadow. setup().visible() then
        // runs the detail activity up to resumed and attaches its window, so the decor view can be
        // searched for text.
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(NewsDetailService.NewsDetailActivity.class, next).setup().visible().get();
    }

    @Test
    public void articleLoadsShowsContentWritesFileAndCollects() throws Exception {
        TestSupport.startServer();
        // The count is read before the screen opens, so the later check allows exactly one new
        // read for article 1001.
        int before = clicks(1001);
        final NewsDetailService.NewsDetailActivity a = open(1001, 11, "列表标题");
        final View root = a.getWindow().getDecorView();
        // The title arrives asynchronously, so the test waits. The title passed in from the row is
        // different, so finding this text shows the loaded article reached the screen.
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(root).contains("全市重点项目集中开工 总投资超三百亿元")));
        final TextView content = (TextView) a.findViewById(R.id.detail_news_content);
        assertTrue(content.getText().toString().contains("记者从相关部门获悉"));
        // the article file lands under files/<column>/<article>_article.js
        final File file = new File(a.getDir("files", Context.MODE_PRIVATE), "11/1001_article.js");
        // The file is written off the main thread, so the test waits for it before reading it.
        assertTrue(TestSupport.waitFor(file::exists));
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("全市重点项目"));
        // The cache key is news_detail_<column>_<article>, here 11 and 1001, and the value holds
        // the article's raw JSON.
        assertTrue(CacheManager.get(a).getAsString("news_detail_11_1001").contains("\"fileID\":1001"));
        // Only the wait matters here; the assertEquals after it does the checking, so a duplicate
        // report would show up as before + 2.
        TestSupport.waitFor(() -> clicks(1001) > before);
        assertEquals(before + 1, clicks(1001));
        TestSupport.screenshot(a, "news_detail");

        // The collect control is a TextView whose label flips on each click, while the
        // CollectManager singleton records the state under the article id as a string. Two clicks
        // bring both back to where they started, so the singleton holds nothing for 1001
        // afterwards.
        TextView collect = (TextView) a.findViewById(R.id.detail_news_collect);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        assertEquals("取消收藏", collect.getText().toString());
        assertTrue(CollectManager.getInstance().isCollected("1001"));
        collect.performClick();
        assertEquals("收藏", collect.getText().toString());
        assertFalse(CollectManager.getInstance().isCollected("1001"));
    }

    @Test
    public void cacheComesFirstAndTheReadIsReportedOnce() throws Exception {
        TestSupport.startServer();
        CacheManager cache = CacheManager.get(ReaderApplication.getInstace());
        // The cache is seeded before the screen opens, so the activity finds this entry on its
        // first read.
        cache.put("news_detail_11_1002", "{\"title\":\"缓存里的标题\",\"content\":\"缓存正文\"}");
        int before = clicks(1002);
        NewsDetailService.NewsDetailActivity a = open(1002, 11, "列表标题");
        final View root = a.getWindow().getDecorView();
        // No wait here: the cached title is already on screen right after setup, before any
        // network reply.
        assertTrue(TestSupport.texts(root).contains("缓存里的标题"));
        // the network reply refreshes the cache only; the screen keeps the cached article
        assertTrue(TestSupport.waitFor(() -> cache.getAsString("news_detail_11_1002").contains("地铁六号线")));
        // Even after the cache has been refreshed from the network, the body on screen is still
        // the cached one.
        assertTrue(TestSupport.texts(root).contains("缓存正文"));
        TestSupport.waitFor(() -> clicks(1002) > before);
        // The first screen is finished so that the second open is a new instance going through its
        // whole load again.
        a.finish();
        // a second visit reads again but reports no second read
        open(1002, 11, "列表标题");
        // A report that should never happen can't be waited for, so the test sleeps a fixed 800 ms
        // and then checks that the count stayed at before + 1.
        settle(800);
        assertEquals(before + 1, clicks(1002));

        // the text "null" in the cache counts as no cache: the server's article shows
        cache.put("news_detail_11_1003", "NULL");
        NewsDetailService.NewsDetailActivity b = open(1003, 11, "列表标题");
        final View root3 = b.getWindow().getDecorView();
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(root3).contains("春季植树活动启动 市民可网上预约")));
    }

    @Test
    public void aNewUpdateOfAnArticleFileOnDiskIsFetchedAndNoted() throws Exception {
        TestSupport.startServer();
        File file = new File(ReaderApplication.getInstace().getDir("files", Context.MODE_PRIVATE), "11/1004_article.js");
        // The column directory may not exist yet, so it is created before the stale file is
        // written.
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), "var gArticleJson = {};".getBytes(StandardCharsets.UTF_8));
        // Column 11, article 1004 and update "7" pick both the file path and the flag key
        // news_detail_11_1004_7. The callback does nothing, because the test checks the disk and
        // the cache instead.
        NewsDetailLoader.getInstance().loadArticleFile(NewsDetailLoader.buildOssArticleUrl(1004), 11, 1004, "7", path -> { });
        // the file is fetched again for the new update, and the update is noted so the next open skips the fetch
        CacheManager cache = CacheManager.get(ReaderApplication.getInstace());
        // The flag is stored as the string "true", not as a boolean.
        assertTrue(TestSupport.waitFor(() -> "true".equals(cache.getAsString("news_detail_11_1004_7"))));
        // The placeholder written above is gone, and the server's article body is in its place.
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("南湖公园"));
    }

    @Test
    public void anArticleFileTheServerRefusesComesFromTheOssFallback() throws Exception {
        TestSupport.startServer();
        // The callback can run on another thread while waitFor polls from the test thread, so the
        // path is handed over through an AtomicReference.
        final AtomicReference<Object> got = new AtomicReference<>();
        // The stub server answers this address with an error, so the file that reaches the
        // callback must come from the fallback source.
        NewsDetailLoader.getInstance().loadArticleFile("https://h5.reader-service.example/api/noSuchArticleFile?aid=1003",
                11, 1003, "1", path -> got.set(path));
        assertTrue(TestSupport.waitFor(() -> got.get() != null));
        // The callback hands over a file path as a string, and the file it names holds the article
        // body for 1003.
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File((String) got.get()).toPath()), StandardCharsets.UTF_8).contains("春季植树"));
    }
}
