/*
 * Covers two member-centre lists. The comments screen is filled from comments posted to the
 * server, paged twenty at a time as the list scrolls, and shows an empty notice for a member who
 * has none. The collection screen lists what CollectManager holds, opens the article on a tap and
 * reads the collection again when it resumes. A last test calls CollectAdapter.getView directly to
 * check that a recycled row updates its picture. clean removes article 1002 before Member.reset,
 * because CollectManager keeps it past the test.
 */
package com.raltetix.news.changchunrb.member;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.memberCenter.adapter.CollectAdapter;
import com.raltetix.news.changchunrb.memberCenter.ui.MyCollectActivity;
import com.raltetix.news.changchunrb.memberCenter.ui.MyCommentActivity;
import com.raltetix.news.changchunrb.newsdetail.NewsDetailService;
import com.raltetix.news.changchunrb.newsdetail.model.CollectManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 28: the member's comments, paged by CommentPresenter, and the collection kept by CollectManager. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentsAndCollectTest {

    @Before
    public void start() throws Exception {
        Member.start();
    }

    @After
    public void clean() throws Exception {
        // Runs whether the test removed the article already or never added it.
        CollectManager.getInstance().removeCollect("1002");
        Member.reset();
    }

    @Test
    public void myCommentsLoadPageByPage() throws Exception {
        JSONObject account = Member.register("评论者", "13900000028", "x");
        int uid = account.getInt("uid");
        // Twenty-two comments give a full first page of twenty and a second page of two.
        for (int i = 1; i <= 22; i++) Member.post("/api/submitComment", "rootID=1001&userID=" + uid + "&content=第" + i + "条评论");
        // The screen finds the member through the "login" cache entry, so it has to be stored
        // before launch.
        Member.cache().put("login", account.toString());

        MyCommentActivity screen = Member.launch(MyCommentActivity.class, null);
        ListView list = (ListView) screen.findViewById(R.id.member_list);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 20));
        assertTrue(TestSupport.texts(list).contains("第22条评论")); // newest first
        // Row 19 is the last of the first page; selecting it makes the list ask for the next page.
        list.setSelection(19);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 22));
        // Item 21 is the last of the 22. Because the newest comes first, it holds the oldest
        // comment, 第1条评论.
        assertEquals("第1条评论", ((com.raltetix.news.changchunrb.memberCenter.beans.MyComment.ListEntity) list.getAdapter().getItem(21)).getContent());
        assertEquals(View.GONE, screen.findViewById(R.id.member_list_empty).getVisibility());

        // a member without comments sees the empty notice
        Member.cache().put("login", Member.register("新人", "13900000128", "x").toString());
        MyCommentActivity none = Member.launch(MyCommentActivity.class, null);
        assertTrue(TestSupport.waitFor(() -> none.findViewById(R.id.member_list_empty).getVisibility() == View.VISIBLE));
    }

    @Test
    public void collectedArticleIsListedAndOpens() throws Exception {
        // Article id 1002 is what the detail intent must carry as news_id below.
        assertTrue(CollectManager.getInstance().addCollect("地铁六号线全线贯通 年底前试运行", "", "1002", "0"));
        // The controller is kept so the test can pause and resume the same screen later.
        ActivityController<MyCollectActivity> controller = Robolectric.buildActivity(MyCollectActivity.class).setup().visible();
        MyCollectActivity screen = controller.get();
        ListView list = (ListView) screen.findViewById(R.id.member_list);
        assertTrue(TestSupport.texts(list).contains("地铁六号线全线贯通 年底前试运行"));
        // Robolectric records the started detail activity instead of launching it;
        // getNextStartedActivity reads that record.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1002, next.getIntExtra("news_id", 0));

        // uncollected in the article, the list is empty when the screen comes back
        assertTrue(CollectManager.getInstance().removeCollect("1002"));
        // Pausing and resuming makes the screen read the collection again, now empty.
        controller.pause().resume();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.member_list_empty).getVisibility());
    }

    @Test
    public void recycledCollectRowShowsThePictureOfItsItem() throws Exception {
        MyCollectActivity screen = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        java.util.ArrayList<java.util.HashMap<String, String>> items = new java.util.ArrayList<>();
        // The first item has an empty icon and the second an icon URL on the test server, so one
        // row view meets both cases.
        for (String icon : new String[]{"", System.getProperty("reader.server") + "/img/collect-icon"}) {
            java.util.HashMap<String, String> item = new java.util.HashMap<>();
            item.put("theTitle", "收藏" + items.size());
            item.put("theIcon", icon);
            items.add(item);
        }
        CollectAdapter adapter = new CollectAdapter(screen, items);
        ListView parent = (ListView) screen.findViewById(R.id.member_list);
        // A null convertView makes the adapter inflate a fresh row.
        View row = adapter.getView(0, null, parent);
        assertEquals(View.GONE, row.findViewById(R.id.img_mycollent_item_icon).getVisibility());
        // Passing the row back as convertView makes the adapter reuse it. The icon hidden for item
        // 0 must show again for item 1.
        row = adapter.getView(1, row, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_mycollent_item_icon).getVisibility());
    }
}
