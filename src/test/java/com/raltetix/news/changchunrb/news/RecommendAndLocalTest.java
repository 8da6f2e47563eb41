/*
 * Covers two columns. The recommend column pads its own articles with unseen ones from other
 * columns and keeps a history per reader. The local column picks an area sub-column and can switch
 * it through the location bar, the area picker or a sticky EventBus event. The recommend test
 * reuses NewsListTest's column and open helpers, while openLocal hosts the local column directly
 * in a bare AppCompatActivity. tearDown removes sticky events, the cached login and
 * selectBottomID, since a stored area choice would decide which area the next local column starts
 * on.
 */
package com.raltetix.news.changchunrb.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.bean.Column;
import com.raltetix.news.changchunrb.common.SessionState;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.home.ui.LocationActivityK;
import com.raltetix.news.changchunrb.home.ui.newsFragments.NewsColumnListFragment;
import com.raltetix.news.changchunrb.home.ui.service.ServiceComonActivityK;
import com.raltetix.news.changchunrb.welcome.beans.ColumnClassifyResponse;
import com.raltetix.news.changchunrb.widget.LocationBar;
import com.raltetix.news.changchunrb.widget.ViewPagerGridView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18 and 19: the recommend column with its history, and the local column with its sub-columns. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecommendAndLocalTest {
    /**
     * Values put here are read back by the screens, for example the login JSON and selectBottomID.
     */
    private CacheManager cache;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        cache = CacheManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
        cache.remove("login");
        cache.remove("selectBottomID");
    }

    /**
     * Returns the titles of rows from index from (inclusive) to index to (exclusive), as subList
     * takes them. It throws if the list has fewer than to rows.
     */
    static List<String> titles(List<HashMap<String, String>> rows, int from, int to) {
        List<String> out = new ArrayList<>();
        for (HashMap<String, String> r : rows.subList(from, to)) out.add(r.get("title"));
        return out;
    }

    static void loadMoreAfterDelay(NewsColumnListFragment f) {
        f.onLoadMore();
        // Idling the main looper for 600 ms of simulated time runs anything onLoadMore posted for
        // that span, without sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void recommendColumnSendsUidKeepsHistoryAndPagesItOnLoadMore() throws Exception {
        // A uid between 700000 and 799999, varied per run, so this reader starts with no recommend
        // history.
        int uid = 700000 + (int) (System.nanoTime() % 100000);
        // A minimal cached account: only uid and nickName are set.
        cache.put("login", "{\"uid\":" + uid + ",\"nickName\":\"读者\"}");
        Column c = NewsListTest.column(12, "推荐", "推荐", 0);
        NewsColumnListFragment f = NewsListTest.open(c);
        // The column's own seven articles, then five from other columns this reader has not had yet.
        assertEquals(12, f.newsList.size());
        // Index 6 is the seventh and last of the column's own articles. Indexes 7 to 11 hold the
        // first recommended batch.
        assertEquals("科技馆机器人展开幕", f.newsList.get(6).get("title"));
        List<String> first = titles(f.newsList, 7, 12);
        assertEquals("地铁六号线全线贯通 年底前试运行", first.get(0));

        // A refresh brings five more unseen ones; both batches are kept.
        f.onRefresh();
        // The refresh replaces positions 7 to 11 with a new batch, so the wait ends when the first
        // batch's lead title has left them.
        assertTrue(TestSupport.waitFor(() -> !titles(f.newsList, 7, 12).contains(first.get(0))));

        // Load more pages back through the older history, without the network; no row shows twice.
        loadMoreAfterDelay(f);
        // Load more appends the earlier batch after the new one, at positions 12 to 16, in its
        // original order. The set check proves all 17 titles differ.
        assertEquals(first, titles(f.newsList, 12, 17));
        assertEquals(17, new HashSet<>(titles(f.newsList, 0, 17)).size());
    }

    /** Hosts the local column the way HomeActivity's 本地 tab does. */
    static NewsColumnListFragment openLocal() throws Exception {
        return openLocal("bottom_tab");
    }

    /** With clickFrom null, as a news column's pager hosts a 本地 sub-column: no area is chosen. */
    static NewsColumnListFragment openLocal(String clickFrom) throws Exception {
        // A plain activity with no layout of its own. The fragment goes into android.R.id.content,
        // and commitNow attaches it synchronously, so the wait below starts with the view created.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        Column local = NewsListTest.column(2, "本地", "本地", 0);
        // hasSubColumn 1 makes the fragment pick an area child column before listing.
        local.hasSubColumn = 1;
        Bundle args = new Bundle();
        args.putBoolean("searchbar", false);
        args.putSerializable("column", local);
        // clickFrom is only put when given, so openLocal(null) leaves the argument out entirely.
        if (clickFrom != null) args.putString("clickFrom", clickFrom);
        NewsColumnListFragment f = new NewsColumnListFragment();
        f.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        assertTrue(TestSupport.waitFor(() -> f.adapter != null));
        return f;
    }

    /**
     * Returns the first view in depth-first order that is an instance of type, subclasses
     * included, or null. NewsListTest also uses it for the header carousel.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /**
     * Checks the fragment's data rather than what is drawn, so the title may be off screen.
     */
    static boolean shows(NewsColumnListFragment f, String title) {
        for (HashMap<String, String> r : f.newsList) if (title.equals(r.get("title"))) return true;
        return false;
    }

    @Test
    public void localColumnPicksAreaSwitchesByLocationBarAndShowsSubColumnRow() throws Exception {
        NewsColumnListFragment f = openLocal();
        // No stored choice and no location: the first news/life area.
        assertEquals(211, f.childColumn.columnId);
        assertTrue(shows(f, "朝阳区新增三处口袋公园"));
        ListView lv = (ListView) f.getView().findViewById(R.id.newslist_fragment);

        // The location bar opens the area picker; choosing 榆树市 reloads the list for it.
        find(lv, LocationBar.class).performClick();
        LocationActivityK picker = TestSupport.follow(f.getActivity(), LocationActivityK.class);
        ListView areas = (ListView) picker.findViewById(R.id.news_location_list);
        assertTrue(TestSupport.waitFor(() -> areas.getAdapter() != null));
        // With no stored choice the picker marks its first row as checked. The last row must be
        // 榆树市.
        assertTrue(areas.isItemChecked(0));
        int yushu = areas.getAdapter().getCount() - 1;
        assertEquals("榆树市", areas.getAdapter().getItem(yushu));
        shadowOf(areas).performItemClick(yushu);
        // Choosing an area finishes the picker right away. The list reload for column 222 comes
        // afterwards, hence the wait.
        assertTrue(picker.isFinishing());
        assertTrue(TestSupport.waitFor(() -> f.childColumn.columnId == 222 && shows(f, "榆树市特色美食节本周末开幕")));
        // The switch rebuilds the list's adapter from a fresh first page.
        assertTrue(TestSupport.waitFor(() -> f.adapter != null));

        // A life area's own sub-columns show as the sub-column row; a cell opens that column's list.
        assertTrue(TestSupport.waitFor(() -> find(lv, ViewPagerGridView.class) != null));
        View grid = find(lv, ViewPagerGridView.class);
        assertEquals(List.of("榆树要闻", "榆树便民"), TestSupport.texts(grid));
        TestSupport.screenshot(f.getActivity(), "news_local");
        ((View) NewsListTest.textView(grid, "榆树要闻").getParent()).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServiceComonActivityK.class.getName(), open.getComponent().getClassName());
        assertEquals("直播", open.getStringExtra("style"));
        // The tapped 榆树要闻 cell must open sub-column 2221 with the same 直播 style that
        // NewsListTest.open uses.
        assertEquals(2221, ((Column) open.getSerializableExtra("column")).columnId);

        // The stored choice wins the next time the local column is built.
        assertEquals("222", cache.getAsString("selectBottomID"));
        assertEquals(222, openLocal().childColumn.columnId);
    }

    @Test
    public void areaChoiceReloadsThoughAGroupHasNoSubColumns() throws Exception {
        NewsColumnListFragment f = openLocal();
        // Adds an empty group to the cached localTabBean and writes it back. The switch below must
        // then walk past a group whose columns are absent.
        ColumnClassifyResponse kept = (ColumnClassifyResponse) cache.getAsObject("localTabBean");
        kept.getColumns().add(new ColumnClassifyResponse.ColumnsBean());   // a group sent without "columns"
        cache.put("localTabBean", kept);
        // what the area picker posts when 榆树市 is chosen
        EventBus.getDefault().postSticky(new SessionState.FiveStringEvent("2", "222", "bottom_tab", "榆树市", ""));
        // The wait ends once the fragment has moved to area 222 and lists its article.
        assertTrue(TestSupport.waitFor(() -> f.childColumn.columnId == 222 && shows(f, "榆树市特色美食节本周末开幕")));
    }

    @Test
    public void localColumnWithoutAChosenAreaOpensThePickerFromItsLocationBar() throws Exception {
        NewsColumnListFragment f = openLocal(null);
        ListView lv = (ListView) f.getView().findViewById(R.id.newslist_fragment);
        // With no area chosen, the tap must start LocationActivityK with cid "2", the id openLocal
        // gives the local column.
        find(lv, LocationBar.class).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LocationActivityK.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("cid"));
    }
}
