package com.raltetix.news.changchunrb;

import android.view.View;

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

import static org.junit.Assert.assertTrue;

/** Job 1 and the README's start command: the launcher, against the server stand-in, through to the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest {

    @Test
    public void launcherLoadsConfigAndOpensHomeWithServerColumns() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        String server = TestSupport.startServer();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        TestSupport.runStartedServices();
        final CacheManager cache = CacheManager.get(RuntimeEnvironment.getApplication());
        assertTrue(TestSupport.waitFor(() -> cache.getAsString("cache_config") != null));
        assertTrue(cache.getAsString("cache_config").contains(server));
        assertTrue(ReaderApplication.getInstace().memberCenterServer.startsWith(server));

        View ad = splash.findViewById(R.id.splash_ad);
        assertTrue(TestSupport.waitFor(() -> ad.getVisibility() == View.VISIBLE));
        ad.performClick();
        final HomeActivity home = TestSupport.follow(splash, HomeActivity.class);
        assertTrue(home.getIntent().getBooleanExtra("isHasAdArticalContent", false));
        View root = home.getWindow().getDecorView();
        TestSupport.waitFor(() -> TestSupport.texts(root).contains("要闻"));
        System.out.println("DEBUG texts: " + TestSupport.texts(root));
        TestSupport.screenshot(home, "home");
        assertTrue(TestSupport.texts(root).contains("要闻"));

        List<String> texts = TestSupport.texts(root);
        System.out.println("On screen: " + texts);
        System.out.println("Screenshot: " + TestSupport.screenshot(home, "home").getAbsolutePath());
    }
}
