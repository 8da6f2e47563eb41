package com.raltetix.news.changchunrb.member;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.memberCenter.ui.NewLoginActivity;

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

/** Job 23 (and the register/login score events of job 29): sign-in through the ShareSDK stand-in → loginByOther. */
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

    private NewLoginActivity signInWithWechat() {
        NewLoginActivity login = Member.launch(NewLoginActivity.class, null);
        Member.tap(login, R.id.ll_newlogin_wx);
        return login;
    }

    @Test
    public void wechatSignInCreatesTheMemberAndLogsInAgainLater() throws Exception {
        HashMap<String, Object> info = new HashMap<>();
        info.put("nickname", "微信新读者");
        info.put("headimgurl", "");
        Platform.setTestUser("wx-openid-test-23", "微信新读者", info);

        NewLoginActivity login = signInWithWechat();
        assertTrue(TestSupport.waitFor(login::isFinishing));
        Account first = Account.objectFromData(Member.cache().getAsString("login"));
        assertEquals("微信新读者", first.getNickName());
        assertEquals(3, first.getuType());
        assertEquals("wx-openid-test-23", Member.cache().getAsString("thirdCode"));
        // a new member gets the register score (type 1): 20 points, told in a toast
        assertTrue(TestSupport.waitFor(() -> Member.toasted(login.getString(R.string.jifen_register_success) + "20积分")));
        assertEquals(20, Member.baseInfo(first.getUid()).getInt("scores"));

        // the same sign-in later finds the same member and gives the login score (type 2)
        Member.cache().remove("login");
        NewLoginActivity again = signInWithWechat();
        assertTrue(TestSupport.waitFor(again::isFinishing));
        assertEquals(first.getUid(), Account.objectFromData(Member.cache().getAsString("login")).getUid());
        assertTrue(TestSupport.waitFor(() -> Member.baseInfo(first.getUid()).getInt("scores") == 25));
    }

    @Test
    public void failedSignInTellsTheUserAndStoresNothing() throws Exception {
        NewLoginActivity login = signInWithWechat(); // no signed-in user: the platform reports an error
        assertTrue(Member.toasted(login.getString(R.string.auth_error)));
        assertFalse(login.isFinishing());
        assertNull(Member.cache().getAsString("login"));
    }
}
