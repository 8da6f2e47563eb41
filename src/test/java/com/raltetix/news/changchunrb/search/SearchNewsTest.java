/*
 * Opens SearchNewsActivity with columnId "0" against the local server, runs searches from the
 * keyboard's search action or the search button, and checks the result rows both in the ListView
 * and in the activity's mData. open runs before each test and stores the activity, its keyword box
 * and its result list in fields that every test and imeSearch share. Paging is driven by scrolling
 * the list to its last row and is measured by the size of mData. clear drops sticky EventBus
 * events after each test.
 */
package com.raltetix.news.changchunrb.search;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.newsdetail.NewsDetailService;
import com.raltetix.news.changchunrb.search.ui.SearchNewsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 21: the search screen as HomeActivity starts it (extra columnId "0"), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchNewsTest {
    private SearchNewsActivity search;
    private EditText keyword;
    private ListView list;

    @Before
    public void open() throws Exception {
        TestSupport.startServer();
        Intent intent = new Intent().putExtra("columnId", "0");
        // setClassName with the app's package name gives the Intent its component without needing
        // a Context.
        intent.setClassName("com.raltetix.news.changchunrb", SearchNewsActivity.class.getName());
        search = Robolectric.buildActivity(SearchNewsActivity.class, intent).setup().visible().get();
        keyword = (EditText) search.findViewById(R.id.et_search_keyword);
        list = (ListView) search.findViewById(R.id.lv_search_searchresult);
    }

    @After
    public void clear() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Fires IME_ACTION_SEARCH on the box itself, the same path the keyboard's search key takes.
     */
    private void imeSearch(String text) throws Exception {
        keyword.setText(text);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void keywordShowsResultsAndARowOpensTheArticle() throws Exception {
        imeSearch("地铁");
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(list).contains("地铁六号线全线贯通 年底前试运行")));
        // tv_no_data stays hidden whenever there are hits.
        assertEquals(View.GONE, search.findViewById(R.id.tv_no_data).getVisibility());
        assertTrue(TestSupport.texts(list).contains("图文"));

        // the search button runs the same search
        keyword.setText("市");
        search.findViewById(R.id.bt_search_searchbt).performClick();
        // 市 matches 19 articles, fewer than the page size of 20, so one page holds them all.
        assertTrue(TestSupport.waitFor(() -> search.mData.size() == 19));
        assertTrue(TestSupport.texts(list).contains("全市重点项目集中开工 总投资超三百亿元"));
        TestSupport.screenshot(search, "search_results");

        // the first result row (after the list's pull header) opens the article screen
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(first), first, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(search.mData.get(0).get("title"), next.getStringExtra("news_title"));
        // fileID is kept as a string in mData while the Intent carries news_id as an int, hence
        // the parse.
        assertEquals(Integer.parseInt(search.mData.get(0).get("fileID")), next.getIntExtra("news_id", 0));
    }

    /** Every article abstract ends with "。": 42 hits come as pages of 20, 20 and 2, each row once. */
    @Test
    public void scrollingToTheEndLoadsTheNextPagesWithoutGapsOrRepeats() throws Exception {
        imeSearch("。");
        // The first page holds 20 of the 42 hits.
        assertTrue(TestSupport.waitFor(() -> search.mData.size() == 20));
        for (int expected : new int[]{40, 42}) {
            // Each scroll to the last row should load exactly one more page: 20 more to make 40,
            // then the last 2 to make 42.
            list.setSelection(list.getCount() - 1);
            assertTrue("rows after paging: " + search.mData.size(), TestSupport.waitFor(() -> search.mData.size() == expected));
        }
        Set<String> ids = new HashSet<>();
        for (HashMap<String, String> row : search.mData) ids.add(row.get("fileID"));
        // 42 distinct fileIDs across 42 rows shows that no row repeated and none was skipped.
        assertEquals(42, ids.size());
        // a new search starts again from the first page
        imeSearch("地铁");
        // A new keyword replaces the 42 rows with its single hit instead of appending to them.
        assertTrue(TestSupport.waitFor(() -> search.mData.size() == 1));
    }

    @Test
    public void noHitsEmptyKeywordAndClear() throws Exception {
        imeSearch("地铁");
        assertTrue(TestSupport.waitFor(() -> search.mData.size() == 1));
        imeSearch("不存在的关键词");
        assertTrue(TestSupport.waitFor(() -> search.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
        assertEquals(0, search.mData.size());
        // The adapter's count less its header and footer rows gives the article rows, which must
        // be 0.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // spaces only: refused before any request
        imeSearch("   ");
        assertEquals(search.getString(R.string.input_key), ShadowToast.getTextOfLatestToast());

        keyword.setText("地铁");
        search.findViewById(R.id.bt_search_clearbt).performClick();
        assertEquals("", keyword.getText().toString());
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click debouncer open again for later tests
    }
}
