/*
 * Launches HomeActivity under Robolectric against the test server and checks the bottom tabs, the
 * news column tabs, the fragment behind each tab, the toolbar title, the custom-column panel, the
 * back key and events posted on EventBus. Every launch goes through launch, which records its
 * controller in the static opened list; closeAll, called by tearDown here and in HomeRoutingTest,
 * destroys each recorded screen and drops sticky events. open also waits until the news tab strip
 * shows its first column, so tests start from a loaded screen. tearDown removes cached column
 * choices, login and bottom selection and restores the reader.server property that some tests
 * point at an unreachable port.
 */
package com.raltetix.news.changchunrb.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.bean.NewColumn;
import com.raltetix.news.changchunrb.common.SessionState;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.home.column.ColumnSplitPresenter;
import com.raltetix.news.changchunrb.home.ui.HomeActivity;
import com.raltetix.news.changchunrb.home.ui.LocationActivityK;
import com.raltetix.news.changchunrb.home.ui.HomeUserCenterFragmentK;
import com.raltetix.news.changchunrb.home.ui.HomeWebViewFragment;
import com.raltetix.news.changchunrb.home.ui.newsFragments.NewsColumnListFragment;
import com.raltetix.news.changchunrb.home.ui.newsFragments.NewsViewPagerFragment;
import com.raltetix.news.changchunrb.home.ui.service.HomeServiceFragment;
import com.raltetix.news.changchunrb.home.view.ColumnListView;
import com.raltetix.news.changchunrb.news.RecommendAndLocalTest;
import com.raltetix.news.changchunrb.widget.ListViewOfNews;
import com.raltetix.news.changchunrb.widget.LocationBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 3, 5, 6 and 12: the home screen's columns, tabs, toolbar title, custom-column panel, back key and column events. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeScreenTest {
    /**
     * Base URL of the test server; tearDown writes it back into reader.server.
     */
    private String server;
    private CacheManager cache;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        cache = CacheManager.get(RuntimeEnvironment.getApplication());
        // Cached before every launch, so the home screen builds its tabs from this config.
        cache.put("cache_config", TestSupport.get("/api/getConfig?sid=reader"));
    }

    @After
    public void tearDown() throws Exception {
        closeAll();
        // The panel tests move a column into the chosen list; removing these entries stops that
        // choice from carrying into the next test.
        cache.remove("cache_selected_columns_1");
        cache.remove("cache_unselected_columns_1");
        cache.remove("login");
        cache.remove("selectBottomID");
        // Restores the server address after tests that point it at a refused port, even when such
        // a test fails partway.
        System.setProperty("reader.server", server);
    }

    /**
     * The most recently built controller, so a test can pause and resume the screen it launched
     * last.
     */
    static ActivityController<HomeActivity> controller;
    /**
     * Every controller launched since the last closeAll; static so HomeRoutingTest's launches are
     * tracked too.
     */
    private static final List<ActivityController<HomeActivity>> opened = new ArrayList<>();

    /** Home screens stay on the EventBus until destroyed, so each test ends its own. */
    static HomeActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup().visible();
        opened.add(controller);
        return controller.get();
    }

    static void closeAll() throws Exception {
        // TestSupport.settle runs before the screens are torn down; the list is cleared afterwards
        // so no controller is destroyed twice.
        TestSupport.settle();
        for (ActivityController<HomeActivity> c : opened) c.pause().stop().destroy();
        opened.clear();
        // Sticky events outlive the subscribers that received them, so they are dropped to keep
        // one test's events from reaching the next test's screen.
        EventBus.getDefault().removeAllStickyEvents();
    }

    static HomeActivity open(Intent intent) throws Exception {
        final HomeActivity home = launch(intent);
        // 要闻 is the first news column; its tab appearing means the columns have loaded and the tab
        // strip is built.
        TestSupport.waitFor(() -> TestSupport.texts(home.findViewById(R.id.fl_news_nice_tab_contaner)).contains("要闻"));
        return home;
    }

    static List<String> tabs(HomeActivity home) {
        return TestSupport.texts(home.findViewById(R.id.ll_home_bottom_navigation_bottom));
    }

    static void tapTab(HomeActivity home, String name) {
        // Finds the bottom tab by the text of its title view and clicks its item layout; an
        // unknown name fails the test.
        ViewGroup bar = (ViewGroup) home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View tab = bar.getChildAt(i);
            if (name.equals(((TextView) tab.findViewById(R.id.tv_navigation_bottom_item_title)).getText().toString())) {
                tab.findViewById(R.id.ll_navigation_bottom_item_news).performClick();
                // Idles the main looper so the fragment switch has run before the caller checks
                // the result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    static void animate() {
        // Advances the main looper clock 400 ms so panel show and hide animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    static void back(HomeActivity home) {
        // Calls onKeyDown directly so the activity's own back handling runs, then idles for any
        // work it posted.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds every adapter row with no recycled view and collects its texts, so the grid's content
     * is read even before the GridView lays out its children.
     */
    static List<String> gridTexts(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.addAll(TestSupport.texts(grid.getAdapter().getView(i, null, grid)));
        }
        return out;
    }

    @Test
    public void columnsFailShowErrorAndTapRetriesIntoTabsAndFirstColumn() throws Exception {
        // Port 1 on localhost refuses connections, so the columns request fails; the error layout
        // shows and the container stays hidden.
        System.setProperty("reader.server", "http://127.0.0.1:1");
        final HomeActivity home = launch(new Intent());
        final View error = home.findViewById(R.id.layout_error);
        assertTrue(TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, home.findViewById(R.id.container).getVisibility());

        // With the address restored, a tap on the error view retries the request.
        System.setProperty("reader.server", server);
        error.performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(home.findViewById(R.id.fl_news_nice_tab_contaner)).contains("要闻")));
        assertEquals(View.GONE, error.getVisibility());
        // server top columns, with the "我的" tab the config puts after the fourth
        assertEquals(Arrays.asList("首页", "本地", "订阅", "活动", "我的", "服务"), tabs(home));
        assertEquals(Arrays.asList("要闻", "推荐", "直播", "财经"), TestSupport.texts(home.findViewById(R.id.fl_news_nice_tab_contaner)));
        // Waits for a row of the first column's list to show inside the container.
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(home.findViewById(R.id.container)).contains("图集：南湖公园樱花盛开")));
        TestSupport.screenshot(home, "home_news_list");
    }

    @Test
    public void tabTapShowsItsColumnWithItsToolbarAndKeepsFragments() throws Exception {
        HomeActivity home = open(new Intent());
        // Fragments are tagged with their column id as a string: here 1 is the news pager, 4 the
        // service column, 10000 the user centre, 5 the web column and 2 the local list.
        Fragment news = home.getSupportFragmentManager().findFragmentByTag("1");
        assertTrue(news instanceof NewsViewPagerFragment);
        View toolbar = home.findViewById(R.id.layout_toolbar_container);

        tapTab(home, "服务");
        Fragment service = home.getSupportFragmentManager().findFragmentByTag("4");
        assertTrue(service instanceof HomeServiceFragment && service.isVisible());
        // Switching tabs hides the previous fragment rather than removing it, so it can be found
        // again later.
        assertTrue(news.isHidden());
        TextView title = (TextView) home.findViewById(R.id.mtoolbar_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("服务", title.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.fl_news_nice_tab_contaner).getVisibility());

        tapTab(home, "我的");
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("10000") instanceof HomeUserCenterFragmentK);
        // The user centre hides the whole toolbar container, not only the title.
        assertEquals(View.GONE, toolbar.getVisibility());
        assertTrue(service.isHidden());

        tapTab(home, "首页");
        // assertSame shows the news fragment was kept, not re-created, across the tab switches.
        assertSame(news, home.getSupportFragmentManager().findFragmentByTag("1"));
        assertTrue(news.isVisible());
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(Arrays.asList("要闻", "推荐", "直播", "财经"), TestSupport.texts(home.findViewById(R.id.fl_news_nice_tab_contaner)));
    }

    @Test
    public void plusOpensPanelOfChosenAndOtherColumnsAndATapSelectsOne() throws Exception {
        HomeActivity home = open(new Intent());
        // The plus button opens the custom-column panel, which becomes visible only once the
        // animation has run.
        home.findViewById(R.id.img_news_subcribe).performClick();
        animate();
        View panel = home.findViewById(R.id.ll_column_custmer);
        assertEquals(View.VISIBLE, panel.getVisibility());
        GridView chosen = (GridView) home.findViewById(R.id.custom_gridview_above);
        GridView others = (GridView) home.findViewById(R.id.custom_gridview_under);
        assertEquals(Arrays.asList("要闻", "推荐", "直播", "财经"), gridTexts(chosen));
        assertEquals(Arrays.asList("体育", "文化"), gridTexts(others));

        // Tapping the first unchosen column moves it to the end of the chosen grid at once: 体育
        // leaves the lower grid.
        others.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("要闻", "推荐", "直播", "财经", "体育"), gridTexts(chosen));
        assertEquals(Arrays.asList("文化"), gridTexts(others));
        // The pager under the panel is laid out again (as when a page's list gets its data) before the panel closes.
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_news_viewpager);
        pager.requestLayout();
        animate();
        // While the panel is open the pager still holds four pages; the new column becomes a page
        // only once the panel closes.
        assertEquals(4, pager.getAdapter().getCount());
        TestSupport.screenshot(home, "custom_columns");

        // Tapping chosen position 4, the just-added 体育, closes the panel and moves the pager to
        // index 4.
        chosen.performItemClick(null, 4, 0);
        animate();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(4, pager.getCurrentItem());
        assertEquals(Arrays.asList("要闻", "推荐", "直播", "财经", "体育"), TestSupport.texts(home.findViewById(R.id.fl_news_nice_tab_contaner)));
    }

    @Test
    public void newsTabsSwitchBackAndForthAndAnEmptyNeighbourShowsItsEmptyView() throws Exception {
        HomeActivity home = open(new Intent());
        home.findViewById(R.id.img_news_subcribe).performClick();
        animate();
        ((GridView) home.findViewById(R.id.custom_gridview_under)).performItemClick(null, 0, 0);   // 体育, which has no news
        // The complete button closes the panel and applies the choice, so 体育 becomes the fifth
        // news tab.
        home.findViewById(R.id.tv_column_complete).performClick();
        animate();
        NewsViewPagerFragment news = (NewsViewPagerFragment) home.getSupportFragmentManager().findFragmentByTag("1");
        // 财经 → 要闻 → 财经 re-creates each page's view; each shows its list again.
        for (String[] tab : new String[][]{{"财经", "一季度经济数据发布 增速稳中有升"}, {"要闻", "图集：南湖公园樱花盛开"}, {"财经", "一季度经济数据发布 增速稳中有升"}}) {
            tapNewsTab(home, tab[0]);
            // The current page is read after each tap, so the view checked belongs to the page now
            // shown.
            View page = news.getCurrentFragment().getView();
            // The tab name is the failure message, so a failure names the page whose list did not
            // appear.
            assertTrue(tab[0], TestSupport.waitFor(() -> TestSupport.texts(page).contains(tab[1])));
        }
        // 体育 was loaded beside 财经 while hidden; switched to, it shows the empty view.
        tapNewsTab(home, "体育");
        View empty = news.getCurrentFragment().getView().findViewById(R.id.layout_empty);
        assertTrue(TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertTrue(TestSupport.texts(empty).contains("暂无数据"));
    }

    static void tapNewsTab(HomeActivity home, String name) {
        // getTouchables lists the clickable views in the strip; the text view whose text matches
        // is clicked and the looper idled, else the test fails.
        for (View tab : home.findViewById(R.id.fl_news_nice_tab_contaner).getTouchables())
            if (tab instanceof TextView && name.equals(((TextView) tab).getText().toString())) {
                tab.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        throw new AssertionError("no news tab " + name);
    }

    @Test
    public void backClosesPanelThenGoesBackInWebColumnThenAsksToPressAgain() throws Exception {
        HomeActivity home = open(new Intent());
        home.findViewById(R.id.img_news_subcribe).performClick();
        animate();
        // The first back press only closes the open panel; no exit toast appears.
        back(home);
        animate();
        assertEquals(View.GONE, home.findViewById(R.id.ll_column_custmer).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        tapTab(home, "活动");
        HomeWebViewFragment web = (HomeWebViewFragment) home.getSupportFragmentManager().findFragmentByTag("5");
        assertEquals(server + "/pages/service.html", web.getWebView().getUrl());
        // With two history entries the web view has a page to go back to, so the next back press
        // is handled inside the web column.
        shadowOf(web.getWebView()).pushEntryToHistory(server + "/pages/service.html");
        shadowOf(web.getWebView()).pushEntryToHistory(server + "/pages/ad.html");   // a link followed in the page
        back(home);
        // Exactly one goBack call, with no toast and the activity still running.
        assertEquals(1, shadowOf(web.getWebView()).getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        back(home);   // first page: the exit prompt; a second press would end the process
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void titleEventRenamesColumnResumeRefreshesListAndReselectScrollsToTop() throws Exception {
        final HomeActivity home = open(new Intent());
        tapTab(home, "服务");
        // Column id 4 with a new name retitles the service column shown; idling the looper lets
        // the event reach the screen before the check.
        EventBus.getDefault().post(new SessionState.IntStringEvent(4, "便民服务"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("便民服务", ((TextView) home.findViewById(R.id.mtoolbar_title)).getText().toString());

        tapTab(home, "首页");
        NewsViewPagerFragment news = (NewsViewPagerFragment) home.getSupportFragmentManager().findFragmentByTag("1");
        final NewsColumnListFragment list = (NewsColumnListFragment) news.getCurrentFragment();
        // Waits until the first column has stored its update time, then sets it to 0 so the resume
        // that follows treats the list as stale and refreshes it.
        assertTrue(TestSupport.waitFor(() -> cache.getAsString("key_news_column_update_time_11") != null));
        cache.put("key_news_column_update_time_11", "0");
        // Pause then resume of the last launched screen triggers the refresh check; 600 ms of
        // clock lets any delayed refresh run.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(TestSupport.waitFor(() -> Long.parseLong(cache.getAsString("key_news_column_update_time_11")) > 0));

        ListViewOfNews listView = (ListViewOfNews) list.getView().findViewById(R.id.newslist_fragment);
        // Moves the list down so a later scroll to the top can be seen.
        listView.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(listView.getFirstVisiblePosition() > 0);
        TestSupport.screenshot(home, "news_list_rows");
        // Tapping the already selected tab again scrolls the current list to the top; the manual
        // layout applies that pending selection before the first visible position is read.
        tapTab(home, "首页");
        listView.layout(listView.getLeft(), listView.getTop(), listView.getRight(), listView.getBottom());
        assertEquals(0, listView.getFirstVisiblePosition());
    }

    static String title(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.mtoolbar_title)).getText().toString();
    }

    @Test
    public void toolbarTitleIsTheShownColumnsAndFollowsTheChosenArea() throws Exception {
        final HomeActivity home = open(new Intent());
        tapTab(home, "本地");
        // The local tab's title is the chosen area, which arrives only after a request, so it is
        // waited for.
        assertTrue(TestSupport.waitFor(() -> "朝阳区".equals(title(home))));
        // A tab opened for the first time titles with its own column, not the one shown before.
        tapTab(home, "订阅");
        assertEquals("订阅", title(home));

        tapTab(home, "本地");
        NewsColumnListFragment local = (NewsColumnListFragment) home.getSupportFragmentManager().findFragmentByTag("2");
        // The location bar is added to the local list after its data loads; clicking it starts the
        // area picker, which TestSupport.follow builds.
        assertTrue(TestSupport.waitFor(() -> RecommendAndLocalTest.find(local.getView(), LocationBar.class) != null));
        RecommendAndLocalTest.find(local.getView(), LocationBar.class).performClick();
        LocationActivityK picker = TestSupport.follow(home, LocationActivityK.class);
        ListView areas = (ListView) picker.findViewById(R.id.news_location_list);
        assertTrue(TestSupport.waitFor(() -> areas.getAdapter() != null));
        // Choosing the last area in the picker retitles the home toolbar with that area's name.
        shadowOf(areas).performItemClick(areas.getAdapter().getCount() - 1);
        assertEquals("榆树市", title(home));
    }

    @Test
    public void localTabTappedAgainReachesEveryListWithoutAFault() throws Exception {
        final HomeActivity home = open(new Intent());
        tapTab(home, "本地");
        assertTrue(TestSupport.waitFor(() -> "朝阳区".equals(title(home))));
        ShadowLog.clear();
        tapTab(home, "本地");   // the shown lists are told to scroll to the top, the hidden news pages too
        // An EventBus log starting with "Could not dispatch" means a subscriber threw; none may
        // appear after the repeated tap.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus"))
            assertFalse(item.msg, item.msg.startsWith("Could not dispatch"));
    }

    @Test
    public void failedSubColumnRequestEndsLoadingWithAnError() throws Exception {
        System.setProperty("reader.server", "http://127.0.0.1:1");   // tearDown points it back
        final List<String> calls = new ArrayList<>();
        // Runs the presenter directly with a view that only records its callbacks; both error
        // callbacks record "error", so either one counts.
        new ColumnSplitPresenter(RuntimeEnvironment.getApplication(), new ColumnListView() {
            public void showColumnLists(ArrayList<NewColumn> chosen, ArrayList<NewColumn> unChosen) { calls.add("columns"); }
            public void showLoading() { calls.add("loading"); }
            public void hideLoading() { calls.add("hidden"); }
            public void showNetError() { calls.add("error"); }
            public void showError(String errorMsg) { calls.add("error"); }
        }, 1, null).start();
        // Waits for hideLoading, then checks the whole order: loading first, error next, hidden
        // last, and showColumnLists never called.
        assertTrue(TestSupport.waitFor(() -> calls.contains("hidden")));
        assertEquals(Arrays.asList("loading", "error", "hidden"), calls);
    }
}
