/*
 * Checks that committing score events through ScoreManager adds points on the server, shows a
 * toast and posts SessionState.ScoreEvent objects, which the test collects through EventBus. The
 * test registers itself as a subscriber before each test and unregisters after it, so events only
 * fills in between. Member.start and Member.reset bracket each run. Each loop round clears events,
 * commits one event type, then waits until the toast, the point-change event and the reloaded
 * base-info event have all arrived.
 */
package com.raltetix.news.changchunrb.member;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.TestSupport;
import com.raltetix.news.changchunrb.common.ScoreManager;
import com.raltetix.news.changchunrb.common.SessionState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 29: score events (comment, share, read; register and login are in the login/register tests) and the base info. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {
    /**
     * Filled by onScore on whatever thread EventBus delivers on. It is cleared before each commit,
     * so a match can only come from the current round.
     */
    private final List<SessionState.ScoreEvent> events = new ArrayList<>();

    /**
     * EventBus finds this method by the annotation and its parameter type. Registering an object
     * that has no such method throws, so this method and the register call belong together.
     */
    @Subscribe
    public void onScore(SessionState.ScoreEvent event) {
        events.add(event);
    }

    @Before
    public void start() throws Exception {
        Member.start();
        // Registered after Member.start, so the subscriber is in place before any score event can
        // be posted.
        EventBus.getDefault().register(this);
    }

    @After
    public void clean() throws Exception {
        // Unregistered so the default bus does not keep this instance after the test.
        EventBus.getDefault().unregister(this);
        Member.reset();
    }

    @Test
    public void scoreEventsAddPointsAndReloadTheBaseInfo() throws Exception {
        int uid = Member.register("积分读者", "13900000029", "x").getInt("uid");
        // Each row holds the event type passed to commitScoreEvent, the string resource name of
        // the toast text, and the points it must add. For example, the first row expects that
        // resource's text followed by "3积分".
        String[][] kinds = {{"3", "jifen_commont_success", "3"}, {"4", "jifen_share_success", "2"}, {"5", "jifen_read_success", "1"}};
        int total = 0;
        for (String[] kind : kinds) {
            events.clear();
            ScoreManager.getInstance().commitScoreEvent(kind[0], "" + uid);
            // The running total becomes 3, then 5, then 6 after the three rows. The posted base
            // info and the server must report it.
            total += Integer.parseInt(kind[2]);
            // getIdentifier resolves the resource by its name at run time, so the table can hold
            // names instead of R ids.
            String message = RuntimeEnvironment.getApplication().getString(
                    RuntimeEnvironment.getApplication().getResources().getIdentifier(kind[1], "string", RuntimeEnvironment.getApplication().getPackageName()))
                    + kind[2] + "积分";
            // Copied into finals because the lambda below may only capture effectively final
            // locals, and total changes every round.
            final int change = Integer.parseInt(kind[2]), expected = total;
            // the points earned, then the base info with the new total (other screens may post too)
            assertTrue(message, TestSupport.waitFor(() -> Member.toasted(message)
                    && events.stream().anyMatch(e -> e.scoreChange == change)
                    && events.stream().anyMatch(e -> e.score == expected && "积分读者".equals(e.nickName))));
        }
        // After the loop the server's stored score must equal the sum, 6.
        assertEquals(total, Member.baseInfo(uid).getInt("scores"));
        // Scoring is expected to leave the score mall refresh flag at "1" in the cache.
        assertEquals("1", Member.cache().getAsString("score_mall_url_refresh"));

        // a member the server does not know earns nothing and nothing is shown
        events.clear();
        // The uid is unknown to the server, so this commit must post nothing. The loadUserBaseInfo
        // call that follows is then the only source of the single event awaited below.
        ScoreManager.getInstance().commitScoreEvent("3", "999999");
        ScoreManager.getInstance().loadUserBaseInfo("" + uid);
        assertTrue(TestSupport.waitFor(() -> events.size() == 1));
        // The unknown member's commit changed nothing, so this member's score is still 6.
        assertEquals(total, events.get(0).score);
    }
}
