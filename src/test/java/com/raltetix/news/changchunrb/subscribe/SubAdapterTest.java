/*
 * Tests SubAdapter in two ways: inside the detail and my-subscriptions screens fed by the local
 * server, and built directly over hand-made rows. Rows are HashMaps of string keys such as fileID,
 * articleType, bigPic and cid; article and list build them, and host supplies an activity to
 * inflate views into. rowOf asks the detail screen's adapter for an article's view, and started
 * checks the next activity a tap started. tearDown clears sticky events, ReaderApplication's
 * isLogins flag and the cached login, because SubHomeMoreTest.login sets them.
 */
package com.raltetix.news.changchunrb.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.bean.NewColumn;
import com.raltetix.news.changchunrb.common.reminder.ReminderManager2;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.newsdetail.ImageViewActivity;
import com.raltetix.news.changchunrb.newsdetail.LinkAndAdvDetailService;
import com.raltetix.news.changchunrb.newsdetail.LivingListItemDetailActivity;
import com.raltetix.news.changchunrb.newsdetail.NewsDetailService;
import com.raltetix.news.changchunrb.newsdetail.NewsSpecialActivity;
import com.raltetix.news.changchunrb.subscribe.adapter.SubAdapter;
import com.raltetix.news.changchunrb.subscribe.ui.SubDetailActivityK;
import com.raltetix.news.changchunrb.subscribe.ui.SubHomeMoreActivityK;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 37: SubAdapter's rows and taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubAdapterTest {

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
        // Both the flag and the cached entry are reset, so the next test starts logged out.
        ReaderApplication.getInstace().isLogins = false;
        CacheManager.get(RuntimeEnvironment.getApplication()).remove("login");
    }

    /** The row SubAdapter makes for the article with this fileID in the detail's list. */
    static View rowOf(SubDetailActivityK a, String fileId) {
        for (int i = 0; i < a.getDataList().size(); i++)
            if (fileId.equals(a.getDataList().get(i).get("fileID")))
                return a.getAdapter().getView(i, null, (ListView) a.findViewById(R.id.sub_detail_lv));
        return null;
    }

    static Intent started(Activity a, Class<?> type) {
        // Takes the next started activity off the shadow's queue, so repeated calls check the
        // started activities in order.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void rowTapsOpenTheSubscriptionOrTheArticleByType() throws Exception {
        SubDetailActivityK a = SubDetailTest.detail("501", "城市书房");
        assertTrue(TestSupport.waitFor(() -> a.getDataList().size() == 20));
        // Waits 600 ms before the first tap, as the other tap tests here do before their taps.
        Thread.sleep(600);
        // Tapping the title area of article 1002 opens its subscription, carrying cid, name and
        // the logo URL with its @!md suffix.
        rowOf(a, "1002").findViewById(R.id.item_sub_home_nomal_title_lay).performClick();
        Intent sub = started(a, SubDetailActivityK.class);
        assertEquals("501", sub.getStringExtra("cid"));
        assertEquals("城市书房", sub.getStringExtra("news_title"));
        assertTrue(sub.getStringExtra("logourl").endsWith("/img/sub501.png@!md"));

        // Tapping the whole row opens the article by its type: 1002 a news detail, 1004 images,
        // 1006 a special, 1007 a link and 1008 a live list.
        rowOf(a, "1002").performClick();
        assertEquals(1002, started(a, NewsDetailService.NewsDetailActivity.class).getIntExtra("news_id", 0));
        rowOf(a, "1004").performClick();
        started(a, ImageViewActivity.class);
        rowOf(a, "1006").performClick();
        assertEquals("1006", started(a, NewsSpecialActivity.class).getStringExtra("fileID"));
        rowOf(a, "1007").performClick();
        started(a, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
        rowOf(a, "1008").performClick();
        assertEquals("城市书房", started(a, LivingListItemDetailActivity.class).getStringExtra("columnFullName"));
    }

    @Test
    public void liveReminderTogglesForALiveNotYetStarted() throws Exception {
        SubDetailActivityK a = SubDetailTest.detail("501", "城市书房");
        assertTrue(TestSupport.waitFor(() -> a.getDataList().size() == 20));
        // Only 1009, a live not yet started, shows the reminder button; 1008 keeps it hidden.
        assertEquals(View.GONE, rowOf(a, "1008").findViewById(R.id.tv_news_living_reminder).getVisibility());
        TextView remind = (TextView) rowOf(a, "1009").findViewById(R.id.tv_news_living_reminder);
        assertEquals(View.VISIBLE, remind.getVisibility());
        assertEquals("提醒我", remind.getText().toString());
        remind.performClick();
        assertEquals("已设置开播提醒", remind.getText().toString());
        assertEquals("已设置开播提醒", ShadowToast.getTextOfLatestToast());
        // The reminder is stored in ReminderManager2 under id 1009, and a row built afterwards
        // reads the same state from it.
        assertTrue(ReminderManager2.hasReminder(a, 1009));
        assertEquals("已设置开播提醒", ((TextView) rowOf(a, "1009").findViewById(R.id.tv_news_living_reminder)).getText().toString());
        // A second tap on the same button cancels the reminder and switches the text back.
        remind.performClick();
        assertEquals("提醒我", remind.getText().toString());
        assertEquals("取消提醒", ShadowToast.getTextOfLatestToast());
        assertFalse(ReminderManager2.hasReminder(a, 1009));
    }

    @Test
    public void recommendationSlotsOpenASubscriptionAndMoreOpensTheList() throws Exception {
        // Follows subscription 504 for uid 9404 on the server before logging in, so my
        // subscriptions has an article to show.
        new URL(TestSupport.startServer() + "/subscribe/subColFollow?uid=9404&cid=504&type=1").openStream().close();
        SubHomeMoreTest.login(9404);
        FragmentActivity host = SubDetailTest.mySubscriptions();
        View root = host.getWindow().getDecorView();
        assertTrue(TestSupport.waitFor(() -> TestSupport.texts(root).contains("健康讲座：春季如何预防过敏")));
        // five recommended subscriptions on the server: four slots, each with its name
        View rec = (View) root.findViewById(R.id.item_sub_home_rec_lay).getParent();
        // The server has five recommendations but there are only four slots, so the fifth name
        // never shows.
        assertEquals(java.util.Arrays.asList("推荐订阅", "更多", "城市书房", "科技前沿", "体育天地", "健康生活"), TestSupport.texts(rec));
        Thread.sleep(600);
        // The second slot holds 科技前沿, cid 502.
        root.findViewById(R.id.item_sub_home_rec_lay2).performClick();
        Intent sub = started(host, SubDetailActivityK.class);
        assertEquals("502", sub.getStringExtra("cid"));
        assertEquals("科技前沿", sub.getStringExtra("news_title"));
        Thread.sleep(600);
        // The block's own rec_lay is the 更多 link, which opens the full list with cid 3.
        root.findViewById(R.id.item_sub_home_rec_lay).performClick();
        assertEquals("3", started(host, SubHomeMoreActivityK.class).getStringExtra("cid"));
    }

    static HashMap<String, String> article(String... keysAndValues) {
        HashMap<String, String> m = new HashMap<>();
        // Reads the arguments as key/value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) m.put(keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    @SafeVarargs
    static ArrayList<HashMap<String, String>> list(HashMap<String, String>... items) {
        // Copied into an ArrayList so the adapter gets a list that can still grow.
        return new ArrayList<>(java.util.Arrays.asList(items));
    }

    static Activity host() {
        // Set up but not made visible: enough to inflate and bind rows.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** An article without bigPic is a normal row, also after a big one, and an activity with a picture but no bigPic binds. */
    @Test
    public void articlesWithoutBigPicAreNormalRowsAndBind() throws Exception {
        Activity a = host();
        // A row with bigPic takes view type 9, while the next row without bigPic is type 1 even
        // though a big row precedes it.
        SubAdapter big = new SubAdapter(a, list(article("fileID", "1", "articleType", "0", "bigPic", "1"),
                article("fileID", "2", "articleType", "0")), 0, "c", new ArrayList<>());
        assertEquals(9, big.getItemViewType(0));
        assertEquals(1, big.getItemViewType(1));
        assertNotNull(big.getView(1, null, new FrameLayout(a)));

        // An articleType 7 row with pic1 but no bigPic keeps type 7 and binds the layout with the
        // big title area.
        SubAdapter active = new SubAdapter(a, list(article("fileID", "3", "articleType", "7", "pic1", "http://127.0.0.1/a.png")),
                0, "c", new ArrayList<>());
        assertEquals(7, active.getItemViewType(0));
        assertNotNull(active.getView(0, null, new FrameLayout(a)).findViewById(R.id.item_sub_home_big_title_lay));
    }

    /** With a header and my subscriptions but no article past the header, row 1 is the grid of my subscriptions. */
    @Test
    public void headerAndSubscriptionsWithoutArticlesShowTheGrid() throws Exception {
        Activity a = host();
        // The third argument of 1 with no articles gives a count of 2: the header row plus the
        // grid row.
        SubAdapter adapter = new SubAdapter(a, new ArrayList<>(), 1, "c", new ArrayList<>());
        NewColumn col = new NewColumn();
        col.columnID = 501;
        col.columnName = "城市书房";
        // subColumns is set after construction, so getCount and the view types are expected to
        // read it on every call.
        adapter.subColumns = new ArrayList<>(java.util.Collections.singletonList(col));
        assertEquals(2, adapter.getCount());
        // Row 1 becomes type 16, the grid of my subscriptions, whose layout holds ll_gallery.
        assertEquals(16, adapter.getItemViewType(1));
        assertNotNull(adapter.getView(1, null, new FrameLayout(a)).findViewById(R.id.ll_gallery));
    }

    /** A recommended subscription without an image URL opens its detail. */
    @Test
    public void recommendationWithoutImageOpensTheSubscription() throws Exception {
        Activity a = host();
        ArrayList<HashMap<String, String>> rec = list(article("columnID", "505", "columnName", "美食地图"));
        // A type 9 row with cid 3 becomes the recommendation block, filled from rec, which has one
        // entry and no image URL.
        SubAdapter adapter = new SubAdapter(a, list(article("articleType", "9", "cid", "3")), 0, "c", rec);
        View row = adapter.getView(0, null, new FrameLayout(a));
        Thread.sleep(600);
        row.findViewById(R.id.item_sub_home_rec_lay1).performClick();
        Intent sub = started(a, SubDetailActivityK.class);
        assertEquals("505", sub.getStringExtra("cid"));
        // With no image URL the logo extra is the @!md suffix alone.
        assertEquals("@!md", sub.getStringExtra("logourl"));
    }
}
