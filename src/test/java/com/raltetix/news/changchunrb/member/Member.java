/*
 * Static helpers that let the member-centre tests drive screens and the local test server without
 * a device. start seeds the server and the "cache_config" entry. launch builds a visible activity,
 * type, tap and textOf act on views by id, and toasted, confirmDialog and latestDialog read
 * Robolectric's record of toasts and dialogs. tap runs the main looper after each click, and
 * waitWithClock also moves the clock for delayed work. Tests pair start in @Before with reset in
 * @After, because the cache, EventBus, application flags and shared preferences outlive a single
 * test.
 */
package com.raltetix.news.changchunrb.member;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.core.cache.CacheManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import cn.sharesdk.framework.Platform;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers shared by the member-centre tests. */
public final class Member {
    private Member() {
    }

    /** The server stand-in, and the config the launcher stores ("cache_config": default country 中国,0086). */
    static void start() throws Exception {
        TestSupport.startServer();
        // The config is fetched from the server and cached as a raw string, the way the screens
        // expect to find it. It must be in place before any screen is launched.
        cache().put("cache_config", get("/api/getConfig"));
    }

    /** Undoes what the tests or the screens leave in process-wide state. */
    public static void reset() throws Exception {
        EventBus.getDefault().removeAllStickyEvents();
        // These are the keys that start and the tests write; other cache entries are left as they
        // are.
        cache().remove("login");
        cache().remove("thirdCode");
        cache().remove("cache_config");
        // The login flags live on the application instance and a static field, so they keep their
        // values between tests in one process unless cleared here.
        ReaderApplication.getInstace().isLogins = false;
        ReaderApplication.getInstace().isLoginOthers = false;
        ReaderApplication.isThirdParyLogin = false;
        Platform.setTestUser(null, null, null);
        // commit writes the cleared preferences at once, before the next test begins.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().clear().commit();
        // Idling last runs whatever main-thread work the clears or finishing screens queued,
        // before the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static CacheManager cache() {
        return CacheManager.getInstance(RuntimeEnvironment.getApplication());
    }

    static String get(String path) throws Exception {
        return TestSupport.get(path);
    }

    /** A form POST to the server stand-in, as the app's member calls send it. */
    static JSONObject post(String path, String form) throws Exception {
        return new JSONObject(TestSupport.post(path, form));
    }

    /** The verification code the server's SMS or voice call last carried to this phone, as its owner reads it. */
    static String codeSentTo(String phone) {
        return TestSupport.server().codeSentTo(phone);
    }

    /** A member registered on the server as the app does it: a code sent to the phone, then registerEx with it. */
    static JSONObject register(String nickName, String mobile, String password) throws Exception {
        // The code has to be requested first so that the server holds one for this mobile for
        // registerEx to check. The values are joined as they are, so they must not contain & or =.
        post("/api/getSMSCode", "mobile=" + mobile);
        return post("/api/registerEx", "nickName=" + nickName + "&mobile=" + mobile + "&password=" + password + "&verifyCode=" + codeSentTo(mobile));
    }

    /** Types into an EditText of the screen. */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper with the clock moving on, so delayed work (the 2 s before the login after an invite code) runs. */
    static boolean waitWithClock(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        return TestSupport.waitFor(() -> {
            // Each poll moves the main looper's clock by 500 ms and runs what became due. A 2 s
            // delay is therefore reached after about four polls.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return condition.call();
        });
    }

    /** The user's record as the server stand-in now holds it. */
    static JSONObject baseInfo(int uid) throws Exception {
        return new JSONObject(get("/api/getUserBaseInfo?uid=" + uid));
    }

    static <T extends Activity> T launch(Class<T> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // With null extras the intent stays bare, which is how several screens open the login.
        if (extras != null) intent.putExtras(extras);
        // setup takes the activity through create, start and resume, and visible attaches its
        // window, so views are laid out and clickable when it is returned.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Whether a toast with this text was shown in this test. */
    static boolean toasted(String text) {
        // showedToast looks at every toast recorded since the last ShadowToast.reset, so a toast
        // from an earlier step still counts.
        return ShadowToast.showedToast(text);
    }

    /** A user's tap: the click, then the main looper runs (ButterKnife's click debouncer opens again after it). */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle runs everything already queued on the main looper without moving the clock; delayed
        // tasks keep waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the dialog shown last and taps its positive button. */
    static String confirmDialog() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.getContentView()).getText().toString();
        // The positive button is what lets a confirmed flow, such as a code request, go on.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return text;
    }

    /** ClickGuard drops taps within 500 ms of the last one it let through. */
    static void pauseForClickGuard() throws InterruptedException {
        // 550 ms gives a 50 ms margin over the 500 ms window. It sleeps in real time rather than
        // moving the looper clock.
        Thread.sleep(550);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
