/*
 * Checks the login screen when it is launched with no extras. A valid phone and password close the
 * screen, store the account under the "login" cache key and post a sticky AccountEvent. Each local
 * check (agreement checkbox, empty phone, overlong phone, blank password) stops the tap with its
 * own toast or dialog. A wrong password is refused by the server, and nothing is stored. open
 * builds the screen fresh for every test, and clean undoes the cache, event and flag state it
 * leaves.
 */
package com.raltetix.news.changchunrb.member;

import android.widget.EditText;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.common.SessionState;
import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.memberCenter.ui.NewLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 22: login with phone and password on the login screen, started with no extras as several screens do. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginTest {
    /**
     * Built in open before each test; every test works on this one instance.
     */
    private NewLoginActivity login;

    @Before
    public void open() throws Exception {
        Member.start();
        login = Member.launch(NewLoginActivity.class, null);
    }

    @After
    public void clean() throws Exception {
        Member.reset();
    }

    /**
     * Both fields are overwritten on every call, so loginChecksStopBadInput can reuse one screen
     * for all its cases.
     */
    private void type(String phone, String password) {
        ((EditText) login.findViewById(R.id.edt_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText(password);
    }

    @Test
    public void phoneAndPasswordLogIn() throws Exception {
        // The default country shown comes from the cache_config entry that Member.start stored
        // before launch.
        assertTrue(TestSupport.texts(login.getWindow().getDecorView()).contains("中国"));
        type("13800000001", "reader123");
        TestSupport.screenshot(login, "login");
        Member.tap(login, R.id.btn_login);

        // The screen finishes only after the login answer arrives, so this wait also covers the
        // network round trip before the cache and event checks.
        assertTrue(TestSupport.waitFor(() -> login.isFinishing()));
        assertTrue(Member.toasted(login.getString(R.string.login_success)));
        Account stored = Account.objectFromData(Member.cache().getAsString("login"));
        assertEquals(101, stored.getUid());
        assertEquals("读者小王", stored.getNickName());
        // The sticky event outlives the screen on the default EventBus, which is why Member.reset
        // removes all sticky events.
        assertEquals("读者小王", EventBus.getDefault().getStickyEvent(SessionState.AccountEvent.class).account.getNickName());
    }

    @Test
    public void loginChecksStopBadInput() throws Exception {
        // protocol not agreed
        Member.tap(login, R.id.img_checkbox);
        // The checkbox starts checked, so the tap above unchecks it; the tap after the toast
        // checks it again before the next case.
        type("13800000001", "reader123");
        Member.tap(login, R.id.btn_login);
        assertTrue(Member.toasted(login.getString(R.string.login_input_agree)));
        Member.tap(login, R.id.img_checkbox);

        type("", "reader123");
        Member.tap(login, R.id.btn_login);
        // An empty phone is reported in a dialog, not a toast. confirmDialog reads its text and
        // taps the positive button, so later taps reach the screen again.
        assertEquals(login.getString(R.string.login_input_mobile), Member.confirmDialog());

        // Twelve digits, one more than the valid eleven-digit number, trigger the phone-format
        // toast.
        type("138000000011", "reader123");
        Member.tap(login, R.id.btn_login);
        assertTrue(Member.toasted(login.getString(R.string.login_phone_error)));

        // A password of only spaces is treated as empty.
        type("13800000001", "  ");
        Member.tap(login, R.id.btn_login);
        assertTrue(Member.toasted(login.getString(R.string.login_input_pwd)));

        // a wrong password reaches the server, whose message is shown; the screen stays and nothing is stored
        type("13800000001", "reader12");
        Member.tap(login, R.id.btn_login);
        assertTrue(TestSupport.waitFor(() -> Member.toasted("密码错误")));
        assertFalse(login.isFinishing());
        assertNull(Member.cache().getAsString("login"));
    }
}
