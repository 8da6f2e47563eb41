/*
 * Walks the forgotten-password and phone-binding flows of NewRegisterActivity2. A password is
 * reset from the login screen or from direct extras, with an SMS or voice code read back from the
 * server. A phone is bound to a member logged in by a third-party code and is then changed from
 * the personal info screen. The server side is checked through /api/loginEx, which returns the
 * account's uid, and /api/loginByOtherEx, which returns the bound mobile. The shared steps live in
 * bindScreen, refused, submitPhone and submitCode, and every tap comes after a ClickGuard pause so
 * none is dropped.
 */
package com.raltetix.news.changchunrb.member;

import android.os.Bundle;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.common.SessionState;
import com.raltetix.news.changchunrb.memberCenter.ui.NewLoginActivity;
import com.raltetix.news.changchunrb.memberCenter.ui.NewRegisterActivity2;
import com.raltetix.news.changchunrb.memberCenter.ui.PersonalInfoActivity;
import com.raltetix.news.changchunrb.util.Encryptor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 25: forgotten password from the login screen; binding and changing the phone of a third-party member. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAndPasswordTest {

    @Before
    public void start() throws Exception {
        Member.start();
    }

    @After
    public void clean() throws Exception {
        Member.reset();
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        // The server gets the encrypted form, as the app sends it. The plain "new-pass" typed on
        // the login screen later therefore matches the reset password.
        Member.register("忘记密码", "13900000025", Encryptor.encrypt("old-pass"));
        NewLoginActivity login = Member.launch(NewLoginActivity.class, null);
        Member.type(login, R.id.edt_login_phone, "13900000025");
        Member.pauseForClickGuard();
        Member.tap(login, R.id.newlogin_forget_password_tv);
        NewRegisterActivity2 forget = TestSupport.follow(login, NewRegisterActivity2.class);
        // The phone typed on the login screen is carried over and filled in here.
        assertEquals("13900000025", Member.textOf(forget, R.id.edit_phone_num));
        // The missing register title shows that the screen opened in its forgot-password mode.
        assertFalse(TestSupport.texts(forget.getWindow().getDecorView()).contains(forget.getString(R.string.str_register)));

        // no new password: refused before any request
        Member.pauseForClickGuard();
        // With no code and no password, the local check stops the tap with the new-password toast
        // before any request.
        Member.tap(forget, R.id.btn_regist);
        assertTrue(Member.toasted(forget.getString(R.string.str_input_new_pwd)));

        // smsCode, shared from RegisterTest, types the phone, confirms the dialog and returns the
        // code the server recorded.
        String code = RegisterTest.smsCode(forget, "13900000025");
        Member.type(forget, R.id.edt_regist_code, code);
        Member.type(forget, R.id.edt_regist_pwd_one, "new-pass");
        Member.pauseForClickGuard();
        Member.tap(forget, R.id.btn_regist);
        assertTrue(TestSupport.waitFor(forget::isFinishing));
        assertTrue(Member.toasted(forget.getString(R.string.FORGETPW_SUCCESS_INFO)));

        // the login screen now logs in with the new password
        Member.type(login, R.id.edt_login_password, "new-pass");
        Member.tap(login, R.id.btn_login);
        assertTrue(TestSupport.waitFor(login::isFinishing));
    }

    @Test
    public void forgottenPasswordIsResetWithAVoiceCode() throws Exception {
        int uid = Member.register("语音找回", "13900000325", Encryptor.encrypt("old-pass")).getInt("uid");
        Bundle extras = new Bundle();
        // isForgetOrRegist 2 with forgetPhone opens the same forgot mode directly, without the
        // login screen.
        extras.putInt("isForgetOrRegist", 2);
        extras.putString("forgetPhone", "13900000325");
        NewRegisterActivity2 forget = Member.launch(NewRegisterActivity2.class, extras);
        String code = RegisterTest.voiceCode(forget, "13900000325");
        Member.type(forget, R.id.edt_regist_pwd_one, "new-pass");
        // submitCode first sends a wrong code, checks the refusal, then sends the right one.
        submitCode(forget, code);
        assertTrue(Member.toasted(forget.getString(R.string.FORGETPW_SUCCESS_INFO)));
        // The encrypted new password logs in to the same uid, so the reset changed this account's
        // password.
        assertEquals(uid, Member.post("/api/loginEx", "mobile=13900000325&password=" + Encryptor.encrypt("new-pass")).getInt("uid"));
    }

    @Test
    public void codeSentToOnePhoneBindsNoOther() throws Exception {
        NewRegisterActivity2 screen = bindScreen("wb-test-326");
        // the SMS code, then the voice code, of the member's own phone typed with another number: both refused
        String code = RegisterTest.smsCode(screen, "13900000326");
        // The code belongs to 13900000326 but is sent with 13900000426, so the server refuses it.
        refused(screen, "13900000426", code);
        code = RegisterTest.voiceCode(screen, "13900000326");
        refused(screen, "13900000426", code);
        // An empty mobile in the answer shows that neither refused attempt bound a phone.
        assertEquals("", Member.post("/api/loginByOtherEx", "code=wb-test-326&uType=1").getString("mobile"));
        // with its own number the voice code binds it
        Member.type(screen, R.id.edit_phone_num, "13900000326");
        Member.pauseForClickGuard();
        Member.tap(screen, R.id.btn_regist);
        assertTrue(TestSupport.waitFor(screen::isFinishing));
        assertEquals("13900000326", Member.post("/api/loginByOtherEx", "code=wb-test-326&uType=1").getString("mobile"));
    }

    /** The bind-phone screen of a new Weibo member without a phone. */
    private static NewRegisterActivity2 bindScreen(String code) throws Exception {
        // A new code with uType=1 creates a member without a phone. Its answer is cached as the
        // login the screen reads.
        JSONObject member = Member.post("/api/loginByOtherEx", "code=" + code + "&uType=1&nickName=微博读者");
        Member.cache().put("login", member.toString());
        // The third-party code is cached beside the login; Member.reset removes both keys.
        Member.cache().put("thirdCode", code);
        Bundle bind = new Bundle();
        // isBingPhone true opens the screen in its bind mode.
        bind.putBoolean("isBingPhone", true);
        return Member.launch(NewRegisterActivity2.class, bind);
    }

    /** Types the number and the code and taps the button: the server's refusal is shown and the screen stays. */
    private static void refused(NewRegisterActivity2 screen, String phone, String code) throws Exception {
        Member.type(screen, R.id.edit_phone_num, phone);
        Member.type(screen, R.id.edt_regist_code, code);
        Member.pauseForClickGuard();
        // Clearing the recorded toasts makes the wait below see only a toast from this tap, not
        // one from an earlier refusal.
        ShadowToast.reset();
        Member.tap(screen, R.id.btn_regist);
        assertTrue(TestSupport.waitFor(() -> Member.toasted(screen.getString(R.string.register_vercode_error))));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void thirdPartyMemberBindsThenChangesPhone() throws Exception {
        JSONObject member = Member.post("/api/loginByOtherEx", "code=wb-test-25&uType=1&nickName=微博读者");
        Member.cache().put("login", member.toString());
        Member.cache().put("thirdCode", "wb-test-25");

        Bundle bind = new Bundle();
        bind.putBoolean("isBingPhone", true);
        // isChangePhone false keeps the first-bind mode; the change mode is reached later from the
        // personal info screen.
        bind.putBoolean("isChangePhone", false);
        NewRegisterActivity2 screen = Member.launch(NewRegisterActivity2.class, bind);
        assertTrue(TestSupport.texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.other_bing_phone_title)));
        assertFalse(TestSupport.texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.str_register)));
        submitPhone(screen, "13900000125");
        assertTrue(Member.toasted(screen.getString(R.string.other_binging_phone_succes)));
        // The bound number is also posted as a sticky StringEvent.
        assertEquals("13900000125", EventBus.getDefault().getStickyEvent(SessionState.StringEvent.class).text);
        assertEquals("13900000125", Member.post("/api/loginByOtherEx", "code=wb-test-25&uType=1").getString("mobile"));

        // binding done, the personal info shows the phone; a tap on it opens the change-phone screen
        PersonalInfoActivity info = TestSupport.follow(screen, PersonalInfoActivity.class);
        Member.tap(info, R.id.member_info_phone);
        screen = TestSupport.follow(info, NewRegisterActivity2.class);
        // The change mode is recognised by its action bar title.
        assertEquals(screen.getString(R.string.other_bing_phone_again_text), screen.getSupportActionBar().getTitle());
        submitPhone(screen, "13900000225");
        assertTrue(Member.toasted(screen.getString(R.string.other_changing_phone_succes)));
        // The personal info label is updated in place with the member_info_phone format.
        assertEquals(info.getString(R.string.member_info_phone, "13900000225"), Member.textOf(info, R.id.member_info_phone));
        assertEquals("13900000225", Member.post("/api/loginByOtherEx", "code=wb-test-25&uType=1").getString("mobile"));
    }

    private static void submitPhone(NewRegisterActivity2 screen, String phone) throws Exception {
        // Requests a fresh SMS code for this phone, then runs the wrong-then-right submission.
        submitCode(screen, RegisterTest.smsCode(screen, phone));
    }

    /** A mistyped code: the server refuses it and the screen stays; then the right code, and the screen closes. */
    private static void submitCode(NewRegisterActivity2 screen, String code) throws Exception {
        // Prefixing "0" makes a code the server refuses; for example, 123456 becomes 0123456.
        Member.type(screen, R.id.edt_regist_code, "0" + code);
        Member.pauseForClickGuard();
        // This is done for the same reason as in refused: only a toast from the next tap should
        // satisfy the wait.
        ShadowToast.reset();
        Member.tap(screen, R.id.btn_regist);
        assertTrue(TestSupport.waitFor(() -> Member.toasted(screen.getString(R.string.register_vercode_error))));
        assertFalse(screen.isFinishing());
        Member.type(screen, R.id.edt_regist_code, code);
        Member.pauseForClickGuard();
        Member.tap(screen, R.id.btn_regist);
        assertTrue(TestSupport.waitFor(screen::isFinishing));
    }
}
