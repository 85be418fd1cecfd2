/*
 * Robolectric tests for MainActivity's money tab: balance and refresh, reward video with its
 * countdown, offline reward and doubling, hourly sign-in, and presenters detached while their
 * requests run. open(online) starts a StubServer with Settings.online, signs in, builds
 * MainActivity, taps the money tab, and waits for the balance of 10000. The Choreographer is
 * paused in setUp, so time passes only through frames, which idles the main looper in 16 ms steps.
 * waitFor alternates a real sleep, so io-thread requests can finish, with one such step. Ad loads
 * are made to fail by clearing AdManager's cache and setting TTAdNative.failNextLoads, which
 * tearDown resets. waitFor, frames, text and waitDialog are package-visible static helpers that
 * LuckyTest also uses.
 */
package com.valrorel.sahua.money;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.valrorel.adbase.Manager.AdManager;
import com.valrorel.sahua.Backend;
import com.valrorel.sahua.MainActivity;
import com.valrorel.sahua.R;
import com.valrorel.sahua.api.ApiService;
import com.valrorel.sahua.api.FlowApi;
import com.valrorel.sahua.money.contract.EventContract;
import com.valrorel.sahua.money.contract.InvateContract;
import com.valrorel.sahua.money.contract.LuckyContract;
import com.valrorel.sahua.money.contract.SignContract;
import com.valrorel.sahua.money.contract.WithdrawContract;
import com.valrorel.sahua.money.presenter.EventPresenter;
import com.valrorel.sahua.money.presenter.InvatePresenter;
import com.valrorel.sahua.money.presenter.LuckyCountPresenter;
import com.valrorel.sahua.money.presenter.SignPresenter;
import com.valrorel.sahua.money.presenter.WithdrawPresenter;
import com.valrorel.sahua.prefs.UserInfoPrefs;
import com.valrorel.sahua.utils.EncryptUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.time.LocalTime;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The money tab of MainActivity: balance, reward video, double, offline reward and sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MakeMoneyTest {
    /**
     * Signed in by every test and used for the requests posted straight to the server.
     */
    private static final String PHONE = "13800000001";
    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        // Frames run only as waitFor moves the clock on, so a spinner can't keep the looper busy.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // The failure count is static, so it is reset here or the next test's ad loads would fail.
        TTAdNative.failNextLoads(0);
        server.stop();
    }

    /**
     * online = 1 shows the withdraw, history, gift, video and invite rows, and online = 0 hides
     * them, as the tests below check.
     */
    private void open(int online) throws Exception {
        StubServer.Settings settings = new StubServer.Settings();
        settings.online = online;
        server = Backend.start(settings);
        Backend.signIn(server, PHONE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_money).performClick();
        // 10000 is the new user's balance, and waiting for it means the tab's first load has
        // finished.
        waitText(main.findViewById(R.id.tvTodayMoney), "10000");
    }

    /**
     * Runs the main looper, moving its clock on in frame-sized steps, until the condition holds
     * (requests run on real io threads), for at most ten seconds.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each pass sleeps 10 ms of real time and then moves the looper one 16 ms frame. The
        // condition is checked before every pass, so one that already holds costs nothing.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            frames(16);
        }
        // The condition is checked once more, so a timeout fails with "timed out".
        assertTrue("timed out", condition.call());
    }

    /** Moves the main looper's clock on by ms, one frame at a time, running what falls due. */
    static void frames(long ms) {
        // Steps are 16 ms and round up: frames(100) runs 7 steps, or 112 ms, frames(16) runs one,
        // and frames(0) runs none.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static String text(View root, int id) {
        // The id must name a TextView under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitText(final View view, final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(((TextView) view).getText().toString());
            }
        });
    }

    /** Waits for a shown dialog with the tag, other than the previous one, and returns its view. */
    static View waitDialog(final FragmentActivity activity, final String tag, final View previous) throws Exception {
        // A one-element array lets the callback hand the found view back out.
        final View[] view = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
                // The fragment can exist before its view does, so both are checked.
                view[0] = f == null ? null : f.getView();
                // Excluding previous lets a second dialog under the same tag, such as the doubled
                // reward, be told apart from the first. The tag must belong to a DialogFragment,
                // since it is cast to one.
                return view[0] != null && view[0] != previous && ((DialogFragment) f).getDialog().isShowing();
            }
        });
        return view[0];
    }

    /** A pull on srl_money: it shows the spinner and calls its refresh listener. */
    private void pullToRefresh() throws Exception {
        SwipeRefreshLayout srl = (SwipeRefreshLayout) main.findViewById(R.id.srl_money);
        // The layout's refresh listener is read from its private mListener field by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, as a real pull would, so the test can see the screen
        // turn it off.
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
    }

    /** Coins granted from elsewhere (another device): a sign-in posted straight to the server. */
    private long signInElsewhere() {
        String t = String.valueOf(System.currentTimeMillis());
        // Posted and signed like the app's own events, then blocked on, so the coins are on the
        // server before the refresh. The granted power is returned.
        return ApiService.createBaseApi(FlowApi.class).postEvent(PHONE, "SIGN", null, t,
                EncryptUtil.toMD5(PHONE + t + EncryptUtil.PRIVATE_KEY)).toBlocking().first().getData().getPower();
    }

    @Test
    public void balanceShowsOnResumeAndOnPullToRefresh() throws Exception {
        open(1);
        waitText(main.findViewById(R.id.tvLeftLottry), "今日剩余20次");
        // The balance text pairs 10000 coins with the ≈1.00元 figure.
        assertEquals("10000(≈1.00元)", text(main.getWindow().getDecorView(), R.id.tvMoney));
        for (int id : new int[]{R.id.btnWithdraw, R.id.btnWithdrawHistory, R.id.btnIncomeHistory, R.id.ll_gift, R.id.ll_watch, R.id.ll_invate}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }

        long power = signInElsewhere();
        pullToRefresh();
        // The refresh picks up the coins granted on the server, for example 10000 + 50 = 10050 for
        // a grant of 50.
        waitText(main.findViewById(R.id.tvTodayMoney), String.valueOf(10000 + power));
        assertEquals((10000 + power) + "(≈1.00元)", text(main.getWindow().getDecorView(), R.id.tvMoney));
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.srl_money)).isRefreshing());

        // A failed request stops the spinner and keeps what shows.
        server.stop();
        pullToRefresh();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !((SwipeRefreshLayout) main.findViewById(R.id.srl_money)).isRefreshing();
            }
        });
        // The balance from before the failure stays on screen.
        assertEquals(String.valueOf(10000 + power), text(main.getWindow().getDecorView(), R.id.tvTodayMoney));
    }

    @Test
    public void offlineConfigHidesFeaturesSkipsOfflineRewardAndSignsWithoutVideo() throws Exception {
        // Ten minutes away is long enough for an offline reward when online, as the later test
        // shows. It is saved before open so the first resume sees it.
        String pause = String.valueOf(System.currentTimeMillis() - 10 * 60 * 1000);
        UserInfoPrefs.getInstance().savePauseTime(pause);
        open(0);
        // Offline, the balance shows without the ≈元 figure.
        assertEquals("10000", text(main.getWindow().getDecorView(), R.id.tvMoney));
        for (int id : new int[]{R.id.btnWithdraw, R.id.btnWithdrawHistory, R.id.btnIncomeHistory, R.id.ll_gift, R.id.ll_watch, R.id.ll_invate}) {
            assertEquals(View.GONE, main.findViewById(id).getVisibility());
        }
        frames(1000);
        // After a second of frames, the pause time is still unchanged, so no offline reward was
        // handled.
        assertEquals(pause, UserInfoPrefs.getInstance().getPauseTime());

        // Offline, a tap on the pending hour signs in at once: no video is needed (none can load).
        AdManager.get(main, UserInfoPrefs.getInstance().getUserInfo().getUserId()).clearCache(main);
        // 100 failed loads make sure no video could play if one were asked for.
        TTAdNative.failNextLoads(100);
        main.findViewById(R.id.btnSign).performClick();
        View sign = waitDialog(main, "SignDialog", null);
        // Each hour's card has the id tv0 to tv23, found by name, and the current hour's card is
        // tapped.
        sign.findViewById(main.getResources().getIdentifier("tv" + LocalTime.now().getHour(), "id", main.getPackageName())).performClick();
        View coins = waitDialog(main, "CatchCoinDialog", null);
        assertEquals("继续", text(coins, R.id.btnClose));
        // The sign-in grants at least 50 coins.
        assertTrue(Long.parseLong(text(coins, R.id.goldicon)) >= 50);
    }

    @Test
    public void watchVideoShowsCoinsThenCountsDown() throws Exception {
        open(1);
        View row = main.findViewById(R.id.ll_watch);
        AdManager.get(main, UserInfoPrefs.getInstance().getUserInfo().getUserId()).clearCache(main);
        TTAdNative.failNextLoads(1);
        row.performClick();
        // The failed load shows a toast right away, and the row stays usable for the second tap.
        assertEquals("暂无广告，请稍后再试~", ShadowToast.getTextOfLatestToast());
        // One frame lets the toast and the failed load settle before the row is tapped again.
        frames(16);

        row.performClick();
        View dialog = waitDialog(main, "CatchCoinDialog", null);
        long power = Long.parseLong(text(dialog, R.id.goldicon));
        assertTrue(power > 0);
        assertEquals(View.GONE, dialog.findViewById(R.id.btnDouble).getVisibility());
        assertEquals(String.valueOf(10000 + power), text(main.getWindow().getDecorView(), R.id.tvTodayMoney));
        final TextView button = (TextView) main.findViewById(R.id.btnVideo);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The button switches to an mm:ss countdown that starts at 02 or 03 minutes.
                return button.getText().toString().matches("0[23]:\\d\\d");
            }
        });
        String[] mmss = button.getText().toString().split(":");
        int left = Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
        // The countdown is within 10 seconds of 180, for example 02:58 gives 2 * 60 + 58 = 178.
        assertTrue(left > 170 && left <= 180);
        assertFalse(row.isClickable());
        // One second more than the time left lets the countdown reach its end, which brings back
        // the button label and makes the row clickable again.
        frames((left + 1) * 1000);
        assertEquals("去看看", button.getText().toString());
        assertTrue(row.isClickable());
    }

    @Test
    public void offlineRewardShowsAndDoubles() throws Exception {
        // Away for under five minutes: nothing.
        String recent = String.valueOf(System.currentTimeMillis() - 4 * 60 * 1000);
        UserInfoPrefs.getInstance().savePauseTime(recent);
        open(1);
        frames(1000);
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("CatchCoinDialog"));
        // A stay too short for a reward leaves the saved pause time as it was.
        assertEquals(recent, UserInfoPrefs.getInstance().getPauseTime());

        UserInfoPrefs.getInstance().savePauseTime(String.valueOf(System.currentTimeMillis() - 10 * 60 * 1000));
        // Tapping the tab again checks the pause time afresh, now ten minutes old.
        main.findViewById(R.id.tv_tab_money).performClick();
        frames(200);
        View dialog = waitDialog(main, "CatchCoinDialog", null);
        assertEquals("离线奖励已到账！", text(dialog, R.id.tv_desc));
        long power = Long.parseLong(text(dialog, R.id.goldicon));
        assertEquals(50, power);
        // A granted offline reward clears the saved pause time to an empty string.
        assertEquals("", UserInfoPrefs.getInstance().getPauseTime());

        dialog.findViewById(R.id.btnDouble).performClick();
        // The doubled reward comes in a new dialog under the same tag, so the first view is passed
        // as previous.
        View doubled = waitDialog(main, "CatchCoinDialog", dialog);
        assertEquals(String.valueOf(2 * power), text(doubled, R.id.goldicon));
        // The balance counts the doubled amount once: 10000 + 2 * 50 = 10100.
        assertEquals(String.valueOf(10000 + 2 * power), text(main.getWindow().getDecorView(), R.id.tvTodayMoney));
    }

    @Test
    public void hourlySignInAfterVideo() throws Exception {
        open(1);
        main.findViewById(R.id.btnSign).performClick();
        View sign = waitDialog(main, "SignDialog", null);
        final TextView[] cards = new TextView[24];
        for (int h = 0; h < 24; h++) {
            // The 24 hour cards are looked up by name, tv0 to tv23.
            cards[h] = (TextView) sign.findViewById(main.getResources().getIdentifier("tv" + h, "id", main.getPackageName()));
        }
        final int hour = LocalTime.now().getHour();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The current hour's card turns yellow once the sign data arrives.
                return shadowOf(cards[hour].getBackground()).getCreatedFromResId() == R.drawable.shape_yellow_rectangle_10;
            }
        });
        for (int h = 0; h < 24; h++) {
            int background = h == hour ? R.drawable.shape_yellow_rectangle_10 : R.drawable.shape_gray_rectangle_10;
            assertEquals("card " + h, background, shadowOf(cards[h].getBackground()).getCreatedFromResId());
            // Only the current hour is yellow and clickable, and the cards of hours already past
            // have red text.
            assertEquals("card " + h, main.getResources().getColor(h < hour ? R.color.red1 : R.color.white), cards[h].getCurrentTextColor());
            assertEquals("card " + h, h == hour, cards[h].isClickable());
        }

        // Online, signing in needs a video.
        AdManager.get(main, UserInfoPrefs.getInstance().getUserInfo().getUserId()).clearCache(main);
        TTAdNative.failNextLoads(1);
        cards[hour].performClick();
        assertEquals("暂无广告，请稍后再试~", ShadowToast.getTextOfLatestToast());
        frames(500);
        // After the failed video, the card can still be tapped.
        assertTrue(cards[hour].isClickable());

        cards[hour].performClick();
        View coins = waitDialog(main, "CatchCoinDialog", null);
        long power = Long.parseLong(text(coins, R.id.goldicon));
        assertTrue(power >= 50);
        assertEquals(View.GONE, coins.findViewById(R.id.btnDouble).getVisibility());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After signing in, the current hour's card turns green and can't be tapped again.
                return shadowOf(cards[hour].getBackground()).getCreatedFromResId() == R.drawable.shape_green_rectangle_10;
            }
        });
        assertFalse(cards[hour].isClickable());

        // Closing the sign-in reloads the balance.
        sign.findViewById(R.id.ibClose).performClick();
        waitText(main.findViewById(R.id.tvTodayMoney), String.valueOf(10000 + power));
    }

    /** A view of the contract type that takes every call and does nothing. */
    @SuppressWarnings("unchecked")
    private static <V> V view(Class<V> type) {
        // The handler returns null for every call, so it fits void methods, while a method
        // returning a primitive would throw when unboxing.
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> null);
    }

    @Test
    public void screensLeftWhileTheirRequestsRunHearNoAnswers() throws Exception {
        server = Backend.start(new StubServer.Settings());
        Backend.signIn(server, PHONE);
        // Holds the first exception that reaches the handler, if any.
        final Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // The test thread's handler is replaced for now and restored after the answers have had
        // time to arrive.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        // The stand-in answers under its lock: every request is still running at detachView.
        synchronized (server) {
            LuckyCountPresenter lucky = new LuckyCountPresenter();
            lucky.attachView(view(LuckyContract.View.class));
            lucky.getLuckyCount(PHONE);
            lucky.getBoxStatus(PHONE);
            // Each presenter is detached while its requests are still held by the server lock, so
            // every answer arrives after detachView.
            lucky.detachView();
            WithdrawPresenter withdraw = new WithdrawPresenter();
            withdraw.attachView(view(WithdrawContract.View.class));
            withdraw.getCoinUser(PHONE);
            withdraw.requestWithdraw(PHONE, "0.5", "alice", "Alice");
            withdraw.detachView();
            SignPresenter sign = new SignPresenter();
            sign.attachView(view(SignContract.View.class));
            sign.getSignData(PHONE);
            sign.postEvent(PHONE, "SIGN", null);
            sign.detachView();
            InvatePresenter invite = new InvatePresenter();
            invite.attachView(view(InvateContract.View.class));
            invite.getInvateInfo(PHONE);
            invite.addInvater(PHONE, "000000");
            invite.detachView();
            EventPresenter event = new EventPresenter();
            event.attachView(view(EventContract.View.class));
            event.postEvent(PHONE, "GAME", null);
            event.postEvent(PHONE, "GAME", null);
            event.detachView();
        }
        // Once the lock is released, the sleep gives the io threads time to get their answers.
        Thread.sleep(300);
        // Frames then run whatever the answers posted to the main looper, where a detached view
        // would be reached.
        frames(100);
        Thread.currentThread().setUncaughtExceptionHandler(handler);
        assertNull(crash[0]);
    }
}
