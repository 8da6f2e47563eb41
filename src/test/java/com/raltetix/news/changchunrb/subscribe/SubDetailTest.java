/*
 * Tests SubDetailActivityK paging through one subscription's articles, and SubListFragmentK
 * showing my subscriptions. detail and mySubscriptions are static so that SubAdapterTest can open
 * the same screens. Login is set up by following a subscription on the server with a direct
 * subColFollow request, then calling SubHomeMoreTest.login; tearDown clears the isLogins flag, the
 * cached login and sticky EventBus events.
 */
package com.raltetix.news.changchunrb.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.bean.Column;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.news.NewsListTest;
import com.raltetix.news.changchunrb.subscribe.ui.SubDetailActivityK;
import com.raltetix.news.changchunrb.subscribe.ui.SubListFragmentK;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.URL;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 36: a subscription's articles with paging, and my subscriptions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubDetailTest {

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
        ReaderApplication.getInstace().isLogins = false;
        CacheManager.get(RuntimeEnvironment.getApplication()).remove("login");
    }

    /**
     * Starts the server and builds the logo URL from its base, the cid and the @!md suffix, which
     * the tap tests compare with endsWith.
     */
    static SubDetailActivityK detail(String cid, String name) throws Exception {
        String base = TestSupport.startServer();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SubDetailActivityK.class).putExtra("cid", cid)
                .putExtra("news_title", name).putExtra("columnFullName", name).putExtra("logourl", base + "/img/sub" + cid + ".png@!md");
        return Robolectric.buildActivity(SubDetailActivityK.class, in).setup().visible().get();
    }

    /**
     * Selects the last row, then runs the main looper for 100 ms so the list lays out at its end
     * and the end-of-list load can start.
     */
    static void scrollToEnd(ListView lv) {
        lv.setSelection(lv.getCount() - 1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void detailPagesThroughArticles() throws Exception {
        SubDetailActivityK a = detail("501", "城市书房");
        View root = a.getWindow().getDecorView();
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(root).contains("全市重点项目集中开工 总投资超三百亿元")));
        // The first page holds 20 articles.
        assertEquals(20, a.getDataList().size());
        assertEquals("城市书房", ((android.widget.TextView) a.findViewById(R.id.sub_detail_name_tv)).getText().toString());
        TestSupport.screenshot(a, "sub_detail");

        ListView lv = (ListView) a.findViewById(R.id.sub_detail_lv);
        scrollToEnd(lv);
        // The second page brings 7 more, 27 in all, and the last one is 1029.
        assertTrue(TestSupport.waitFor(() -> a.getDataList().size() == 27));
        assertEquals("1029", a.getDataList().get(26).get("fileID"));
        // Scrolling to the end a second time loads nothing, because there are no more articles.
        scrollToEnd(lv);
        TestSupport.waitFor(() -> false);
        assertEquals(27, a.getDataList().size());
        assertEquals(View.GONE, a.findViewById(R.id.sub_detail_empty_tv).getVisibility());
    }

    @Test
    public void unknownSubscriptionShowsEmpty() throws Exception {
        // cid 599 has no articles, so the empty view shows and the list stays empty.
        SubDetailActivityK a = detail("599", "无");
        assertTrue(TestSupport.waitFor(() -> a.findViewById(R.id.sub_detail_empty_tv).getVisibility() == View.VISIBLE));
        assertEquals(0, a.getDataList().size());
    }

    /**
     * Passes column 3, 订阅, as the serializable "column" argument and adds the fragment with
     * commitNow, so its views exist when this returns; it runs logged out unless the caller logged
     * in first.
     */
    static FragmentActivity mySubscriptions() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        Column col = new Column();
        col.columnId = 3;
        col.setColumnName("订阅");
        Bundle args = new Bundle();
        args.putSerializable("column", col);
        SubListFragmentK f = new SubListFragmentK();
        f.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return host;
    }

    @Test
    public void mySubscriptionsShowFollowedArticles() throws Exception {
        TestSupport.startServer();
        // Follows cid 503 for uid 9403 on the server before logging in, so the followed articles
        // include that subscription's.
        new URL(TestSupport.startServer() + "/subscribe/subColFollow?uid=9403&cid=503&type=1").openStream().close();
        SubHomeMoreTest.login(9403);
        FragmentActivity host = mySubscriptions();
        View root = host.getWindow().getDecorView();
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(root).contains("文化惠民演出走进社区")));
        List<String> texts = TestSupport.texts(root);
        assertTrue(texts.containsAll(Arrays.asList("体育天地", "推荐订阅", "城市书房", "健康生活", "本地足球队主场取胜")));
        // An article the feed is expected to leave out.
        assertTrue(!texts.contains("科技馆机器人展开幕"));
        assertTrue(root.findViewById(R.id.ll_gallery).isShown());   // the grid of my subscriptions
        TestSupport.screenshot(host, "sub_my_subscriptions");
    }

    /** Issue 14: logged out, then logged in and refreshed, the open tab shows my grid and one first page, also when its end shows before the answer. */
    @Test
    public void loginThenRefreshShowsMyGridAndTheFirstPage() throws Exception {
        // The follow is made first, but the login comes only after the logged-out list has loaded.
        new URL(TestSupport.startServer() + "/subscribe/subColFollow?uid=9405&cid=501&type=1").openStream().close();
        FragmentActivity host = mySubscriptions();
        View root = host.getWindow().getDecorView();
        ListView lv = (ListView) root.findViewById(R.id.sub_list_lv);
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(root).contains("推荐订阅")));
        // settle lets the logged-out load finish, so the refresh after login is a separate
        // request.
        TestSupport.settle();
        SubHomeMoreTest.login(9405);
        NewsListTest.pull(lv);
        assertTrue(TestSupport.waitFor(() -> lv.getAdapter().getCount() == 23));   // pull header, grid, 推荐订阅, 20 articles
        assertTrue(root.findViewById(R.id.ll_gallery).isShown());
        assertTrue(TestSupport.texts(root).contains("全市重点项目集中开工 总投资超三百亿元"));

        NewsListTest.pull(lv);
        lv.setSelection(lv.getCount() - 1);   // the list's end shows before the answer comes
        // Measuring and laying out the list at its end makes the end-of-list handling run while
        // the refresh is still pending.
        lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
        lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
        TestSupport.settle();
        TestSupport.waitFor(() -> false);
        // Still 23: reaching the end during a refresh must neither append a second copy of the
        // first page nor load the next page.
        assertEquals(23, lv.getAdapter().getCount());
    }
}
