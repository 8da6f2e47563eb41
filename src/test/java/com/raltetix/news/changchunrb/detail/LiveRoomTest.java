/*
 * Drives LivingListItemDetailActivity against the local server: open builds the room as a list row
 * does, through ArticleNavigator.openLiving and the intent it records, and waits until the title
 * has loaded. The static helpers tap and pump the looper, read texts and visibility, read the
 * player's path by reflection and search dialog trees for an EditText or a text to tap;
 * NewsDetailTest provides settle and fetch. Tests leave behind sticky EventBus events, the login
 * flag and the cached login account, and tearDown clears all three.
 */
package com.raltetix.news.changchunrb.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.common.ArticleNavigator;
import com.raltetix.news.changchunrb.common.reminder.ReminderManager2;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.memberCenter.ui.NewLoginActivity;
import com.raltetix.news.changchunrb.newsdetail.LivingListItemDetailActivity;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 31: the live room (header, not started / live / playback, tabs, comment, share, reminder, order, payers, tip). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveRoomTest {

    @After
    public void tearDown() {
        // Sticky events are kept until removed and would be delivered to the next room that
        // registers.
        EventBus.getDefault().removeAllStickyEvents();
        // login sets both the flag and the cache entry, so both are reset and the next test starts
        // logged out.
        ReaderApplication.getInstace().isLogins = false;
        CacheManager.get(RuntimeEnvironment.getApplication()).remove("login");
    }

    static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Connected Wi-Fi; without this call the network is Robolectric's default, which the first
        // test relies on for the not-Wi-Fi overlay.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Logs in as a stored account, as the login screen leaves it. */
    static void login(String accountJson) {
        // Sets both the cached JSON under login and the isLogins flag; tearDown clears both.
        CacheManager.get(RuntimeEnvironment.getApplication()).put("login", accountJson);
        ReaderApplication.getInstace().isLogins = true;
    }

    /** Opens the live room as a list row does, through ArticleNavigator. */
    static LivingListItemDetailActivity open(int fileId, String title) throws Exception {
        TestSupport.startServer();
        // A bare Activity acts as the list: it only records the intent openLiving starts.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> row = new HashMap<>();
        // The row is a map of strings, so the ids are joined to an empty string.
        row.put("fileID", "" + fileId);
        row.put("linkID", "" + fileId);
        row.put("title", title);
        row.put("columnFullColumn", "直播");
        ArticleNavigator.openLiving(list, row);
        Intent next = shadowOf(list).getNextStartedActivity();
        // Built from the recorded intent, so the room gets the extras openLiving put in it.
        LivingListItemDetailActivity room = Robolectric.buildActivity(LivingListItemDetailActivity.class, next).setup().visible().get();
        TextView liveTitle = (TextView) room.findViewById(R.id.tv_live_title);
        // Returns only once the title view shows the title passed in; if it never does, 200 rounds
        // pass and the assertion fails.
        assertTrue(TestSupport.waitFor(() -> title.equals(liveTitle.getText().toString())));
        return room;
    }

    /** Taps a view and lets the main looper run (ButterKnife ignores a second tap before it does). */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void settle(long ms) throws Exception {
        // Delegates so both test classes wait the same way.
        NewsDetailTest.settle(ms);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window.
        return a.findViewById(id).isShown();
    }

    static String playing(Activity a) throws Exception {
        PLVideoTextureView player = (PLVideoTextureView) a.findViewById(R.id.plVideoTextureView);
        // The player keeps its path in the private field videoPath, read by reflection; null when
        // nothing plays, so callers test playback and source in one value.
        java.lang.reflect.Field path = PLVideoTextureView.class.getDeclaredField("videoPath");
        path.setAccessible(true);
        return player.isPlaying() ? (String) path.get(player) : null;
    }

    /** The description button shows the room's description, and a second tap hides it again. */
    static void descriptionToggles(Activity a, String description) throws Exception {
        // Sets the start state: if the description is already open, one tap closes it, so the
        // checks below hold whichever way the room opened.
        if (shown(a, R.id.see_list_item_detail__living_fragment__header_title)) click(a, R.id.img_live_desc_show);
        assertTrue(TestSupport.waitFor(() -> !shown(a, R.id.see_list_item_detail__living_fragment__header_title)));
        click(a, R.id.img_live_desc_show);
        assertTrue(shown(a, R.id.see_list_item_detail__living_fragment__header_title));
        assertEquals(description, text(a, R.id.see_list_item_detail__living_fragment__header_title));
        click(a, R.id.img_live_desc_show);
        assertTrue(TestSupport.waitFor(() -> !shown(a, R.id.see_list_item_detail__living_fragment__header_title)));
    }

    @Test
    public void liveRoomShowsTheNotWifiOverlayThenPlaysWithFeedCommentsPayersAndShare() throws Exception {
        final LivingListItemDetailActivity room = open(1008, "城市读书月启动仪式直播");
        View root = room.getWindow().getDecorView();
        // Robolectric's network is not Wi-Fi: the room asks before playing
        assertTrue(shown(room, R.id.layout_live_refresh));
        assertEquals(room.getString(R.string.special_not_wifi), text(room, R.id.tv_refresh_alert));
        assertNull(playing(room));
        // Tapping the overlay is the user's consent to play on a network that is not Wi-Fi.
        click(room, R.id.layout_live_refresh);
        assertTrue(TestSupport.waitFor(() -> playing(room) != null));
        // The live stream address ends with the room id, 1008.
        assertEquals("rtmp://127.0.0.1/live/1008", playing(room));
        assertEquals("直播中", text(room, R.id.tv_live_top_info_status));
        assertTrue(text(room, R.id.tv_live_joinnum).endsWith("人参与"));
        assertTrue(TestSupport.texts(root).toString().contains("读书月将持续一个月"));
        descriptionToggles(room, "主会场设在市图书馆，嘉宾现场分享阅读心得。");
        TestSupport.screenshot(room, "live_room");

        // order: the feed turns around
        String first = TestSupport.texts(room.findViewById(R.id.detail_living_list)).get(0);
        // The top text was captured before this tap; the wait passes once a different text is on
        // top, showing that the order changed.
        click(room, R.id.ll_live_order);
        assertTrue(TestSupport.waitFor(() -> !TestSupport.texts(room.findViewById(R.id.detail_living_list)).get(0).equals(first)));

        // comments tab
        click(room, R.id.see_list_item_detail_btn_discussing);
        // Index 1 of the content pager is the comment page.
        assertEquals(1, ((ViewPager) room.findViewById(R.id.viewpager_detail_fragment_content)).getCurrentItem());
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(room.findViewById(R.id.detail_comment_list)).contains("编辑老李：直播画面很清晰。")));

        // payers: the first payer's face, and the list in a sheet
        assertTrue(shown(room, R.id.see_list_item_detail_lay_user));
        click(room, R.id.see_list_item_detail_lay_user);
        // The latest dialog is the payer sheet this tap opened; its list fills in afterwards.
        Dialog payers = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(payers.getWindow().getDecorView()).contains("编辑老李")));
        payers.dismiss();

        // share: the share panel opens
        click(room, R.id.see_list_item_detail_share);
        Dialog share = ShadowDialog.getLatestDialog();
        // A different dialog that is showing means the share tap opened its own panel.
        assertTrue(share != payers && share.isShowing());
    }

    @Test
    public void playbackAndNotStartedRoomsWithReminder() throws Exception {
        // On Wi-Fi, playback starts without the overlay tap.
        wifi();
        final LivingListItemDetailActivity playback = open(1010, "马拉松赛事直播回顾");
        assertTrue(TestSupport.waitFor(() -> playing(playback) != null));
        // An ended room plays a recorded file under /files/video named by its id, not a live
        // stream.
        assertTrue(playing(playback).endsWith("/files/video/1010.mp4"));
        assertTrue(shown(playback, R.id.layout_live_time));
        assertEquals("已结束", text(playback, R.id.tv_live_top_info_status));
        descriptionToggles(playback, "两万名选手参赛。");
        TestSupport.screenshot(playback, "live_playback");
        playback.finish();

        final LivingListItemDetailActivity soon = open(1009, "新能源汽车展览会直播预告");
        assertNull(playing(soon));
        assertTrue(shown(soon, R.id.layout_live_notstart));
        assertEquals("预告", text(soon, R.id.tv_live_top_info_status));
        descriptionToggles(soon, "展会明天上午九点开幕。");
        TextView alert = (TextView) soon.findViewById(R.id.btn_startAlert);
        assertTrue(shown(soon, R.id.btn_startAlert));
        // The stored reminder is checked through ReminderManager2 directly, not only the button
        // label.
        assertFalse(ReminderManager2.hasReminder(soon, 1009));
        assertEquals("开播提醒", alert.getText().toString());
        // The first tap stores the reminder, relabels the button and shows a toast.
        alert.performClick();
        assertTrue(ReminderManager2.hasReminder(soon, 1009));
        assertEquals("已设置开播提醒", alert.getText().toString());
        assertEquals("已设置开播提醒", ShadowToast.getTextOfLatestToast());
        // A second tap removes the reminder and restores the label, so the button toggles.
        alert.performClick();
        assertFalse(ReminderManager2.hasReminder(soon, 1009));
        assertEquals("开播提醒", alert.getText().toString());
    }

    @Test
    public void commentAndTipGoThroughTheLoginGateAndTheTipStaysUnpaid() throws Exception {
        wifi();
        final LivingListItemDetailActivity room = open(1008, "城市读书月启动仪式直播");
        // not logged in: comment and tip both lead to the login screen
        click(room, R.id.see_list_item_detail_comment);
        assertEquals(NewLoginActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The tip tap leads to login as well, and its intent carries isdetail and isRedirectLogin.
        click(room, R.id.see_list_item_detail_tv_pay);
        Intent toLogin = shadowOf(room).getNextStartedActivity();
        assertTrue(toLogin.getBooleanExtra("isdetail", false) && toLogin.getBooleanExtra("isRedirectLogin", false));

        // a WeChat user without a phone is led to bind one first; once it has one, the comment box opens
        login("{\"success\":true,\"uid\":103,\"uType\":3,\"mobile\":\"\",\"nickName\":\"微信用户\"}");
        // uType 3 with an empty mobile: the comment tap starts a screen with isBingPhone set
        // instead of opening the comment box.
        click(room, R.id.see_list_item_detail_comment);
        assertTrue(shadowOf(room).getNextStartedActivity().getBooleanExtra("isBingPhone", false));
        assertEquals(room.getString(R.string.please_bing_phone_msg), ShadowToast.getTextOfLatestToast());
        // The same account with a mobile number; now the tap starts no activity and opens the
        // comment sheet.
        login("{\"success\":true,\"uid\":103,\"uType\":3,\"mobile\":\"13900000103\",\"nickName\":\"微信用户\"}");
        click(room, R.id.see_list_item_detail_comment);
        assertNull(shadowOf(room).getNextStartedActivity());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        EditText input = findEdit(sheet.getWindow().getDecorView());
        // The nanoTime suffix, 0 to 99999, makes this comment unlikely to match an older one on
        // the same server.
        input.setText("现场气氛热烈 " + System.nanoTime() % 100000);
        final String said = input.getText().toString();
        // The confirm button is found by its base_sure text.
        clickText(sheet.getWindow().getDecorView(), room.getString(R.string.base_sure));
        assertTrue(TestSupport.waitFor(() -> !sheet.isShowing()));
        // Checked on the server through the comment API and then in the room's list, which shows
        // it as nickname, colon, text.
        assertTrue(NewsDetailTest.fetch("/api/getComments?rootID=1008&sourceType=1").contains(said));
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(room.findViewById(R.id.detail_comment_list)).contains("微信用户：" + said)));

        // tip: a zero amount is refused, a real one goes to the billing stand-in, which answers unpaid
        CacheManager.get(room).put("cache_config", NewsDetailTest.fetch("/api/getConfig"));
        click(room, R.id.see_list_item_detail_tv_pay);
        Dialog pay = ShadowDialog.getLatestDialog();
        EditText amount = (EditText) pay.findViewById(R.id.pay_view_amount_tv);
        // 0.66 is the amount the dialog opens with.
        assertEquals("0.66", amount.getText().toString());
        amount.setText("0");
        // With 0 the pay dialog stays and a new dialog asks for an amount; that one becomes the
        // latest dialog.
        pay.findViewById(R.id.pay_view_sure_tv).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(tip.getWindow().getDecorView()).contains("请输入赞赏金额"));
        tip.dismiss();
        amount.setText("1.5");
        pay.findViewById(R.id.pay_view_sure_tv).performClick();
        // The wait's result is not asserted; the next line fails if the dialog still shows.
        TestSupport.waitFor(() -> !pay.isShowing());
        assertFalse(pay.isShowing());
        // No new dialog and no started activity: the unpaid answer only closes the pay dialog.
        assertTrue(ShadowDialog.getLatestDialog() == tip);
        assertNull(shadowOf(room).getNextStartedActivity());
    }

    static EditText findEdit(View v) {
        // Depth-first; the first EditText in child order wins, and null means there is none.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEdit(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    static boolean clickText(View v, String text) {
        // The whole text must match exactly; the first match in depth-first order is clicked, and
        // its performClick result decides whether the search stops.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (clickText(g.getChildAt(i), text)) return true;
        }
        return false;
    }
}
