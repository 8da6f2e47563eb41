/*
 * Drives the login screen's wechat row through Platform, whose signed-in user is set with
 * Platform.setTestUser, and checks what the app stores and shows afterwards. A first sign-in must
 * create the member with the platform nickname, upload the platform picture as the face, and cache
 * the account and third-party code. It must also lead to the phone-binding screen and award the
 * register points. A repeated sign-in must find the same uid and award login points. Member.start
 * and Member.reset bracket each test, so cached login and server state do not carry over between
 * them.
 */
package com.raltetix.news.changchunrb.member;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.memberCenter.ui.NewLoginActivity;
import com.raltetix.news.changchunrb.memberCenter.ui.NewRegisterActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 23 (and the register/login score events of job 29): sign-in through the ShareSDK stand-in → loginByOther, then the bind-phone gate. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @Before
    public void start() throws Exception {
        Member.start();
    }

    @After
    public void clean() throws Exception {
        Member.reset();
    }

    /**
     * Used by both tests. It launches the login screen with no intent extras and taps the wechat
     * row. The outcome arrives asynchronously, so callers wait on isFinishing or check toasts.
     */
    private NewLoginActivity signInWithWechat() {
        NewLoginActivity login = Member.launch(NewLoginActivity.class, null);
        Member.tap(login, R.id.ll_newlogin_wx);
        return login;
    }

    @Test
    public void wechatSignInCreatesTheMemberAndLogsInAgainLater() throws Exception {
        // The test expects the nickname and headimgurl entries of this map to become the member's
        // name and face.
        HashMap<String, Object> info = new HashMap<>();
        info.put("nickname", "微信新读者");
        info.put("headimgurl", System.getProperty("reader.server") + "/img/wx-face-23");
        Platform.setTestUser("wx-openid-test-23", "微信新读者", info);

        NewLoginActivity login = signInWithWechat();
        assertTrue(TestSupport.waitFor(login::isFinishing));
        Account first = Account.objectFromData(Member.cache().getAsString("login"));
        assertEquals("微信新读者", first.getNickName());
        assertEquals(3, first.getuType());
        assertEquals("wx-openid-test-23", Member.cache().getAsString("thirdCode"));
        // the picture went up through uploadFile: the member's face is the uploaded copy on the platform
        assertTrue(first.getFaceUrl().startsWith(System.getProperty("reader.server") + "/files/upload/"));
        // The server prefix is stripped from the face URL so both Member.get calls use paths on
        // the same server. The content at the uploaded path must equal the content at the original
        // picture path.
        assertEquals(Member.get("/img/wx-face-23"), Member.get(first.getFaceUrl().substring(System.getProperty("reader.server").length())));
        // no phone yet: the member is led to bind one
        assertTrue(TestSupport.follow(login, NewRegisterActivity2.class).getIntent().getBooleanExtra("isBingPhone", false));
        assertTrue(Member.toasted(login.getString(R.string.please_bing_phone_msg)));
        // a new member gets the register score (type 1): 20 points, told in a toast
        assertTrue(TestSupport.waitFor(() -> Member.toasted(login.getString(R.string.jifen_register_success) + "20积分")));
        // 20 points, from the register score alone, since nothing else has been earned yet.
        assertEquals(20, Member.baseInfo(first.getUid()).getInt("scores"));

        // the same sign-in later (now without a picture) finds the same member and gives the login score (type 2)
        info.put("headimgurl", "");
        // Removing the cached login means the account read back below must come from the second
        // sign-in, not the first.
        Member.cache().remove("login");
        NewLoginActivity again = signInWithWechat();
        assertTrue(TestSupport.waitFor(again::isFinishing));
        assertEquals(first.getUid(), Account.objectFromData(Member.cache().getAsString("login")).getUid());
        // 25 is the 20 register points plus 5 for the login. waitFor is used because the new total
        // may arrive after the screen has finished.
        assertTrue(TestSupport.waitFor(() -> Member.baseInfo(first.getUid()).getInt("scores") == 25));
    }

    @Test
    public void failedSignInTellsTheUserAndStoresNothing() throws Exception {
        NewLoginActivity login = signInWithWechat(); // no signed-in user: the platform reports an error
        // Without setTestUser no user is signed in on the platform, so the auth_error toast must
        // show.
        assertTrue(Member.toasted(login.getString(R.string.auth_error)));
        assertFalse(login.isFinishing());
        // No account in the cache means a later screen cannot read the failed attempt as a
        // sign-in.
        assertNull(Member.cache().getAsString("login"));
    }
}
