/*
 * Robolectric tests for the topic pages: a topic page lists its discussions and opens one; a
 * discussion screen shows its text, images, hot and paged comments, praise and share; and a
 * discussion can be published, then commented on and replied to. The open helper starts a
 * discussion screen from an intent and returns only once its comment list has rows or its no-data
 * view shows. The rows helper flattens the adapter rows into "name|content|hot" strings so that
 * comment order can be asserted. Login state lives in ReaderApplication.isLogins, the cached
 * "login" entry and EventBus sticky events; tests change these, and tearDown resets them so the
 * next test starts logged out.
 */
package com.raltetix.news.changchunrb.detail;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.ReaderApplication;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.core.cache.CacheManager;
import com.raltetix.news.changchunrb.memberCenter.ui.NewLoginActivity;
import com.raltetix.news.changchunrb.topicPlus.ui.TopicDetailActivity;
import com.raltetix.news.changchunrb.topicPlus.ui.TopicDiscussDetailActivity;
import com.raltetix.news.changchunrb.topicPlus.ui.TopicDiscussImageShowActivity;
import com.raltetix.news.changchunrb.topicPlus.ui.TopicPublishActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 32 and 33: a topic discussion (content, images, hot and normal comments, paging, praise, reply, comment, share) and publishing one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopicDiscussTest {
    /**
     * Passed in as the topicTitle extra, then expected back as the screen's title.
     */
    static final String TOPIC = "你心中的城市名片是什么？";
    /**
     * Login reply handed to LiveRoomTest.login. Its uid 101 is the one the published discussion
     * must carry.
     */
    static final String READER = "{\"success\":true,\"uid\":101,\"uType\":0,\"mobile\":\"13800000001\",\"nickName\":\"读者小王\"}";

    @After
    public void tearDown() {
        // Sticky events stay on the default bus across tests, and a subscriber in the next test
        // would receive them at once.
        EventBus.getDefault().removeAllStickyEvents();
        // Both the in-memory flag and the cached account are cleared, because tests set one or
        // both of them.
        ReaderApplication.getInstace().isLogins = false;
        CacheManager.get(RuntimeEnvironment.getApplication()).remove("login");
    }

    static TopicDiscussDetailActivity open(int discussId) throws Exception {
        TestSupport.startServer();
        // discussID goes in as an int, while topicID goes in as a string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDiscussDetailActivity.class)
                .putExtra("discussID", discussId).putExtra("topicID", "7001")
                .putExtra("topicTitle", TOPIC).putExtra("columnFullName", "话题");
        TopicDiscussDetailActivity a = Robolectric.buildActivity(TopicDiscussDetailActivity.class, intent).setup().visible().get();
        ListView list = (ListView) a.findViewById(R.id.lv_topic_discuss_content);
        // && binds tighter than ||, so the wait ends when the list is shown with more items than
        // its headers, or when the no-data view shows. A discussion with no comments therefore
        // also returns.
        assertTrue(TestSupport.waitFor(() -> list.isShown() && list.getAdapter().getCount() > list.getHeaderViewsCount()
                || a.findViewById(R.id.tv_no_data).isShown()));
        return a;
    }

    static String post(String path, String form) throws Exception {
        return TestSupport.post(path, form);
    }

    /** The shown comment rows: "name|content|hot". */
    static java.util.List<String> rows(TopicDiscussDetailActivity a) {
        ListView list = (ListView) a.findViewById(R.id.lv_topic_discuss_content);
        android.widget.ListAdapter ad = list.getAdapter();
        java.util.List<String> out = new java.util.ArrayList<>();
        // Only positions between the header views and the footer views are read, so a header or a
        // load-more footer never counts as a comment.
        for (int i = list.getHeaderViewsCount(); i < ad.getCount() - list.getFooterViewsCount(); i++) {
            // A null convertView makes the adapter build a new row for every position, so no text
            // is carried over from another row.
            View v = ad.getView(i, null, list);
            out.add(((TextView) v.findViewById(R.id.topic_comment_name_tv)).getText() + "|"
                    + ((TextView) v.findViewById(R.id.topic_comment_content_tv)).getText()
                    + (v.findViewById(R.id.topic_comment_hot_tv).getVisibility() == View.VISIBLE ? "|hot" : ""));
        }
        return out;
    }

    @Test
    public void topicPageListsItsDiscussionsAndOpensOne() throws Exception {
        TestSupport.startServer();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("news_title", TOPIC).putExtra("news_id", 7001).putExtra("isAskPlus", 1);
        org.robolectric.android.controller.ActivityController<TopicDetailActivity> page =
                Robolectric.buildActivity(TopicDetailActivity.class, push).setup().visible();
        TopicDetailActivity topic = page.get();
        ListView list = (ListView) topic.findViewById(R.id.topic_detail_list);
        // The list fills asynchronously; the test waits for at least two items before it searches
        // them.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() >= 2));
        assertTrue(TestSupport.texts(list).toString().contains("编辑老李：电影节和汽车城"));
        int row = -1;
        // Items are matched by a prefix of their toString, and the last match wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().startsWith("编辑老李")) row = i;
        }
        // performItemClick with a null view passes the row index as both position and id to the
        // list's item-click listener.
        list.performItemClick(null, row, row);
        Intent next = shadowOf(topic).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("isFromTopicDetail", false));
        org.robolectric.android.controller.ActivityController<TopicDiscussDetailActivity> opened =
                Robolectric.buildActivity(TopicDiscussDetailActivity.class, next).setup().visible();
        TextView content = (TextView) opened.get().findViewById(R.id.tv_topic_discuss_content);
        assertTrue(TestSupport.waitFor(() -> content.getText().toString().startsWith("电影节和汽车城")));
        TestSupport.settle();
        // Both screens are torn down through their controllers, the opened discussion before the
        // topic page that launched it.
        opened.pause().stop().destroy();
        page.pause().stop().destroy();
    }

    @Test
    public void discussionShowsContentImagesCommentsPraisesOnceAndShares() throws Exception {
        final TopicDiscussDetailActivity a = open(8001);
        View root = a.getWindow().getDecorView();
        assertTrue(TestSupport.texts(root).contains("我觉得是南湖公园，四季都有不同的风景。"));
        assertTrue(TestSupport.texts(root).contains("读者小王"));
        assertEquals(TOPIC, ((TextView) a.findViewById(R.id.tv_topic_dicuss_detail_title)).getText().toString());
        RecyclerView images = (RecyclerView) a.findViewById(R.id.rv_topic_discuss_image);
        assertTrue(images.isShown());
        // This discussion has two pictures, one per adapter item.
        assertEquals(2, images.getAdapter().getItemCount());
        // the most praised comments first, marked hot, then every comment newest first
        java.util.List<String> rows = rows(a);
        assertEquals("编辑老李|赞同，南湖的夜景也很美。|hot", rows.get(0));
        // Only the end of the second row is checked; its name part is left open.
        assertTrue(rows.get(1).endsWith("|还有净月潭！|hot"));
        assertTrue(rows.contains("读者小王|回复老李：下次一起去。"));
        TestSupport.screenshot(a, "topic_discussion");

        // a picture opens the picture viewer at its place
        images.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        images.layout(0, 0, 720, images.getMeasuredHeight());
        // The second child is clicked, so the viewer is expected to open at index 1.
        images.getChildAt(1).performClick();
        Intent show = shadowOf(a).getNextStartedActivity();
        assertEquals(TopicDiscussImageShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(1, show.getIntExtra("current_image_positon", -1));
        assertEquals(2, show.getStringArrayListExtra("topic_discuss_images_list").size());

        // praise once: the server counts one, a second tap only says so
        TextView count = (TextView) a.findViewById(R.id.tv_topic_discuss_great_count);
        // The praise count is read from the server before the tap, so the check is a delta of one.
        int before = new JSONObject(NewsDetailTest.fetch("/topicApi/getDiscussDetail?discussID=8001")).getInt("praiseCount");
        a.findViewById(R.id.ll_topic_discuss_great).performClick();
        assertTrue(TestSupport.waitFor(() -> new JSONObject(NewsDetailTest.fetch("/topicApi/getDiscussDetail?discussID=8001")).getInt("praiseCount") == before + 1));
        // The on-screen count shows the same total the server now holds.
        assertEquals("" + (before + 1), count.getText().toString());
        a.findViewById(R.id.ll_topic_discuss_great).performClick();
        assertEquals("已赞过", ShadowToast.getTextOfLatestToast());
        // The test waits 300 ms so that any request from the second tap would have arrived, then
        // checks the server total has not moved.
        LiveRoomTest.settle(300);
        assertEquals(before + 1, new JSONObject(NewsDetailTest.fetch("/topicApi/getDiscussDetail?discussID=8001")).getInt("praiseCount"));

        // share opens the share panel
        a.findViewById(R.id.img_btn_detail_share).performClick();
        // The share panel is a dialog, so the latest dialog Robolectric recorded is the one to
        // check.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void publishThenCommentReplyAndPageThroughComments() throws Exception {
        TestSupport.startServer();
        // The nanoTime suffix makes the text unique per run, so the server lookup below matches
        // this run's discussion and no older one.
        String mine = "净月潭的秋天 " + System.nanoTime();
        // publishing needs a login (the server says so) and some text
        final TopicDiscussDetailActivity from = open(8002);
        from.findViewById(R.id.tv_topic_publish).performClick();
        TopicPublishActivity publish = TestSupport.follow(from, TopicPublishActivity.class);
        EditText content = (EditText) publish.findViewById(R.id.topic_publish_content_et);
        content.setText(mine);
        publish.findViewById(R.id.topic_publish_btn).performClick();
        // The first attempt is made logged out; the server's refusal comes back as a toast, so the
        // test waits for it.
        assertTrue(TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        LiveRoomTest.login(READER);
        // Text of only spaces counts as empty once logged in.
        content.setText("  ");
        publish.findViewById(R.id.topic_publish_btn).performClick();
        assertTrue(TestSupport.waitFor(() -> "内容为空".equals(ShadowToast.getTextOfLatestToast())));
        content.setText(mine);
        publish.findViewById(R.id.topic_publish_btn).performClick();
        // The publish screen finishes itself only on success.
        assertTrue(TestSupport.waitFor(publish::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Submitting a throwaway comment returns the next id, and the discussion is taken to be
        // the id just below it. For example, a returned commentID of 9005 gives discussion 9004.
        int id = Integer.parseInt(new JSONObject(post("/api/submitComment", "rootID=1&content=x")).getString("commentID")) - 1;
        JSONObject published = new JSONObject(NewsDetailTest.fetch("/topicApi/getDiscussDetail?discussID=" + id));
        assertEquals(mine, published.getString("content"));
        assertEquals(101, published.getInt("uid"));

        // 22 comments: a first page of 20, the rest when the list reaches its end
        for (int i = 1; i <= 22; i++) post("/api/submitComment", "rootID=" + id + "&sourceType=5&userID=102&content=第" + i + "条");
        // The screen is reopened logged out so that tapping the comment box later hits the login
        // gate.
        ReaderApplication.getInstace().isLogins = false;
        final TopicDiscussDetailActivity a = open(id);
        assertEquals(mine, ((TextView) a.findViewById(R.id.tv_topic_discuss_content)).getText().toString());
        // The first page holds 20 rows, newest first, so comment 22 leads and 21 and 22 minus 20
        // are still missing.
        assertTrue(TestSupport.waitFor(() -> rows(a).size() == 20));
        assertEquals("编辑老李|第22条", rows(a).get(0));
        ListView list = (ListView) a.findViewById(R.id.lv_topic_discuss_content);
        // Selecting the last adapter position scrolls to the end, which loads the second page; 20
        // + 2 gives the 22 rows waited for.
        list.setSelection(list.getAdapter().getCount() - 1);
        assertTrue(TestSupport.waitFor(() -> rows(a).size() == 22));
        assertEquals("编辑老李|第1条", rows(a).get(21));

        // commenting: the login gate first, then the comment box
        a.findViewById(R.id.edt_topic_discuss_input_comment).performClick();
        assertEquals(NewLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Only the flag is turned back on; the account from the earlier login supplies the name on
        // the new comment.
        ReaderApplication.getInstace().isLogins = true;
        a.findViewById(R.id.edt_topic_discuss_input_comment).performClick();
        send(a, "我也喜欢净月潭");
        assertTrue(TestSupport.waitFor(() -> rows(a).contains("读者小王|我也喜欢净月潭")));

        // reply: tapping a comment answers it
        list.setSelection(0);
        ListView lv = list;
        // The first comment row sits directly after the header views.
        int pos = lv.getHeaderViewsCount();
        View row = lv.getAdapter().getView(pos, null, lv);
        row.performClick();
        EditText input = LiveRoomTest.findEdit(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The reply dialog's hint names the author of the comment being answered.
        assertEquals("回复：读者小王", input.getHint().toString());
        send(a, "谢谢回复");
        assertTrue(TestSupport.waitFor(() -> rows(a).contains("读者小王|谢谢回复")));
        String comments = NewsDetailTest.fetch("/api/getComments?rootID=" + id + "&sourceType=5");
        // The server lists the newest comment first, so index 0 is the reply. A parentID above 0
        // ties it to the comment it answers.
        JSONObject reply = new JSONObject(comments).getJSONArray("list").getJSONObject(0);
        assertEquals("谢谢回复", reply.getString("content"));
        assertTrue(reply.getInt("parentID") > 0);
    }

    /**
     * Works on whatever dialog was shown last: it checks the dialog is showing, finds its text
     * field, fills it in and taps the button labelled with base_sure. An assertion fails at once
     * if no sheet is open or it has no text field.
     */
    static void send(TopicDiscussDetailActivity a, String text) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        EditText input = LiveRoomTest.findEdit(sheet.getWindow().getDecorView());
        assertNotNull(input);
        input.setText(text);
        LiveRoomTest.clickText(sheet.getWindow().getDecorView(), a.getString(R.string.base_sure));
    }
}
