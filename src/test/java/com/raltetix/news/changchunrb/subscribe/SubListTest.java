package com.raltetix.news.changchunrb.subscribe;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.bean.Column;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.subscribe.ui.SubListFragmentK;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubListTest {

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
        ReaderApplication.getInstace().isLogins = false;
        CacheManager.get(RuntimeEnvironment.getApplication()).remove("login");
    }

    static String http(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.startServer() + path).openConnection();
        return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void mySubs() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        TestSupport.startServer();
        System.out.println(http("/subscribe/subColFollow?uid=9301&cid=503&type=1"));
        SubHomeMoreTest.login(9301);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        Column col = new Column();
        col.columnId = 3;
        col.setColumnName("订阅");
        Bundle args = new Bundle();
        args.putSerializable("column", col);
        SubListFragmentK f = new SubListFragmentK();
        f.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        View root = host.getWindow().getDecorView();
        TestSupport.waitFor(() -> TestSupport.texts(root).contains("本地足球队主场取胜"));
        TestSupport.waitFor(() -> false);
        ListView lv = (ListView) root.findViewById(R.id.sub_list_lv);
        for (int i = 0; i < lv.getChildCount(); i++) System.out.println("ROW " + i + " " + TestSupport.texts(lv.getChildAt(i)));
        TestSupport.screenshot(host, "sub_list");
    }
}
