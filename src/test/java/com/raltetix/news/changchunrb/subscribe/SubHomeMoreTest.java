package com.raltetix.news.changchunrb.subscribe;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.subscribe.ui.SubHomeMoreActivityK;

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
public class SubHomeMoreTest {

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
        ReaderApplication.getInstace().isLogins = false;
        CacheManager.get(RuntimeEnvironment.getApplication()).remove("login");
    }

    @Test
    public void recommendedList() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        TestSupport.startServer();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SubHomeMoreActivityK.class).putExtra("cid", "3");
        SubHomeMoreActivityK a = Robolectric.buildActivity(SubHomeMoreActivityK.class, in).setup().visible().get();
        View root = a.getWindow().getDecorView();
        TestSupport.waitFor(() -> TestSupport.texts(root).contains("城市书房"));
        System.out.println("TEXTS " + TestSupport.texts(root));
        TestSupport.screenshot(a, "sub_recommended");
    }

    static void login(int uid) {
        CacheManager.get(RuntimeEnvironment.getApplication()).put("login", "{\"success\":true,\"uid\":" + uid + ",\"nickName\":\"t\"}");
        ReaderApplication.getInstace().isLogins = true;
    }

    static View row(View root, int listId, String name) {
        ListView lv = (ListView) root.findViewById(listId);
        for (int i = 0; i < lv.getChildCount(); i++) {
            View r = lv.getChildAt(i);
            View n = r.findViewById(R.id.item_sub_column_name_tv);
            if (n != null && name.equals(((android.widget.TextView) n).getText().toString())) return r;
        }
        return null;
    }

    static String state(View root, int listId, String name) {
        View r = row(root, listId, name);
        return r == null ? null : ((android.widget.TextView) r.findViewById(R.id.item_sub_column_state_tv)).getText().toString();
    }

    @Test
    public void chain() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        TestSupport.startServer();
        login(9101);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SubHomeMoreActivityK.class).putExtra("cid", "3");
        SubHomeMoreActivityK a = Robolectric.buildActivity(SubHomeMoreActivityK.class, in).setup().visible().get();
        View root = a.getWindow().getDecorView();
        TestSupport.waitFor(() -> TestSupport.texts(root).contains("城市书房"));
        Thread.sleep(600);
        a.findViewById(R.id.sub_recommend_tv).performClick();
        com.raltetix.news.changchunrb.subscribe.ui.SubMoreActivity more = TestSupport.follow(a, com.raltetix.news.changchunrb.subscribe.ui.SubMoreActivity.class);
        View mroot = more.getWindow().getDecorView();
        TestSupport.waitFor(() -> TestSupport.texts(mroot).contains("城市书房"));
        System.out.println("MORE " + TestSupport.texts(mroot));
        TestSupport.screenshot(more, "sub_more");
        more.findViewById(R.id.sub_more_search_bar).performClick();
        com.raltetix.news.changchunrb.subscribe.ui.SearchSubActivityK s = TestSupport.follow(more, com.raltetix.news.changchunrb.subscribe.ui.SearchSubActivityK.class);
        View sroot = s.getWindow().getDecorView();
        android.widget.EditText et = (android.widget.EditText) s.findViewById(R.id.sub_more_search_tv);
        et.setText("科技");
        et.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> TestSupport.texts(sroot).contains("科技前沿"));
        System.out.println("SEARCH " + TestSupport.texts(sroot));
        row(sroot, R.id.sub_more_lv, "科技前沿").findViewById(R.id.item_sub_column_state_tv).performClick();
        TestSupport.waitFor(() -> false);
        System.out.println("SEARCH2 " + TestSupport.texts(sroot) + " HOME " + TestSupport.texts(root));
        TestSupport.screenshot(s, "sub_search");
    }
}
