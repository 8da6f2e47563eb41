/*
 * Drives HomeActivity under Robolectric with launch intents that carry a push payload, a launch ad
 * or magic_window extras, and checks the next Intent it starts: the target class and the extras
 * passed on. Every launch goes through HomeScreenTest.launch, so tearDown must call
 * HomeScreenTest.closeAll to destroy those screens. tearDown then undoes shared state a test may
 * leave behind: the cached login, the application's isLogins flag, HomeActivity.isMagicWindowCome
 * and the static CreditActivity.creditsListener. setUp starts the test server and caches its
 * config response under cache_config, so each launch finds it already stored.
 */
package com.raltetix.news.changchunrb.home;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.askbarPlus.ui.AskBarPlusDetailActivity;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.home.ui.HomeActivity;
import com.raltetix.news.changchunrb.home.ui.HomeInviteCodeWebViewActivity;
import com.raltetix.news.changchunrb.jifenMall.CreditActivity;
import com.raltetix.news.changchunrb.newsdetail.ImageViewActivity;
import com.raltetix.news.changchunrb.newsdetail.LinkAndAdvDetailService;
import com.raltetix.news.changchunrb.newsdetail.LinkWebViewActivity;
import com.raltetix.news.changchunrb.newsdetail.LivingListItemDetailActivity;
import com.raltetix.news.changchunrb.newsdetail.LivingPicListItemDetailActivity;
import com.raltetix.news.changchunrb.newsdetail.NewsDetailService;
import com.raltetix.news.changchunrb.newsdetail.NewsSpecialActivity;
import com.raltetix.news.changchunrb.newsdetail.bean.SeeLiving;
import com.raltetix.news.changchunrb.topicPlus.ui.TopicDetailActivity;
import com.raltetix.news.changchunrb.welcome.beans.ConfigResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 and 8: HomeActivity opens the screen a push payload, a launch ad or a Magic Window link names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeRoutingTest {
    /**
     * Base URL from TestSupport.startServer; ad image and page URLs are built on it, so the
     * expected url extras contain the same prefix.
     */
    private String server;
    private CacheManager cache;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        cache = CacheManager.get(RuntimeEnvironment.getApplication());
        // Stored before any launch, so the home screen starts with this config already in the
        // cache.
        cache.put("cache_config", TestSupport.get("/api/getConfig?sid=reader"));
    }

    @After
    public void tearDown() throws Exception {
        // Screens are destroyed first and static state is cleared after, so no screen still
        // running sees the reset values and the next test does not inherit them.
        HomeScreenTest.closeAll();
        // The login is cached only by the credit-page case; removing it, and resetting isLogins
        // with it, keeps later ad launches on the logged-out path.
        cache.remove("login");
        ReaderApplication.getInstace().isLogins = false;
        HomeActivity.isMagicWindowCome = false;
        CreditActivity.creditsListener = null;
    }

    /**
     * Returns only the first Activity the new screen started, or null when it started none; the
     * bad-payload and no-page cases are asserted through that null.
     */
    private Intent started(Intent launch) {
        HomeActivity home = HomeScreenTest.launch(launch);
        return shadowOf(home).getNextStartedActivity();
    }

    private Intent push(String payload) {
        // isFromGeTui marks the launch as coming from a push, and getuiData carries the raw JSON
        // string the screen parses.
        return started(new Intent().putExtra("isFromGeTui", true).putExtra("getuiData", payload));
    }

    private Intent ad(String json) {
        // Gson parses the JSON into ConfigResponse.AdvEntity, which is passed as the extra, so the
        // keys in each test string must match that class's field names.
        ConfigResponse.AdvEntity ad = new Gson().fromJson(json, ConfigResponse.AdvEntity.class);
        return started(new Intent().putExtra("isHasAdArticalContent", true).putExtra("AdArticalContent", ad));
    }

    /**
     * Compares class names of the component; a null intent fails at assertNotNull instead of
     * throwing a NullPointerException.
     */
    private static void assertTarget(Class<? extends Activity> expected, Intent intent) {
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void pushPayloadOpensItsDetailScreen() throws Exception {
        // ty 101 with aid 55 expects the invite-code page, with the push flag passed on, aid as
        // the int news_id and ty as the string article_type "101".
        Intent i = push("{\"ty\":101,\"aid\":55,\"ti\":\"邀请好友得积分\"}");
        assertTarget(HomeInviteCodeWebViewActivity.class, i);
        assertTrue(i.getBooleanExtra("isFromGeTui", false));
        assertEquals(55, i.getIntExtra("news_id", 0));
        assertEquals("101", i.getStringExtra("article_type"));
        // The page is built from the very intent the home screen started, to check that ti becomes
        // its action bar title.
        HomeInviteCodeWebViewActivity page = Robolectric.buildActivity(HomeInviteCodeWebViewActivity.class, i).setup().get();
        assertEquals("邀请好友得积分", page.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void everyPushTypeHasItsScreenAndExtrasAndABadPayloadOpensNothing() throws Exception {
        // Each push launches a fresh home screen in the same test; closeAll destroys all of them
        // at the end. For ty 4 the news_id comes from id.
        Intent i = push("{\"ty\":4,\"id\":1001,\"ti\":\"外链新闻\"}");
        assertTarget(LinkAndAdvDetailService.LinkNewsDetailActivity.class, i);
        assertEquals(1001, i.getIntExtra("news_id", 0));
        assertEquals("外链新闻", i.getStringExtra("news_title"));
        assertEquals("4", i.getStringExtra("article_type"));

        i = push("{\"ty\":1,\"id\":1002,\"ti\":\"图集\"}");
        assertTarget(ImageViewActivity.class, i);
        assertEquals(1002, i.getIntExtra("news_id", 0));

        // Here the id goes out as the string linkID and the title as specialTitle, not as news_id
        // and news_title.
        i = push("{\"ty\":3,\"id\":1003,\"ti\":\"专题\"}");
        assertTarget(NewsSpecialActivity.class, i);
        assertEquals("1003", i.getStringExtra("linkID"));
        assertEquals("专题", i.getStringExtra("specialTitle"));

        i = push("{\"ty\":6,\"id\":1004,\"ti\":\"直播\"}");   // isLivingShowVideo is "0": the picture live room
        assertTarget(LivingPicListItemDetailActivity.class, i);
        // The live room receives a SeeLiving object whose fileId is the push id as a string and
        // whose title is ti.
        SeeLiving live = (SeeLiving) i.getSerializableExtra("seeLiving");
        assertEquals("1004", live.fileId);
        assertEquals("直播", live.title);

        // ty 9 and 103 take their id from aid, as ty 101 did; the other types read id.
        i = push("{\"ty\":9,\"aid\":7,\"ti\":\"问答\"}");
        assertTarget(AskBarPlusDetailActivity.class, i);
        assertEquals(7, i.getIntExtra("news_id", 0));
        assertEquals(1, i.getIntExtra("isAskPlus", 0));

        i = push("{\"ty\":103,\"aid\":8,\"ti\":\"话题\"}");
        assertTarget(TopicDetailActivity.class, i);
        assertEquals(8, i.getIntExtra("news_id", 0));

        i = push("{\"id\":1005,\"ti\":\"普通新闻\"}");   // no or unknown ty: the news detail
        assertTarget(NewsDetailService.NewsDetailActivity.class, i);
        assertEquals(1005, i.getIntExtra("news_id", 0));

        // An empty or unparsable payload starts no screen, so started returns null.
        assertNull(push(""));
        assertNull(push("not json"));
    }

    @Test
    public void launchAdOpensLinkWebOrCreditPageAndMagicWindowOpensItsRoute() throws Exception {
        // A type 0 ad with an ordinary content URL and no login opens the link detail screen, with
        // advID as news_id and article_type "8".
        Intent i = ad("{\"advID\":9001,\"type\":0,\"title\":\"城市阅读节\",\"imgUrl\":\"" + server + "/img/a.png\",\"contentUrl\":\"" + server + "/pages/ad.html?id=9001\"}");
        assertTarget(LinkAndAdvDetailService.LinkNewsDetailActivity.class, i);
        assertEquals(9001, i.getIntExtra("news_id", 0));
        assertEquals("8", i.getStringExtra("article_type"));
        assertEquals("城市阅读节", i.getStringExtra("news_title"));

        // A type 4 ad opens its contentUrl in LinkWebViewActivity unchanged and passes advID as
        // the int fileId.
        i = ad("{\"advID\":9002,\"type\":4,\"title\":\"活动页\",\"contentUrl\":\"" + server + "/pages/ad.html?id=9002\"}");
        assertTarget(LinkWebViewActivity.class, i);
        assertEquals(server + "/pages/ad.html?id=9002", i.getStringExtra("url"));
        assertEquals(9002, i.getIntExtra("fileId", 0));
        assertNull(ad("{\"advID\":9004,\"type\":1,\"title\":\"图片广告\",\"imgUrl\":\"" + server + "/img/b.png\"}"));   // no page for this type

        // With a login cached, a type 0 ad pointing at this mall page opens CreditActivity; the
        // login's uid 990 is appended after the existing query as &uid=990, and a credits listener
        // is set.
        cache.put("login", "{\"success\":true,\"uid\":990,\"nickName\":\"路过的读者\",\"scores\":120}");
        i = ad("{\"advID\":9003,\"type\":0,\"title\":\"积分兑换\",\"contentUrl\":\"" + server + "/pages/mall.html?from=DuiBa\"}");
        assertTarget(CreditActivity.class, i);
        assertEquals(server + "/pages/mall.html?from=DuiBa&uid=990", i.getStringExtra("url"));
        assertNotNull(CreditActivity.creditsListener);

        // The flag, type "4" and id "3001" are passed as strings; the id reaches the route
        // unchanged.
        Intent magic = new Intent().putExtra("magic_window_flag", true).putExtra("magic_window_type", "4").putExtra("magic_window_id", "3001");
        HomeActivity home = HomeScreenTest.launch(magic);
        Intent route = null;
        // Drains every started intent and keeps the last, so the route is checked even if other
        // screens were started before it.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) route = next;
        assertTarget(LivingListItemDetailActivity.class, route);
        assertEquals("3001", route.getStringExtra("magic_window_id"));
    }
}
