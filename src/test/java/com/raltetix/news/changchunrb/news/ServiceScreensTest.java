/*
 * Robolectric tests that open ServiceComonActivityK with different "style" extras, check which
 * fragment fills R.id.service_comon_fl and what text it shows, and then drive the Youzan shop tab
 * and its sign-in presenter. setUp starts the local server and keeps its base URL in server, which
 * the tests use to build page and image URLs and to restore the "reader.server" property. tearDown
 * drops sticky EventBus events and the cached "login" entry, so an account saved by the shop tab
 * test never carries into another test. Every screen is opened through open, so each start carries
 * the same extras.
 */
package com.raltetix.news.changchunrb.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.bean.Column;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.home.column.YouzanLoginPresenter;
import com.raltetix.news.changchunrb.home.ui.YouZanTabBasicFragment;
import com.raltetix.news.changchunrb.home.ui.newsFragments.NewsColumnListFragment;
import com.raltetix.news.changchunrb.home.ui.service.HomeServiceClassifyFragmentK;
import com.raltetix.news.changchunrb.home.ui.service.HomeServiceFragment;
import com.raltetix.news.changchunrb.home.ui.service.ServiceComonActivityK;
import com.raltetix.news.changchunrb.home.view.LoginView;
import com.youzan.androidsdk.event.AbsAuthEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: the service screens through ServiceComonActivityK's styles, and the Youzan shop tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServiceScreensTest {
    /**
     * Base URL from TestSupport.startServer; page, image and "reader.server" values are all built
     * from it.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
        // The shop tab test puts an account under "login"; removing it here leaves the next test
        // logged out.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).remove("login");
    }

    /**
     * Puts the style, the column name and the whole Column into the Intent, then runs setup and
     * visible so the fragment is attached and laid out before callers look up its views.
     */
    static ServiceComonActivityK open(String style, Column c) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceComonActivityK.class)
                .putExtra("style", style).putExtra("columnName", c.getColumnName()).putExtra("column", c);
        return Robolectric.buildActivity(ServiceComonActivityK.class, intent).setup().visible().get();
    }

    @Test
    public void serviceColumnShowsSubColumnGridAndArticleList() throws Exception {
        // The 服务 style over column 4 should host HomeServiceFragment; its sub-column grid loads
        // asynchronously, so the texts are read only after waitFor sees the first cell.
        ServiceComonActivityK a = open("服务", NewsListTest.column(4, "服务", "服务", 0));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.service_comon_fl) instanceof HomeServiceFragment);
        View root = a.getWindow().getDecorView();
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(root).contains("便民查询")));
        assertTrue(TestSupport.texts(root).contains("办事指南"));
        // The condition never holds and the result is ignored, so the call only gives pending
        // loads time to finish before the screenshot.
        TestSupport.waitFor(() -> false);
        TestSupport.screenshot(a, "news_service");

        // A news cell opens its list through the 直播 style.
        View cell = (View) NewsListTest.textView(root, "办事指南").getParent();
        cell.performClick();
        ServiceComonActivityK list = TestSupport.follow(a, ServiceComonActivityK.class);
        NewsColumnListFragment f = (NewsColumnListFragment) list.getSupportFragmentManager().findFragmentById(R.id.service_comon_fl);
        // The 办事指南 cell carries columnId 41, the same column the last part of the test opens
        // directly.
        assertEquals(41, f.column.columnId);
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(list.getWindow().getDecorView()).contains("公积金提取新规解读")));
        // A service cell opens through its own style (服务).
        ((View) NewsListTest.textView(root, "社区服务").getParent()).performClick();
        // 社区服务 is a service cell, so it opens another ServiceComonActivityK that again hosts
        // HomeServiceFragment rather than a news list.
        ServiceComonActivityK community = TestSupport.follow(a, ServiceComonActivityK.class);
        assertTrue(community.getSupportFragmentManager().findFragmentById(R.id.service_comon_fl) instanceof HomeServiceFragment);

        // A service column without sub-columns shows its articles (ArticlePresenter → ArticleView).
        ServiceComonActivityK guide = open("服务", NewsListTest.column(41, "办事指南", "新闻", 0));
        View guideRoot = guide.getWindow().getDecorView();
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(guideRoot).contains("社保卡补办流程一览")));
    }

    @Test
    public void serviceClassifyShowsEachClassWithItsColumns() throws Exception {
        ServiceComonActivityK a = open("服务分类", NewsListTest.column(2, "本地", "本地", 0));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.service_comon_fl) instanceof HomeServiceClassifyFragmentK);
        View root = a.getWindow().getDecorView();
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(root).containsAll(List.of("朝阳区", "南关区", "德惠市", "榆树市"))));
        List<String> texts = TestSupport.texts(root);
        // Checks the order of the texts: each class heading comes before its own columns and after
        // the previous class's columns, e.g. 城区 before 朝阳区, and 县市 after 南关区 but before 德惠市.
        assertTrue(texts.indexOf("城区") < texts.indexOf("朝阳区") && texts.indexOf("县市") > texts.indexOf("南关区")
                && texts.indexOf("县市") < texts.indexOf("德惠市"));
    }

    @Test
    public void youzanTabLoadsShopPageAndReloadsAfterSignIn() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        // Two rounds, with a new fragment each time: null runs as a visitor, and the JSON account
        // for uid 90001 is cached under "login" before its fragment is created.
        for (String account : new String[]{null, "{\"uid\":90001,\"nickName\":\"读者\",\"mobile\":\"13800000000\",\"faceUrl\":\"" + server + "/img/face90001.png\"}"}) {
            if (account != null) CacheManager.getInstance(host).put("login", account);
            YouZanTabBasicFragment f = new YouZanTabBasicFragment();
            Bundle args = new Bundle();
            args.putString("url", server + "/pages/service.html");
            args.putString("isYouZan", "{\"isYouZan\":1}");
            f.setArguments(args);
            // commitNow runs the fragment's lifecycle at once, so its browser exists and has
            // loaded the URL when the next line reads it.
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commitNow();
            assertEquals(server + "/pages/service.html", shadowOf(f.browser).getLastLoadedUrl());
            // The shop's sign-in host goes to the stand-in: its session (a visitor's, or this reader's on this device)
            // reaches LoginView, which reloads the page.
            assertTrue(TestSupport.waitFor(() -> shadowOf(f.browser).getReloadInvocations() == 1));
            List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("YouZanTabBasicFragment");
            // The fragment's last log line holds the sign-in answer; it must carry code 0 and
            // either the visitor id or the uid joined to the device value.
            String answer = log.get(log.size() - 1).msg;
            assertTrue(answer, answer.contains("\"code\":0") && answer.contains(account == null ? "\"visitor\"" : "\"90001@3b658ee2fd506810\""));
        }
    }

    @Test
    public void shopSignInReportsSuccessAsSuccessAndFailureAsFailure() throws Exception {
        final List<String> got = new ArrayList<>();
        // An empty AbsAuthEvent is enough here; the LoginView records each outcome in got, in
        // arrival order.
        YouzanLoginPresenter presenter = new YouzanLoginPresenter(RuntimeEnvironment.getApplication(), new AbsAuthEvent() {
        }, new LoginView() {
            public void onSuccess(String result) { got.add("success"); }
            public void onFail(String result) { got.add("fail"); }
        });
        presenter.login("shop", "secret", "90001", "读者", 0, "13800000000", "", "", "3b658ee2fd506810");
        // A sign-in with complete values must give exactly one callback before the failing case
        // starts.
        assertTrue(TestSupport.waitFor(() -> got.size() == 1));
        // Points "reader.server" at port 1 on the loopback address, where the test expects the
        // token request to fail; the finally restores the server URL even if the wait fails.
        System.setProperty("reader.server", "http://127.0.0.1:1");
        try {
            presenter.initToken("shop", "secret");
            assertTrue(TestSupport.waitFor(() -> got.size() == 2));
        } finally {
            System.setProperty("reader.server", server);
        }
        // Comparing the whole list proves the order: the success arrived as onSuccess and the
        // failure as onFail, not the reverse.
        assertEquals(List.of("success", "fail"), got);
    }
}
