package com.raltetix.news.changchunrb.subscribe;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.subscribe.ui.SubDetailActivityK;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubDetailTest {

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
        ReaderApplication.getInstace().isLogins = false;
        CacheManager.get(RuntimeEnvironment.getApplication()).remove("login");
    }

    @Test
    public void detail() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        String base = TestSupport.startServer();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SubDetailActivityK.class).putExtra("cid", "501")
                .putExtra("news_title", "城市书房").putExtra("columnFullName", "城市书房").putExtra("logourl", base + "/img/sub501.png@!md");
        SubDetailActivityK a = Robolectric.buildActivity(SubDetailActivityK.class, in).setup().visible().get();
        View root = a.getWindow().getDecorView();
        TestSupport.waitFor(() -> a.getDataList().size() > 0);
        TestSupport.waitFor(() -> false);
        System.out.println("TEXTS " + a.getDataList().size() + " " + TestSupport.texts(root));
        TestSupport.screenshot(a, "sub_detail");
        ListView lv = (ListView) a.findViewById(R.id.sub_detail_lv);
        for (int i = 0; i < lv.getChildCount(); i++) System.out.println("ROW " + i + " " + TestSupport.texts(lv.getChildAt(i)));
    }
}
