/*
 * Robolectric tests of the subscription screens, run against the local server that TestSupport
 * starts: the recommended list, the list by sort group, and search. Helpers find a subscription
 * row by its shown name anywhere in the view tree, read or tap its state text, and move between
 * screens in the order Android's lifecycle uses. A follow is checked three ways: the row's state
 * text, the latest toast, and the ids the server returns for the uid. followRequests counts the
 * requests from the log. Login is faked by writing a cached login record and setting the
 * application's flag, and tearDown undoes both.
 */
package com.raltetix.news.changchunrb.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.memberCenter.ui.NewLoginActivity;
import com.raltetix.news.changchunrb.subscribe.ui.SearchSubActivityK;
import com.raltetix.news.changchunrb.subscribe.ui.SubHomeMoreActivityK;
import com.raltetix.news.changchunrb.subscribe.ui.SubMoreActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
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

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 34 and 35: recommended subscriptions, follow behind the login gate, all subscriptions by sort group, search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubHomeMoreTest {

    @After
    public void tearDown() {
        // Sticky events would otherwise be delivered again to screens opened by the next test, so
        // each test starts with none and logged out.
        EventBus.getDefault().removeAllStickyEvents();
        ReaderApplication.getInstace().isLogins = false;
        CacheManager.get(RuntimeEnvironment.getApplication()).remove("login");
    }

    static void login(int uid) {
        // The uid goes into the cached record; followed(uid) later asks the server for the follows
        // stored under that same uid.
        CacheManager.get(RuntimeEnvironment.getApplication()).put("login", "{\"success\":true,\"uid\":" + uid + ",\"nickName\":\"t\"}");
        ReaderApplication.getInstace().isLogins = true;
    }

    /** The subscription ids the server stand-in holds for the uid. */
    static List<Integer> followed(int uid) throws Exception {
        // The delimiter "\\A" matches only at the start of input, so next() returns the whole
        // response body at once.
        String body = new Scanner(new URL(TestSupport.startServer() + "/subscribe/getMySubscribe?uid=" + uid).openStream(), "UTF-8").useDelimiter("\\A").next();
        List<Integer> ids = new ArrayList<>();
        // The result keeps the server's order, so a list comparison such as [501, 502] also checks
        // the order of the follows.
        for (JsonElement e : new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("mySubCols")) ids.add(e.getAsJsonObject().get("columnID").getAsInt());
        return ids;
    }

    static int followRequests() {
        // Each entry logged under this tag counts as one follow request sent by the app. The count
        // covers everything logged so far in the test, so the expected values only ever grow.
        return ShadowLog.getLogsForTag("=====subColFollowMap=====").size();
    }

    /** The shown subscription row with this name, in any list under the view. */
    static View row(View v, String name) {
        // A hidden view returns null before its children are searched, so rows inside a hidden
        // list are never matched.
        if (v.getVisibility() != View.VISIBLE) return null;
        TextView n = (TextView) v.findViewById(R.id.item_sub_column_name_tv);
        // v is a row only when the name text sits exactly two levels below it. findViewById
        // returns the first name view in the subtree, so for a list holding several rows that
        // view's grandparent is a row, not the list, and the search moves on to the children.
        if (n != null && v.getId() != R.id.item_sub_column_name_tv && n.getParent().getParent() == v && name.contentEquals(n.getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), name);
                if (r != null) return r;
            }
        }
        return null;
    }

    static String state(Activity a, String name) {
        View r = row(a.getWindow().getDecorView(), name);
        // Gives null when no visible row has this name. Otherwise it gives the row's state text,
        // which the tests compare with "订阅" or "已订阅".
        return r == null ? null : ((TextView) r.findViewById(R.id.item_sub_column_state_tv)).getText().toString();
    }

    static boolean tapFollow(Activity a, String name) throws Exception {
        // The result of waitFor is not checked here; the return value is whether performClick
        // found a click listener on the state text.
        TestSupport.waitFor(() -> row(a.getWindow().getDecorView(), name) != null);
        return row(a.getWindow().getDecorView(), name).findViewById(R.id.item_sub_column_state_tv).performClick();
    }

    /** Opens the screen the front one started, as Android does: the old one pauses, the new one comes up, the old one stops. */
    static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> type) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
        // can be opened only once.
        Intent next = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        from.pause();
        // The new screen comes up between pause and stop, as on a device; visible() attaches its
        // window so its rows can be found and clicked.
        ActivityController<T> to = Robolectric.buildActivity(type, next).setup().visible();
        from.stop();
        return to;
    }

    static ActivityController<SubHomeMoreActivityK> recommended() throws Exception {
        TestSupport.startServer();
        // The cid "3" is expected to reach SubMoreActivity unchanged (see the last assertion of
        // the first test).
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SubHomeMoreActivityK.class).putExtra("cid", "3");
        ActivityController<SubHomeMoreActivityK> c = Robolectric.buildActivity(SubHomeMoreActivityK.class, in).setup().visible();
        // A non-null state for this row means the recommended list has loaded from the server.
        assertTrue(TestSupport.waitFor(() -> state(c.get(), "健康生活") != null));
        return c;
    }

    @Test
    public void recommendedFollowBehindLoginAndMore() throws Exception {
        ActivityController<SubHomeMoreActivityK> c = recommended();
        SubHomeMoreActivityK a = c.get();
        assertTrue(TestSupport.texts(a.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("城市书房", "读书与文化活动", "查看更多订阅号")));
        TestSupport.screenshot(a, "sub_recommended");

        tapFollow(a, "城市书房");
        assertEquals(NewLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // No request is logged while logged out: the login gate stops the tap before any call to
        // the server.
        assertEquals(0, followRequests());

        login(9401);
        tapFollow(a, "城市书房");
        assertTrue(TestSupport.waitFor(() -> "已订阅".equals(state(a, "城市书房"))));
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        // 501 is the column id that the server data gives this subscription; the next tap removes
        // it again, leaving an empty list.
        assertEquals(java.util.Collections.singletonList(501), followed(9401));
        tapFollow(a, "城市书房");
        assertTrue(TestSupport.waitFor(() -> "订阅".equals(state(a, "城市书房"))));
        assertTrue(followed(9401).isEmpty());

        Thread.sleep(600);
        a.findViewById(R.id.sub_recommend_tv).performClick();
        assertEquals("3", open(c, SubMoreActivity.class).get().getIntent().getStringExtra("cid"));
    }

    /** A follow tap reaches every follow screen still open; only the one in front sends it, once. */
    @Test
    public void followInSortPagesAndSearchSendsOneRequestEach() throws Exception {
        // Logging in before the first screen opens means every list loads with this uid's follow
        // states.
        login(9402);
        ActivityController<SubHomeMoreActivityK> home = recommended();
        Thread.sleep(600);
        home.get().findViewById(R.id.sub_footer_tv).performClick();
        ActivityController<SubMoreActivity> more = open(home, SubMoreActivity.class);
        View mroot = more.get().getWindow().getDecorView();
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(mroot).containsAll(java.util.Arrays.asList("文化", "生活", "城市书房", "科技前沿"))));

        tapFollow(more.get(), "城市书房");
        assertTrue(TestSupport.waitFor(() -> "已订阅".equals(state(more.get(), "城市书房"))));
        // Only the screen in front sends the request, yet the stopped home screen behind it
        // already shows "已订阅".
        assertEquals(1, followRequests());
        assertEquals("已订阅", state(home.get(), "城市书房"));

        more.get().findViewById(R.id.sub_more_search_bar).performClick();
        ActivityController<SearchSubActivityK> search = open(more, SearchSubActivityK.class);
        SearchSubActivityK s = search.get();
        EditText box = (EditText) s.findViewById(R.id.sub_more_search_tv);
        box.setText("科技");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestSupport.waitFor(() -> "订阅".equals(state(s, "科技前沿"))));
        // The search keyword matches only the other subscription, so this row is absent from the
        // results.
        assertNull(state(s, "城市书房"));
        tapFollow(s, "科技前沿");
        assertTrue(TestSupport.waitFor(() -> followRequests() == 2 && "已订阅".equals(state(s, "科技前沿"))));
        // The condition is never true, so waitFor runs for its whole wait; this gives other open
        // screens time to send a duplicate request before the count is checked again.
        TestSupport.waitFor(() -> false);
        assertEquals(2, followRequests());
        assertEquals("已订阅", state(s, "科技前沿"));
        TestSupport.screenshot(s, "sub_search");
        assertEquals(java.util.Arrays.asList(501, 502), followed(9402));

        search.pause().stop().destroy();
        // The home screen was stopped during the search, and it still picks up the follow made
        // there.
        assertTrue(TestSupport.waitFor(() -> "已订阅".equals(state(home.get(), "科技前沿"))));
    }
}
