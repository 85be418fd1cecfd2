/*
 * Robolectric tests for the withdraw-history and coin-history screens, run against a StubServer
 * that is started and signed into before each test and stopped after it. Income rows are seeded by
 * posting wheel events straight through FlowApi, and withdraw rows by a direct withdraw request.
 * Each screen is then built from the Intent the money tab fires, or with none. The tests poll with
 * Backend.waitFor until list counts, row text, or the empty or retry views show. Paging is driven
 * by scrolling to the last row, and failures come from pointing ApiService's static base host at a
 * port that can't be reached, then back at server.baseUrl().
 */
package com.valrorel.sahua.money;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valrorel.sahua.Backend;
import com.valrorel.sahua.R;
import com.valrorel.sahua.api.ApiService;
import com.valrorel.sahua.api.FlowApi;
import com.valrorel.sahua.money.Activity.CoinHistoryActivity;
import com.valrorel.sahua.money.Activity.WithdrawHistoryActivity;
import com.valrorel.sahua.utils.EncryptUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: withdraw history and income history, paged lists with refresh, empty and error views. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Signed in by setUp and used for every seeded event and withdraw, so the seeded rows belong
     * to the user whose history the screens load.
     */
    private static final String PHONE = "13800000002";
    private StubServer server;
    private FlowApi api;

    @Before
    public void setUp() throws Exception {
        // The server starts and the user signs in before the API is built, so both the requests
        // and the screens go to this server as this user.
        server = Backend.start();
        Backend.signIn(server, PHONE);
        api = ApiService.createBaseApi(FlowApi.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The sign-up bonus and n lucky-wheel rewards: n + 1 income rows. */
    private void spin(int n) {
        for (int i = 0; i < n; i++) {
            // The current time is the request's timestamp and also goes into its signature.
            // toBlocking().first() makes each post finish before the next, so all rows exist
            // before a screen opens.
            String t = String.valueOf(System.currentTimeMillis());
            api.postEvent(PHONE, "LOT", null, t, EncryptUtil.toMD5(PHONE + t + EncryptUtil.PRIVATE_KEY)).toBlocking().first();
        }
    }

    /**
     * Both history screens use lv_history for their list, so one helper serves both.
     */
    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.lv_history);
    }

    /**
     * The id must name a TextView under parent: a missing view or another view type throws.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Scrolls to the last row, as a person does to see more. */
    private static void scrollToEnd(RecyclerView list) throws Exception {
        // The adapter needs at least one item here, since an empty list gives position -1.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Idling the main looper for 100 ms runs the scroll and any load-more callback it posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void withdrawHistoryShowsRowsAndRetriesFromEmpty() throws Exception {
        Intent intent = WithdrawTest.clickOnMoneyTab(R.id.btnWithdrawHistory);
        WithdrawHistoryActivity activity = Robolectric.buildActivity(WithdrawHistoryActivity.class, intent).setup().get();
        // The retry view first shows up with the empty state, because this user hasn't withdrawn
        // anything yet.
        Backend.waitFor(() -> activity.findViewById(R.id.tv_state_retry) != null);
        assertEquals("暂无数据", text(activity.getWindow().getDecorView(), R.id.tv_state_msg));

        // A withdraw is added on the server after the empty state shows, so the retry click has to
        // fetch again to find it.
        api.requestWithdraw(PHONE, "0.5", "alice", "Alice").toBlocking().first();
        activity.findViewById(R.id.tv_state_retry).performClick();
        Backend.waitFor(() -> list(activity).getChildCount() == 1);
        // ll_layout is the content area, which is visible once there is a row.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_layout).getVisibility());
        View row = list(activity).getChildAt(0);
        assertEquals("处理中", text(row, R.id.tv_action));
        assertEquals("0.5", text(row, R.id.tv_coin));
    }

    @Test
    public void incomeHistoryPagesOnScrollAndRefreshReplaces() throws Exception {
        // Fourteen spins plus the sign-up bonus make 15 rows: 10 on the first page and 5 on the
        // second, which is why the counts below are 10 and then 15.
        spin(14);
        Intent intent = WithdrawTest.clickOnMoneyTab(R.id.btnIncomeHistory);
        CoinHistoryActivity activity = Robolectric.buildActivity(CoinHistoryActivity.class, intent).setup().get();
        RecyclerView list = list(activity);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Row 0 is a wheel reward, not the earlier bonus, so the newest rows come first.
        assertEquals("幸运转盘", text(list.getChildAt(0), R.id.tv_action));

        // A pull while the next page loads leaves no spinner behind.
        SwipeRefreshLayout srl = activity.findViewById(R.id.srl_history);
        // The server answers under its own lock, so while this block holds it the load-more
        // request from the scroll stays pending during the refresh.
        synchronized (server) {
            scrollToEnd(list);
            srl.setRefreshing(true);
            activity.onRefresh();
            assertFalse(srl.isRefreshing());
        }
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 15);
        scrollToEnd(list);
        // The last of the 15 rows is the sign-up bonus, the oldest income.
        assertEquals("新用户奖励", text(list.getChildAt(list.getChildCount() - 1), R.id.tv_action));

        // Now there are 16 rows. The refresh must bring the list back to the first 10, not add to
        // the 15 already shown.
        spin(1);
        activity.onRefresh();
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 10);
        scrollToEnd(list);
        // Scrolling again loads the second page of 6 rows: 10 + 6 = 16.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 16);
    }

    @Test
    public void failedLoadMoreAsksTheSamePageAgain() throws Exception {
        spin(14);
        // Built with no Intent, since the first page's load doesn't depend on it.
        CoinHistoryActivity activity = Robolectric.buildActivity(CoinHistoryActivity.class).setup().get();
        RecyclerView list = list(activity);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // From here every request fails, so the scroll's load-more fails and shows the
        // network-fail toast.
        ApiService.setBaseHost("http://127.0.0.1:1/");
        scrollToEnd(list);
        Backend.waitFor(() -> activity.getString(R.string.common_network_fail).equals(ShadowToast.getTextOfLatestToast()));
        // The failed page adds no rows and removes none.
        assertEquals(10, list.getAdapter().getItemCount());

        ApiService.setBaseHost(server.baseUrl());
        // Asking again after the host is restored gives exactly 15, so the second page arrives
        // once: the failure didn't move the page number on.
        activity.onLoadMoreRequested();
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void networkErrorViewRetries() throws Exception {
        // One spin gives two income rows, so the coin list shows 2 rows once its retry succeeds.
        spin(1);
        // The host is set before either screen is built, so both first loads fail.
        ApiService.setBaseHost("http://127.0.0.1:1/");
        WithdrawHistoryActivity withdraws = Robolectric.buildActivity(WithdrawHistoryActivity.class).setup().get();
        CoinHistoryActivity coins = Robolectric.buildActivity(CoinHistoryActivity.class).setup().get();
        for (Activity activity : new Activity[]{withdraws, coins}) {
            Backend.waitFor(() -> activity.findViewById(R.id.tv_state_retry) != null);
            assertEquals(activity.getString(R.string.common_network_fail), text(activity.getWindow().getDecorView(), R.id.tv_state_msg));
        }
        ApiService.setBaseHost(server.baseUrl());
        coins.findViewById(R.id.tv_state_retry).performClick();
        Backend.waitFor(() -> list(coins).getChildCount() == 2);
        withdraws.findViewById(R.id.tv_state_retry).performClick();
        // This test makes no withdraw, so the retry ends in the empty message. The null check
        // comes first because the state view may not be there yet while the retry runs.
        Backend.waitFor(() -> withdraws.findViewById(R.id.tv_state_msg) != null
                && text(withdraws.getWindow().getDecorView(), R.id.tv_state_msg).equals("暂无数据"));
    }
}
