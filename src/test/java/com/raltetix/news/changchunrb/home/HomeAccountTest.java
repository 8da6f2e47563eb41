/*
 * Tests the home screen's account features against the stub server. They cover the toolbar's
 * search, score-rank and score-rule entries, the drawer's account block with score updates and
 * logout, the account tab's score after a third-party login, the score mall's refresh and login
 * callbacks, and the WeChat activity entry. setUp seeds a config that hides the account tab, so
 * the account lives in the drawer; one test puts the full config back. A logged-in user is
 * simulated by writing ACCOUNT under "login" and by setting isLogins. tearDown closes the screens
 * and clears Member and CreditActivity's static listener, so none of this leaks into other tests.
 */
package com.raltetix.news.changchunrb.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.common.SessionState;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.home.model.HomeWxResponse;
import com.raltetix.news.changchunrb.home.ui.HomeActivity;
import com.raltetix.news.changchunrb.member.Member;
import com.raltetix.news.changchunrb.home.ui.HomeInviteCodeWebViewActivity;
import com.raltetix.news.changchunrb.home.ui.HomeWxHuodongActivity;
import com.raltetix.news.changchunrb.home.ui.service.HomeServiceWebViewActivity;
import com.raltetix.news.changchunrb.jifenMall.CreditActivity;
import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.memberCenter.ui.NewLoginActivity;
import com.raltetix.news.changchunrb.search.ui.SearchNewsActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4, 9, 10 and 11: toolbar actions, the drawer and the "我的" tab with the account and its events, the score mall, the WeChat entry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeAccountTest {
    /**
     * uid 102 is the value the score-page and mall addresses below are expected to carry; scores
     * 56 is what the cached account starts with before the server's total replaces it.
     */
    private static final String ACCOUNT = "{\"success\":true,\"uid\":102,\"nickName\":\"编辑老李\",\"scores\":56,\"faceUrl\":\"\"}";
    private String server;
    private CacheManager cache;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        cache = CacheManager.get(RuntimeEnvironment.getApplication());
        // the config without the "我的" tab, so the toolbar keeps its menu and the drawer holds the account
        JsonObject config = new JsonParser().parse(TestSupport.get("/api/getConfig?sid=reader")).getAsJsonObject();
        // A value of "0" hides the account tab; it is stored under cache_config before any screen
        // opens.
        config.addProperty("ucTabisShow", "0");
        cache.put("cache_config", config.toString());
    }

    @After
    public void tearDown() throws Exception {
        HomeScreenTest.closeAll();
        Member.reset();
        CreditActivity.creditsListener = null;
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock on by ms and runs every task that falls due;
        // idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the drawer's slide: frames drawn while the clock moves on. */
    private static void settle(HomeActivity home) throws Exception {
        View root = home.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // 30 frames of 20 ms give the slide 600 ms of looper time, and each frame is drawn so the
        // animation can advance.
        for (int i = 0; i < 30; i++) {
            idle(20);
            root.draw(new Canvas(frame));
        }
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void toolbarOpensSearchScoreRankBehindLoginAndScoreRule() throws Exception {
        HomeActivity home = HomeScreenTest.open(new Intent());
        View search = home.findViewById(R.id.img_news_subcribe_nice_search);
        assertTrue(search.isShown());
        search.performClick();
        Intent next = shadowOf(home).peekNextStartedActivity();
        // Search opens for column "0". peekNextStartedActivity leaves the intent in place for
        // follow to start.
        assertEquals("0", next.getStringExtra("columnId"));
        TestSupport.follow(home, SearchNewsActivity.class);

        View rank = home.findViewById(R.id.img_score_rank);
        rank.performClick();
        rank.performClick();   // a double tap opens one page
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isdetail", false));
        // Only one login page was started; the second tap started nothing, as the null check below
        // shows.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        cache.put("login", ACCOUNT);
        ReaderApplication.getInstace().isLogins = true;
        // A real wall-clock pause, separate from the looper's clock, before the next tap after the
        // two taps above.
        Thread.sleep(600);
        rank.performClick();
        next = shadowOf(home).peekNextStartedActivity();
        // The score page address carries the cached account's uid and the sid reader.
        assertEquals("https://h5.news-platform.example/myScore?uid=102&sid=reader", next.getStringExtra("url"));
        assertEquals("我的积分", TestSupport.follow(home, HomeInviteCodeWebViewActivity.class).getSupportActionBar().getTitle());

        home.findViewById(R.id.img_scoremall).performClick();
        next = shadowOf(home).peekNextStartedActivity();
        assertEquals("https://h5.news-platform.example/uc/ruleDefine?sc=reader", next.getStringExtra("url"));
        assertEquals("积分规则", TestSupport.follow(home, HomeServiceWebViewActivity.class).getSupportActionBar().getTitle());
    }

    @Test
    public void drawerShowsAccountAndFollowsScoreLogoutAndThirdPartyLogout() throws Exception {
        cache.put("login", ACCOUNT);
        final HomeActivity home = HomeScreenTest.open(new Intent());
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // the launch with an account commits the app-start score; the drawer then shows the server's total
        assertTrue(TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录成功")));
        // The expected score is read from the server, not fixed, so the test holds whatever total
        // the launch committed.
        String scores = new JsonParser().parse(TestSupport.get("/api/getUserBaseInfo?sid=reader&uid=102")).getAsJsonObject().get("scores").getAsString();
        assertTrue(TestSupport.waitFor(() -> (scores + "积分").equals(text(home, R.id.drawer_user_score))));
        // The cached account is rewritten with the server's total as well, not only the label.
        assertEquals(Integer.parseInt(scores), Account.objectFromData(cache.getAsString("login")).getScores());

        home.findViewById(R.id.rl_left_navagation_menu).performClick();
        settle(home);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        TestSupport.screenshot(home, "home_drawer");
        assertEquals("编辑老李", text(home, R.id.drawer_nickname));

        // A sticky ScoreEvent carrying 80 is posted; idle(0) lets the main thread deliver it.
        // After that, the label and the cached account both show 80.
        EventBus.getDefault().postSticky(new SessionState.ScoreEvent(80, 0, 2, null));
        idle(0);
        assertEquals("80积分", text(home, R.id.drawer_user_score));
        assertEquals(80, Account.objectFromData(cache.getAsString("login")).getScores());

        // With the drawer open, back only closes it: no exit prompt appears.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(home);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(ShadowToast.showedToast("再按一次退出程序"));

        home.logoutThirdAccount();
        // The logout asks for confirmation in a MaterialDialog, and the positive button goes
        // ahead; idle(0) runs the work that click posts.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle(0);
        // The cached account and the flag are both cleared. The drawer switches to its logged-out
        // label and hides the score.
        assertNull(cache.getAsString("login"));
        assertFalse(ReaderApplication.getInstace().isLogins);
        assertEquals("登录", text(home, R.id.drawer_nickname));
        assertEquals(View.GONE, home.findViewById(R.id.drawer_user_score).getVisibility());
    }

    @Test
    public void myTabShowsTheScoreGivenToAThirdPartyLoginAtOnce() throws Exception {
        // The unmodified server config shows the account tab again.
        cache.put("cache_config", TestSupport.get("/api/getConfig?sid=reader"));   // with the "我的" tab
        final HomeActivity home = HomeScreenTest.open(new Intent());
        HomeScreenTest.tapTab(home, "我的");
        home.findViewById(R.id.home_uc_account_lay).performClick();
        NewLoginActivity login = TestSupport.follow(home, NewLoginActivity.class);
        HashMap<String, Object> info = new HashMap<>();
        info.put("nickname", "我的页读者");
        // Sets the third-party user that the WeChat button logs in as.
        Platform.setTestUser("wx-openid-test-29", "我的页读者", info);
        login.findViewById(R.id.ll_newlogin_wx).performClick();
        assertTrue(TestSupport.waitFor(login::isFinishing));
        // the new member's register score (20) shows on the tab as soon as it is given, as in the drawer
        assertTrue(TestSupport.waitFor(() -> "20积分".equals(text(home, R.id.home_uc_score))));
    }

    @Test
    public void drawerScoreOpensMallWhoseRefreshReloadsTheScore() throws Exception {
        cache.put("login", ACCOUNT);
        final HomeActivity home = HomeScreenTest.open(new Intent());
        assertTrue(TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录成功")));
        home.findViewById(R.id.drawer_user_score).performClick();
        Intent next = shadowOf(home).peekNextStartedActivity();
        // The mall address is built from the server base, the sid and the cached uid.
        assertEquals(server + "/pages/mall.html?sid=reader&uid=102", next.getStringExtra("url"));
        CreditActivity mall = TestSupport.follow(home, CreditActivity.class);

        // Stands in for the mall page reporting 70 credits. The toast echoes that value, but the
        // drawer then reloads its total from the server.
        CreditActivity.creditsListener.onLocalRefresh(null, "70");   // the page reports its credits
        assertEquals("我的积分70", ShadowToast.getTextOfLatestToast());
        String scores = new JsonParser().parse(TestSupport.get("/api/getUserBaseInfo?sid=reader&uid=102")).getAsJsonObject().get("scores").getAsString();
        assertTrue(TestSupport.waitFor(() -> (scores + "积分").equals(text(home, R.id.drawer_user_score))));

        // Logged out before the callback, so the mall's login request goes to the login screen. It
        // is flagged isMallCredit and carries the mall address as its redirect.
        cache.remove("login");
        ReaderApplication.getInstace().isLogins = false;
        CreditActivity.creditsListener.onLoginClick(new com.tencent.smtt.sdk.WebView(mall), server + "/pages/mall.html?login");
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isMallCredit", false));
        assertEquals(server + "/pages/mall.html?login", next.getStringExtra("redirect"));
    }

    @Test
    public void weChatEntryShowsOnFirstTabAndOpensItsPage() throws Exception {
        final HomeActivity home = HomeScreenTest.open(new Intent());
        // the entry shows only once the first tab is current: the screen asks again on each resume
        TestSupport.settle();
        // pause().resume() makes the screen ask again now that the first tab is current.
        HomeScreenTest.controller.pause().resume();
        final View icon = home.findViewById(R.id.img_wx_home_msg);
        assertTrue(TestSupport.waitFor(() -> icon.getVisibility() == View.VISIBLE));
        icon.performClick();
        Intent next = shadowOf(home).peekNextStartedActivity();
        // The entry carries the stub's message 301 as a serializable extra.
        assertEquals(301, ((HomeWxResponse.WxListEntity) next.getSerializableExtra("wx_activity_key")).getWxMsgID());
        HomeWxHuodongActivity page = TestSupport.follow(home, HomeWxHuodongActivity.class);
        assertEquals("关注公众号领取读书月礼包", page.getSupportActionBar().getTitle());

        HomeScreenTest.tapTab(home, "本地");
        // On any other tab the entry is hidden again.
        assertEquals(View.GONE, icon.getVisibility());
    }
}
