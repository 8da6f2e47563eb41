/*
 * Registers members through the screens. The first test goes from the login screen through user
 * info verification into NewRegisterActivity2, with an SMS code, a password and an invite code.
 * The app then logs in by itself and both screens close. The second test launches the register
 * screen directly with a voice code, after a wrong code and a short password are refused. smsCode
 * and voiceCode, also used by PhoneAndPasswordTest, type the phone, confirm the dialog and return
 * the code the server recorded for that number. Results are checked in the "login" cache entry and
 * on the server through baseInfo and loginEx.
 */
package com.raltetix.news.changchunrb.member;

import android.os.Bundle;
import android.view.View;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.memberCenter.ui.NewLoginActivity;
import com.raltetix.news.changchunrb.memberCenter.ui.NewRegisterActivity2;
import com.raltetix.news.changchunrb.memberCenter.ui.PersonalInfoActivity;
import com.raltetix.news.changchunrb.memberCenter.ui.UserInfoVerifyActivity;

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

/**
 * Jobs 24 and 26: register from the login screen (through the user info verification, as this site's config asks),
 * with a server SMS code and an invite code, then the automatic login that closes the login screen; and with a voice code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegisterTest {

    @Before
    public void start() throws Exception {
        Member.start();
    }

    @After
    public void clean() throws Exception {
        Member.reset();
    }

    /** Asks for the SMS code and returns the code the SMS carries. */
    static String smsCode(NewRegisterActivity2 register, String phone) throws Exception {
        // The phone must be typed before the tap, because the confirm dialog's text begins with
        // it.
        Member.type(register, R.id.edit_phone_num, phone);
        Member.pauseForClickGuard();
        Member.tap(register, R.id.layout_get_code);
        assertTrue(Member.confirmDialog().startsWith(phone));
        // The success toast comes after the server's answer, so the wait holds until the code
        // exists on the server.
        assertTrue(TestSupport.waitFor(() -> Member.toasted(register.getString(R.string.register_vercode_success))));
        return Member.codeSentTo(phone);
    }

    /** Asks for the voice code and returns the code the call carries. */
    static String voiceCode(NewRegisterActivity2 register, String phone) throws Exception {
        Member.type(register, R.id.edit_phone_num, phone);
        Member.pauseForClickGuard();
        Member.tap(register, R.id.tv_voice_regist);
        Member.confirmDialog();
        // The voice button hides once the request is made. Unlike the SMS path, no toast is
        // checked; waitWithClock also moves the clock in case the hiding is delayed.
        assertTrue(Member.waitWithClock(() -> register.findViewById(R.id.tv_voice_regist).getVisibility() == View.GONE));
        return Member.codeSentTo(phone);
    }

    @Test
    public void verifiedUserRegistersWithSmsAndInviteCodeThenIsLoggedIn() throws Exception {
        // Read before registering, so that the +1 checked later belongs to this registration.
        int invites = Member.baseInfo(101).getInt("inviteNum");
        NewLoginActivity login = Member.launch(NewLoginActivity.class, null);
        Member.pauseForClickGuard();
        // With this site's config, the register button leads to user info verification first.
        Member.tap(login, R.id.btn_regist);

        UserInfoVerifyActivity verify = TestSupport.follow(login, UserInfoVerifyActivity.class);
        Member.type(verify, R.id.edit_verify_name, "李四");
        Member.type(verify, R.id.edit_verify_pwd, "ls-0002");
        Member.pauseForClickGuard();
        Member.tap(verify, R.id.btn_user_info_verify);
        // The verify screen finishes once the server accepts the identity, and it opens the
        // register screen.
        assertTrue(TestSupport.waitFor(verify::isFinishing));

        NewRegisterActivity2 register = TestSupport.follow(verify, NewRegisterActivity2.class);
        String code = smsCode(register, "13900000024");
        Member.type(register, R.id.edt_regist_code, code);
        Member.type(register, R.id.edt_regist_pwd_one, "abc");   // too short: the register screen says so
        Member.pauseForClickGuard();
        Member.tap(register, R.id.btn_regist);
        // The length check is local, and the screen stays for the next attempt.
        assertTrue(Member.toasted(register.getString(R.string.login_pwd_error)));
        Member.type(register, R.id.edt_regist_pwd_one, "secret24");
        // This invite code is expected to credit uid 101, as the inviteNum check below shows.
        Member.type(register, R.id.edt_regist_shareto_code, "A101");
        TestSupport.screenshot(register, "register");
        Member.pauseForClickGuard();
        Member.tap(register, R.id.btn_regist);

        // The automatic login after an invite code runs after a 2 s delay, so the clock must move.
        // Both screens finish when it completes.
        assertTrue(Member.waitWithClock(() -> register.isFinishing() && login.isFinishing()));
        // the login screen under it showed none of its own messages for the register screen's codes
        assertFalse(Member.toasted(login.getString(R.string.NET_ERROR_INFO)) || Member.toasted(login.getString(R.string.login_input_agree)));
        Account account = Account.objectFromData(Member.cache().getAsString("login"));
        assertEquals("13900000024", account.getMobile());
        PersonalInfoActivity info = TestSupport.follow(register, PersonalInfoActivity.class);
        // The collected texts are turned into one string, so the nickname only has to appear
        // inside some text.
        assertTrue(TestSupport.texts(info.getWindow().getDecorView()).toString().contains(account.getNickName()));
        // the server now holds the member: the invite counted for uid 101, the register score (20) given
        assertEquals(invites + 1, Member.baseInfo(101).getInt("inviteNum"));
        assertTrue(TestSupport.waitFor(() -> Member.baseInfo(account.getUid()).getInt("scores") == 20));
        // the verified identity cannot be used twice
        UserInfoVerifyActivity second = Member.launch(UserInfoVerifyActivity.class, new Bundle());
        Member.type(second, R.id.edit_verify_name, "李四");
        Member.type(second, R.id.edit_verify_pwd, "ls-0002");
        Member.pauseForClickGuard();
        Member.tap(second, R.id.btn_user_info_verify);
        assertTrue(TestSupport.waitFor(() -> Member.toasted("该验证信息已被验证过，请确认后再提交。")));
    }

    @Test
    public void voiceCodeRegisterWithItsChecks() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("isForgetOrRegist", 0);
        extras.putString("otherID", "");
        extras.putBoolean("need_login_into_app", false);
        // Launched directly instead of from the login screen, so no login screen has to close
        // afterwards.
        NewRegisterActivity2 register = Member.launch(NewRegisterActivity2.class, extras);

        String code = voiceCode(register, "13900000124");

        // a mistyped code is refused by the server, and its answer is not kept as a login
        Member.type(register, R.id.edt_regist_code, code + "x");
        Member.type(register, R.id.edt_regist_pwd_one, "secret124");
        Member.pauseForClickGuard();
        Member.tap(register, R.id.btn_regist);
        assertTrue(TestSupport.waitFor(() -> Member.toasted(register.getString(R.string.login_register_fail_simple) + "," + register.getString(R.string.register_vercode_error))));
        assertNull(Member.cache().getAsString("login"));
        // a password under 6 characters is refused
        Member.type(register, R.id.edt_regist_code, code);
        Member.type(register, R.id.edt_regist_pwd_one, "abc");
        Member.pauseForClickGuard();
        Member.tap(register, R.id.btn_regist);
        assertTrue(Member.toasted(register.getString(R.string.login_pwd_error)));
        // The screen stays open after the local refusal.
        assertFalse(register.isFinishing());

        Member.type(register, R.id.edt_regist_pwd_one, "secret124");
        Member.pauseForClickGuard();
        Member.tap(register, R.id.btn_regist);
        // waitWithClock is used so that any delayed work before finishing can run.
        assertTrue(Member.waitWithClock(register::isFinishing));
        // follow checks that the finished screen went on to personal info.
        TestSupport.follow(register, PersonalInfoActivity.class);
        Account account = Account.objectFromData(Member.cache().getAsString("login"));
        assertEquals("13900000124", account.getMobile());
        // the new password logs in
        assertEquals(account.getUid(), Member.post("/api/loginEx",
                "mobile=13900000124&password=" + com.raltetix.news.changchunrb.util.Encryptor.encrypt("secret124")).getInt("uid"));
    }
}
