/*
 * Drives the country-code picker from the login screen under Robolectric, at a fixed 360x640dp
 * xhdpi size. The login opens with the default country from the config that Member.start caches. A
 * tap opens the choice screen with the current code as an extra. The adapter's header ids group
 * the rows by letter, and tapping a row closes the choice screen and puts its country on the login
 * label. That label is then used by the next login.
 */
package com.raltetix.news.changchunrb.member;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.memberCenter.adapter.CountryCodeAdapter;
import com.raltetix.news.changchunrb.memberCenter.ui.CountryCodeChoiceActivity;
import com.raltetix.news.changchunrb.memberCenter.ui.NewLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Job 27: the country code list (letter headers) chosen from the login screen goes back to it and into the login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CountryCodeTest {

    @Before
    public void start() throws Exception {
        Member.start();
    }

    @After
    public void clean() throws Exception {
        Member.reset();
    }

    @Test
    public void chosenCountryReturnsToLoginAndPrefixesThePhone() throws Exception {
        NewLoginActivity login = Member.launch(NewLoginActivity.class, null);
        assertEquals("中国", Member.textOf(login, R.id.tv_login_country_code));
        // ClickGuard drops a tap within 500 ms of the last one it let through, so this wait makes
        // sure the next tap reaches the screen.
        Member.pauseForClickGuard();
        Member.tap(login, R.id.tv_login_country_code);
        CountryCodeChoiceActivity choice = TestSupport.follow(login, CountryCodeChoiceActivity.class);
        // The default code arrives as the "currentCode" extra and matches the 中国 label checked
        // above.
        assertEquals("0086", choice.getIntent().getStringExtra("currentCode"));

        RecyclerView list = (RecyclerView) choice.findViewById(R.id.member_recycler);
        CountryCodeAdapter adapter = (CountryCodeAdapter) list.getAdapter();
        // rows under one letter share a header; the next letter starts a new one
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));   // 澳大利亚, 澳门
        assertNotEquals(adapter.getHeaderId(1), adapter.getHeaderId(2)); // 德国
        TestSupport.screenshot(choice, "country_codes");

        View korea = null;
        // Only rows laid out inside the 640dp-high list are its children, so this search relies on
        // the configured screen size.
        for (int i = 0; i < list.getChildCount(); i++)
            if (TestSupport.texts(list.getChildAt(i)).contains("韩国")) korea = list.getChildAt(i);
        korea.performClick();
        // waitFor polls until the choice screen finishes; the assertTrue after it fails if the
        // poll gave up first.
        TestSupport.waitFor(choice::isFinishing);
        assertTrue(choice.isFinishing());
        assertEquals("韩国", Member.textOf(login, R.id.tv_login_country_code));

        // the seeded member's number under another country code is another account
        Member.type(login, R.id.edt_login_phone, "13800000001");
        Member.type(login, R.id.edt_login_password, "reader123");
        Member.tap(login, R.id.btn_login);
        // The login answer is asynchronous, so the toast is polled for rather than checked once.
        assertTrue(TestSupport.waitFor(() -> Member.toasted("账号不存在")));
    }
}
