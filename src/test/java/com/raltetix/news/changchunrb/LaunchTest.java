/*
 * Drives the launch path under Robolectric: SplashActivity gets the config from the local test
 * server, or from CacheManager's cache_config entry when offline, and then either opens
 * HomeActivity or shows a message. TestSupport runs the services the splash starts, pumps the main
 * looper and follows started activities, which Robolectric only records. The online test checks
 * the stored config and the home tabs; the offline test tries a cached, a missing and an
 * unreadable config in turn.
 */
package com.raltetix.news.changchunrb;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.home.ui.HomeActivity;
import com.raltetix.news.changchunrb.welcome.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1, and the README's start command: the launcher against the server stand-in, through to the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest {

    @Test
    public void launcherLoadsConfigAndOpensHomeWithServerColumns() throws Exception {
        String server = TestSupport.startServer();
        CacheManager cache = CacheManager.get(RuntimeEnvironment.getApplication());
        // Cleared first, so the splash must fetch the config instead of reusing one from an
        // earlier test.
        cache.remove("cache_config");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        // Runs the services the splash has started so far, which Robolectric otherwise only
        // records.
        TestSupport.runStartedServices();
        assertTrue(TestSupport.waitFor(() -> cache.getAsString("cache_config") != null));
        // The stored config contains this server's base URL, so it came from this run's server.
        assertTrue(cache.getAsString("cache_config").contains(server));
        assertTrue(ReaderApplication.getInstace().memberCenterServer.startsWith(server));

        View ad = splash.findViewById(R.id.splash_ad);
        assertTrue(TestSupport.waitFor(() -> ad.getVisibility() == View.VISIBLE));
        // Here the ad tap is what starts HomeActivity, with isHasAdArticalContent set.
        ad.performClick();
        HomeActivity home = TestSupport.follow(splash, HomeActivity.class);
        assertTrue(home.getIntent().getBooleanExtra("isHasAdArticalContent", false));
        View root = home.getWindow().getDecorView();
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(root).containsAll(
                java.util.Arrays.asList("首页", "本地", "订阅", "服务", "要闻"))));

        List<String> texts = TestSupport.texts(root);
        // Printed for inspection only; nothing is asserted on them.
        System.out.println("On screen: " + texts);
        System.out.println("Screenshot: " + TestSupport.screenshot(home, "home").getAbsolutePath());
    }

    @Test
    public void offlineLauncherUsesCachedConfigElseReportsNoNetworkOrBadData() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the app see no connection for the rest of this test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CacheManager cache = CacheManager.get(app);
        try {
            cache.put("cache_config", "{\"ucUrl\":\"http://uc.example/\",\"mallUrl\":\"http://mall.example/\"}");
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            TestSupport.runStartedServices();
            // The wait's result is not asserted; follow throws when HomeActivity was not started.
            TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            TestSupport.follow(splash, HomeActivity.class);
            assertEquals("http://uc.example/", ReaderApplication.getInstace().memberCenterServer);

            cache.remove("cache_config");
            // With neither cache nor network, the splash shows network_error and starts nothing,
            // as launchAndReadMessage checks.
            assertEquals(app.getString(R.string.network_error), launchAndReadMessage());

            cache.put("cache_config", "not a config");
            assertEquals(app.getString(R.string.loading_error), launchAndReadMessage());
        } finally {
            // Removed even when an assertion fails, so a later test does not start with this
            // config.
            cache.remove("cache_config");
        }
    }

    private String launchAndReadMessage() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.runStartedServices();
        TextView message = (TextView) splash.findViewById(R.id.splash_message);
        assertTrue(TestSupport.waitFor(() -> message.getVisibility() == View.VISIBLE));
        // The message is the end state: no activity has been started.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        return message.getText().toString();
    }
}
