/*
 * Walks SearchSubActivityK, opened with cid "3", through its search branches in one test: an empty
 * box, a keyword with no match, a match found through the search icon, a new keyboard search while
 * rows are shown, and a follow tap while logged out. Each step starts from the screen state the
 * previous step left behind. SubHomeMoreTest's helpers read a row's follow button and count the
 * follow requests the server received. tearDown drops sticky EventBus events.
 */
package com.raltetix.news.changchunrb.subscribe;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.memberCenter.ui.NewLoginActivity;
import com.raltetix.news.changchunrb.subscribe.ui.SearchSubActivityK;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 35: the search screen's branches (empty keyword, no match, match by the icon, follow without login). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchSubTest {

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void searchBranches() throws Exception {
        TestSupport.startServer();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SearchSubActivityK.class).putExtra("cid", "3");
        SearchSubActivityK s = Robolectric.buildActivity(SearchSubActivityK.class, in).setup().visible().get();
        EditText box = (EditText) s.findViewById(R.id.sub_more_search_tv);
        View error = s.findViewById(R.id.layout_error);

        // harmless mistake: searching with an empty box sends nothing
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The ignored wait gives any reply time to arrive; still seeing no toast afterwards shows
        // that no search ran.
        TestSupport.waitFor(() -> false);
        assertEquals(0, ShadowToast.shownToastCount());

        box.setText("天气");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword with no match shows layout_error, shows a toast and hides the list.
        assertTrue(TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE));
        assertEquals("暂无相关订阅号信息!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, s.findViewById(R.id.sub_more_lv).getVisibility());

        // Tapping the box hides the error layout again before the next search.
        box.performClick();
        assertEquals(View.GONE, error.getVisibility());
        box.setText("讲座");
        s.findViewById(R.id.sub_more_search_iv).performClick();
        // 健康生活 is found and its button reads 订阅, meaning it is not followed.
        assertTrue(TestSupport.waitFor(() -> "订阅".equals(SubHomeMoreTest.state(s, "健康生活"))));
        // For IME_ACTION_DONE the activity returns false, so only the search action is consumed.
        assertFalse(s.onEditorAction(box, EditorInfo.IME_ACTION_DONE, null));

        // a new search by the keyboard while rows are shown: the list hears at once that its rows
        // are gone (a list whose count differs from its adapter's throws at its next layout)
        ListView lv = (ListView) s.findViewById(R.id.sub_more_lv);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Read straight after the call, before any layout, so the list's count must already match
        // its adapter's.
        assertEquals(lv.getAdapter().getCount(), lv.getCount());
        assertTrue(TestSupport.waitFor(() -> "订阅".equals(SubHomeMoreTest.state(s, "健康生活"))));

        SubHomeMoreTest.tapFollow(s, "健康生活");
        // While logged out, a follow tap opens NewLoginActivity with a toast and sends no follow
        // request.
        assertEquals(NewLoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, SubHomeMoreTest.followRequests());
    }
}
