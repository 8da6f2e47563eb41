/*
 * Opens news column lists in ServiceComonActivityK against the test server and checks rendering,
 * paging, refresh, offline fallback, row taps, read marks and live reminders. Columns are built by
 * column() and opened by open(), which waits until the fragment has an adapter or shows its empty
 * view. Helpers then read rows in two ways: row() scrolls and searches the ListView's on-screen
 * children, while rows() asks the adapter for every view. Each test starts the server and wipes
 * the news_read table first, and tearDown removes sticky EventBus events. RecommendAndLocalTest
 * reuses these static helpers.
 */
package com.raltetix.news.changchunrb.news;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.provider.ReaderDatabase;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.bean.Column;
import com.raltetix.news.changchunrb.common.reminder.ReminderManager2;
import com.raltetix.news.changchunrb.home.ui.adapter.NewsAdapter;
import com.raltetix.news.changchunrb.home.ui.newsFragments.NewsColumnListFragment;
import com.raltetix.news.changchunrb.home.ui.service.ServiceComonActivityK;
import com.raltetix.news.changchunrb.newsdetail.ImageViewActivity;
import com.raltetix.news.changchunrb.newsdetail.LinkAndAdvDetailService;
import com.raltetix.news.changchunrb.newsdetail.LivingListItemDetailActivity;
import com.raltetix.news.changchunrb.newsdetail.NewsDetailService;
import com.raltetix.news.changchunrb.newsdetail.NewsSpecialActivity;
import com.raltetix.news.changchunrb.widget.NewHeaderView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14-17: a column's news list, opened as the sub-column grid opens it (ServiceComonActivityK, style 直播). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsListTest {
    /**
     * Every column built here carries this same keyword JSON, so columns differ only in id, style
     * and topCount.
     */
    static final String KEYWORD = "{\"showInMore\":1,\"hideReadCount\":0}";

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // the read marks live in the app database, which other tests' screens write too
        ReaderDatabase.get(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("news_read", null, null);
    }

    @After
    public void tearDown() {
        // Sticky events stay on the default bus across tests. Without this, a screen that
        // registers in a later test would receive an old one at once.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * The tests pair topCount 3 with a carousel counter ending in 1/4: three top articles plus the
     * top-placed ad.
     */
    static Column column(int id, String name, String style, int topCount) {
        Column c = new Column();
        c.columnId = id;
        c.columnStyle = style;
        c.topCount = topCount;
        c.keyword = KEYWORD;
        // The name is set as both column name and full node name. open() passes getColumnName() as
        // the columnName extra.
        c.setColumnName(name);
        c.setFullNodeName(name);
        return c;
    }

    /** Opens the column the way ViewPagerGridView does and waits for its first page. */
    static NewsColumnListFragment open(Column c) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceComonActivityK.class)
                .putExtra("style", "直播").putExtra("columnName", c.getColumnName()).putExtra("column", c);
        // setup() runs create, start and resume, and visible() attaches the window, so list rows
        // get laid out and measured.
        ServiceComonActivityK activity = Robolectric.buildActivity(ServiceComonActivityK.class, intent).setup().visible().get();
        final NewsColumnListFragment f = (NewsColumnListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.service_comon_fl);
        // Either outcome ends the wait: a page with rows builds the adapter, while an empty column
        // only shows layout_empty.
        assertTrue(TestSupport.waitFor(() -> f.adapter != null || empty(f).getVisibility() == View.VISIBLE));
        return f;
    }

    static View empty(NewsColumnListFragment f) {
        return f.getView().findViewById(R.id.layout_empty);
    }

    static ListView list(NewsColumnListFragment f) {
        return (ListView) f.getView().findViewById(R.id.newslist_fragment);
    }

    /** Scrolls until a shown row has the text and returns that row. */
    static View row(NewsColumnListFragment f, String text) {
        ListView lv = list(f);
        for (int p = 0; p < lv.getCount(); p++) {
            // The list moves one position at a time, and the main looper is idled so the ListView
            // lays out the new children before they are searched. Rows far down only exist as
            // children once scrolled into view.
            lv.setSelection(p);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < lv.getChildCount(); i++)
                if (TestSupport.texts(lv.getChildAt(i)).contains(text))
                    return lv.getChildAt(i);
        }
        // Reached only when no position shows the text, so a missing row fails the test and names
        // that text.
        throw new AssertionError("no row shows " + text);
    }

    /** The texts of every row, each row's texts joined by "|". */
    static List<String> rows(NewsColumnListFragment f) {
        List<String> out = new ArrayList<>();
        // Each view is built fresh from the adapter with no convertView. This covers every row,
        // including rows never on screen, but the views are not the ones the list shows. Position
        // 0 is the header carousel.
        for (int p = 0; p < f.adapter.getCount(); p++)
            out.add(String.join("|", TestSupport.texts(f.adapter.getView(p, null, list(f)))));
        return out;
    }

    static TextView textView(View root, String text) {
        // Hidden views and their subtrees are skipped, so text that is present but not visible is
        // not found. The search returns the first match in depth-first order, or null.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = textView(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    static String startedActivity() {
        // getNextStartedActivity also consumes the intent, so each call sees only activities
        // started since the previous call.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A pull down from the top of the list, as the list's own touch handling sees it. */
    public static void pull(ListView lv) {
        // All events share down time t, with event times 20 ms apart. The finger moves from y 100
        // to y 700, a 600 px downward drag that must be enough for the list to start a refresh.
        long t = SystemClock.uptimeMillis();
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 400, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 700, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    static void shoot(NewsColumnListFragment f, int position, String name) throws Exception {
        list(f).setSelection(position);
        // Twenty rounds of idling with 25 ms sleeps, about half a second, let work posted to the
        // main looper run before the screenshot.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        TestSupport.screenshot(f.getActivity(), name);
    }

    @Test
    public void columnListShowsHeaderCarouselAndRowsByType() throws Exception {
        NewsColumnListFragment f = open(column(11, "要闻", "新闻", 3));
        List<String> rows = rows(f);
        // The header carousel holds the top articles and the top-placed ad.
        assertTrue(rows.get(0), rows.get(0).startsWith("全市重点项目集中开工 总投资超三百亿元|") && rows.get(0).endsWith("1/4"));
        String all = String.join("\n", rows);
        assertTrue(all.contains("图集：南湖公园樱花盛开|"));
        assertTrue(all.contains("专题：乡村振兴在行动|专题"));
        assertTrue(all.contains("广告：车展门票优惠|广告"));
        assertTrue(all.contains("城市读书月启动仪式直播|直播中"));
        assertTrue(all.contains("亲子阅读活动报名开始|"));
        // The 图集 row uses the three-image layout, so its third image view must be visible on the
        // laid-out row.
        View three = row(f, "图集：南湖公园樱花盛开");
        assertEquals(View.VISIBLE, three.findViewById(R.id.sa_img_news_image3).getVisibility());
        // Screenshots at positions 0, 2 and 6 cover the header, the middle rows and the rows
        // further down.
        shoot(f, 0, "news_list");
        shoot(f, 2, "news_list_rows");
        shoot(f, 6, "news_list_more");
    }

    @Test
    public void emptyColumnShowsNoDataAndTapReloads() throws Exception {
        // Column 3 has no articles on the test server, so open() returns once the empty view
        // shows.
        NewsColumnListFragment f = open(column(3, "订阅", "新闻", 0));
        View empty = empty(f);
        assertTrue(TestSupport.texts(empty).contains("暂无数据"));
        // The tap hides the empty view at once while it reloads. The column is still empty, so the
        // view shows again, and waitFor waits for that.
        empty.performClick();
        assertEquals(View.GONE, empty.getVisibility());
        assertTrue(TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE));
    }

    @Test
    public void loadMorePagesByLastFileIdAndPullRefreshes() throws Exception {
        NewsColumnListFragment f = open(column(11, "要闻", "新闻", 3));
        // The first page holds 22 items. Scrolling to the last position fetches a second page,
        // which brings the count to 29.
        assertEquals(22, f.newsList.size());
        ListView lv = list(f);
        lv.setSelection(lv.getCount() - 1);
        assertTrue(TestSupport.waitFor(() -> f.newsList.size() == 29));
        assertEquals("要闻快讯第12期：城市建设动态", f.newsList.get(28).get("title"));
        // The footer stays while more may exist. Scrolling to the end again brings no new rows and
        // removes the footer, so the count holds at 29.
        assertEquals(1, lv.getFooterViewsCount());
        lv.setSelection(lv.getCount() - 1);
        assertTrue(TestSupport.waitFor(() -> lv.getFooterViewsCount() == 0));
        assertEquals(29, f.newsList.size());

        // The list returns to the top and the looper is idled before the pull. The pull must
        // reload only the first page, so the count drops back to 22.
        lv.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(lv);
        assertTrue(TestSupport.waitFor(() -> f.newsList.size() == 22));
    }

    @Test
    public void offlineRefreshAndLoadMoreToast() throws Exception {
        NewsColumnListFragment f = open(column(14, "财经", "新闻", 0));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the fragment shows a toast instead of requesting.
        // ShadowToast.reset clears the first toast, so the second assert proves onLoadMore showed
        // its own.
        shadowOf(cm).setActiveNetworkInfo(null);
        f.onRefresh();
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        f.onLoadMore();
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        // No footer is added when loading more is refused offline.
        assertEquals(0, list(f).getFooterViewsCount());

        // With the server down, a first page comes from the copy kept of the last answer.
        open(column(222, "榆树市", "生活", 0));
        String server = System.getProperty("reader.server");
        // The tests expect nothing to listen on loopback port 1, so every request fails. The
        // finally block restores the real server for later tests.
        System.setProperty("reader.server", "http://127.0.0.1:1");
        try {
            NewsColumnListFragment again = open(column(14, "财经", "新闻", 0));
            assertEquals("一季度经济数据发布 增速稳中有升", again.newsList.get(0).get("title"));
            // A life column asks for its sub-columns first; that failing too, its list still comes.
            NewsColumnListFragment life = open(column(222, "榆树市", "生活", 0));
            assertEquals("榆树市特色美食节本周末开幕", life.newsList.get(0).get("title"));
        } finally {
            System.setProperty("reader.server", server);
        }
    }

    /**
     * Builds a raw row map. type and bigPic are left out when null, so tests can check rows
     * missing either key. The id sets fileID, title and picture; for example, id 3 gives title
     * 条目3.
     */
    static HashMap<String, String> item(int id, String type, String bigPic) {
        HashMap<String, String> m = new HashMap<>();
        m.put("fileID", "" + id);
        m.put("title", "条目" + id);
        m.put("pic1", System.getProperty("reader.server") + "/img/item" + id + ".png");
        if (type != null) m.put("articleType", type);
        if (bigPic != null) m.put("bigPic", bigPic);
        return m;
    }

    @Test
    public void rowsWithoutBigPicOrAKnownTypeAreBound() throws Exception {
        NewsColumnListFragment f = open(column(14, "财经", "新闻", 0));
        // a big-picture row, then one without bigPic, one of a type outside 0-8, one without a type,
        // an activity without bigPic
        ArrayList<HashMap<String, String>> data = new ArrayList<>(List.of(item(1, "0", "1"), item(2, "0", null), item(3, "9", "0"), item(4, null, "0"), item(5, "7", null)));
        // The adapter is built directly on the test data, with 0 as its third argument and the
        // opened fragment's column.
        NewsAdapter adapter = new NewsAdapter(f.getActivity(), data, 0, f.column);
        for (int p = 0; p < data.size(); p++) {
            // ListView recycling needs every view type in the range 0 to getViewTypeCount,
            // exclusive. Every row must map into it, including the type 9 row and the row with no
            // type.
            assertTrue(adapter.getItemViewType(p) < adapter.getViewTypeCount());
            assertTrue(TestSupport.texts(adapter.getView(p, null, list(f))).contains("条目" + (p + 1)));
        }
        // Rows 1 and 2 differ only in bigPic "1" versus a missing bigPic, and they must use
        // different layouts.
        assertFalse(adapter.getItemViewType(0) == adapter.getItemViewType(1));
    }

    @Test
    public void aTopCountSetAfterTheAdapterIsBuiltKeepsEveryRow() throws Exception {
        NewsColumnListFragment f = open(column(14, "财经", "新闻", 0));
        ArrayList<HashMap<String, String>> data = new ArrayList<>(List.of(item(1, "0", "0"), item(2, "0", "0"), item(3, "0", "0"), item(4, "0", "0")));
        NewsAdapter adapter = new NewsAdapter(f.getActivity(), data, 0, f.column);
        // The above count is set after construction and then setData is called again. The list
        // passed in must keep all 4 items, while the adapter folds the first two into one header,
        // giving 3 positions.
        adapter.setAboveCount(2);
        adapter.setData(data);
        assertEquals(4, data.size());
        assertEquals(3, adapter.getCount());   // the header with two, then two rows
    }

    @Test
    public void rowTapOpensArticleByTypeAndShowsItReadInEveryList() throws Exception {
        NewsColumnListFragment f = open(column(11, "要闻", "新闻", 3));
        // Read rows are drawn in dark_gray. Every row must start in another color and turn gray
        // right after its tap.
        int gray = f.getResources().getColor(R.color.dark_gray);
        // The header carousel's page opens its article too.
        View header = RecommendAndLocalTest.find(list(f), NewHeaderView.class);
        RecommendAndLocalTest.find(header, ImageView.class).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The header's page must open article 1001 in the detail screen.
        assertEquals(1001, detail.getIntExtra("news_id", 0));
        // Each case pairs a row title with the activity its tap must start. For example, the 专题
        // row must open NewsSpecialActivity, and both the link row and the ad row must open
        // LinkNewsDetailActivity.
        String[][] cases = {
                {"图集：南湖公园樱花盛开", ImageViewActivity.class.getName()},
                {"视频：冰雪大世界最后一周", NewsDetailService.NewsDetailActivity.class.getName()},
                {"专题：乡村振兴在行动", NewsSpecialActivity.class.getName()},
                {"外链：全国两会特别报道", LinkAndAdvDetailService.LinkNewsDetailActivity.class.getName()},
                {"广告：车展门票优惠", LinkAndAdvDetailService.LinkNewsDetailActivity.class.getName()},
                {"城市读书月启动仪式直播", LivingListItemDetailActivity.class.getName()},
                {"亲子阅读活动报名开始", NewsDetailService.NewsDetailActivity.class.getName()},
        };
        for (String[] c : cases) {
            View r = row(f, c[0]);
            // Checked before the click, so the gray check after it can only pass because of this
            // tap.
            assertFalse(c[0], textView(r, c[0]).getCurrentTextColor() == gray);
            r.performClick();
            assertEquals(c[0], c[1], startedActivity());
            assertEquals(c[0], gray, textView(r, c[0]).getCurrentTextColor());
        }
        // Another list showing the same article shows it read.
        NewsColumnListFragment other = open(column(501, "全部", "新闻", 0));
        assertEquals(gray, textView(row(other, "视频：冰雪大世界最后一周"), "视频：冰雪大世界最后一周").getCurrentTextColor());
        assertFalse(textView(row(other, "地铁六号线全线贯通 年底前试运行"), "地铁六号线全线贯通 年底前试运行").getCurrentTextColor() == gray);
    }

    @Test
    public void liveReminderToggles() throws Exception {
        // Column 13 holds live items in different states, including a preview with a remind button
        // and an ended item.
        NewsColumnListFragment f = open(column(13, "直播", "新闻", 0));
        View r = row(f, "新能源汽车展览会直播预告");
        assertTrue(TestSupport.texts(r).contains("预告"));
        TextView remind = textView(r, "提醒我");
        // The row has its image on the right; on this 360dp screen the button still has room.
        assertTrue(remind.getWidth() > 0);
        // The first tap sets a reminder for item 1009 and relabels the button. The second tap
        // cancels it and restores the label, and each tap shows its own toast.
        remind.performClick();
        assertEquals("已设置开播提醒", ShadowToast.getTextOfLatestToast());
        assertEquals("已设置开播提醒", remind.getText().toString());
        assertTrue(ReminderManager2.hasReminder(f.getActivity(), 1009));
        remind.performClick();
        assertEquals("取消提醒", ShadowToast.getTextOfLatestToast());
        assertEquals("提醒我", remind.getText().toString());
        assertFalse(ReminderManager2.hasReminder(f.getActivity(), 1009));
        // rows() reads every row from the adapter, so the ended item is found wherever it lies in
        // the list.
        List<String> rows = rows(f);
        assertTrue(String.join("\n", rows).contains("马拉松赛事直播回顾|已结束"));
    }
}
