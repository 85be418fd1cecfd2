/*
 * Robolectric tests for the lucky wheel. open(chance) sets the StubServer's chance of a coin
 * result, signs in, opens the wheel from MainActivity's money tab through the Intent it fires, and
 * waits for 20 spins left. The Choreographer is paused, so animations advance only as the helpers
 * borrowed from MakeMoneyTest move the main looper's clock. A spin taps the pointer, waits for the
 * wheel to get a new Animation, then runs 4100 ms of frames. Ad loads are forced to fail through
 * TTAdNative.failNextLoads, a static count that tearDown resets. The tests cover coin spins and
 * boxes, video spins with consolation coins, CommonUtils.getChance, and taps whose count request
 * fails.
 */
package com.valrorel.sahua.money;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.valrorel.adbase.Manager.AdManager;
import com.valrorel.sahua.Backend;
import com.valrorel.sahua.MainActivity;
import com.valrorel.sahua.R;
import com.valrorel.sahua.api.ApiService;
import com.valrorel.sahua.api.FlowApi;
import com.valrorel.sahua.money.Activity.LuckyActivity;
import com.valrorel.sahua.prefs.UserBean;
import com.valrorel.sahua.prefs.UserInfoPrefs;
import com.valrorel.sahua.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.valrorel.sahua.money.MakeMoneyTest.frames;
import static com.valrorel.sahua.money.MakeMoneyTest.text;
import static com.valrorel.sahua.money.MakeMoneyTest.waitDialog;
import static com.valrorel.sahua.money.MakeMoneyTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lucky wheel (LuckyActivity), opened from the money tab's ll_gift. */
@RunWith(RobolectricTestRunner.class)
public class LuckyTest {
    /**
     * Stays null in chanceIsMinOutOfMax, which never calls open, so tearDown checks it before
     * stopping.
     */
    private StubServer server;
    private LuckyActivity lucky;
    private View screen;

    @Before
    public void setUp() {
        // The main looper runs frames only when frames or waitFor move its clock, so the wheel's
        // animation is under the test's control.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // A leftover failure count would otherwise carry into the next test's ad loads.
        TTAdNative.failNextLoads(0);
        if (server != null) {
            server.stop();
        }
    }

    /** Opens the wheel from the money tab; the server lands the wheel on coins chance % of the time. */
    private void open(int chance) throws Exception {
        StubServer.Settings settings = new StubServer.Settings();
        settings.chance = chance;
        server = Backend.start(settings);
        Backend.signIn(server, "13800000002");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_money).performClick();
        // The money tab shows 20 spins left before the gift row is tapped.
        waitLeft(main.getWindow().getDecorView(), R.id.tvLeftLottry, 20);
        main.findViewById(R.id.ll_gift).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LuckyActivity.class.getName(), intent.getComponent().getClassName());
        lucky = Robolectric.buildActivity(LuckyActivity.class, intent).setup().get();
        screen = lucky.getWindow().getDecorView();
        waitLeft(screen, R.id.tv_left_count, 20);
    }

    /**
     * Waits until the view reads exactly "今日剩余" + left + "次", for example 今日剩余19次 after one spin.
     */
    private static void waitLeft(final View root, final int id, final int left) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(root, id).equals("今日剩余" + left + "次");
            }
        });
    }

    /** Taps the pointer and lets the wheel turn to its end. */
    private void spin() throws Exception {
        final View wheel = screen.findViewById(R.id.iv_dzp);
        // The wheel's animation before the tap is kept, so a finished earlier spin isn't mistaken
        // for this one.
        final Animation before = wheel.getAnimation();
        screen.findViewById(R.id.iv_pointer).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wheel.getAnimation() != null && wheel.getAnimation() != before;
            }
        });
        frames(4100);
    }

    /** Taps the pointer and waits until the spin's count request closes its progress dialog. */
    private void tapUntilProgressCloses() throws Exception {
        screen.findViewById(R.id.iv_pointer).performClick();
        // Right after the tap, the latest dialog is the progress dialog of the count request, and
        // it must already be showing.
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !progress.isShowing();
            }
        });
    }

    /** The balance the backend reports for the signed-in user. */
    private static long userAmount() {
        // The balance is asked of the server directly, so it reflects what was granted, not what
        // the screen shows.
        return ApiService.createBaseApi(FlowApi.class).getTotalMoney(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber())
                .toBlocking().first().getData().getUserAmount();
    }

    @Test
    public void coinSpinsCountDownAndOpenBoxes() throws Exception {
        // With chance 100, every spin lands on coins.
        open(100);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Box 1 starts closed, and its label says it needs 5 spins.
                return !screen.findViewById(R.id.rl_box1).isClickable();
            }
        });
        assertEquals("5", text(screen, R.id.tv_box1));

        View dialog = null;
        for (int i = 1; i <= 5; i++) {
            spin();
            // The previous dialog view is passed in, so each spin must bring a new CatchCoinDialog
            // rather than match the old one.
            dialog = waitDialog(lucky, "CatchCoinDialog", dialog);
            assertTrue(Long.parseLong(text(dialog, R.id.goldicon)) >= 10);
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnDouble).getVisibility());
            // Each spin counts down by one: after spin i, 20 - i are left.
            waitLeft(screen, R.id.tv_left_count, 20 - i);
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After the fifth spin, box 1 becomes clickable while box 2 stays closed.
                return screen.findViewById(R.id.rl_box1).isClickable();
            }
        });
        assertFalse(screen.findViewById(R.id.rl_box2).isClickable());
        screen.findViewById(R.id.rl_box1).performClick();
        dialog = waitDialog(lucky, "CatchCoinDialog", dialog);
        assertEquals("100", text(dialog, R.id.goldicon));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Once opened, box 1's label gains the claimed mark and the box can't be tapped
                // again.
                return text(screen, R.id.tv_box1).equals("5(已领取)");
            }
        });
        assertFalse(screen.findViewById(R.id.rl_box1).isClickable());

        for (int i = 6; i <= 20; i++) {
            spin();
            dialog = waitDialog(lucky, "CatchCoinDialog", dialog);
            waitLeft(screen, R.id.tv_left_count, 20 - i);
        }
        // With no spins left, the pointer can't be tapped.
        assertFalse(screen.findViewById(R.id.iv_pointer).isClickable());
        // The box states come back beside the count, not always before it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int id : new int[]{R.id.rl_box2, R.id.rl_box3, R.id.rl_box4}) {
                    if (!screen.findViewById(id).isClickable()) return false;
                }
                return true;
            }
        });
    }

    @Test
    public void videoSpinGivesConsolationAfterTheVideo() throws Exception {
        // With chance 0, every spin lands on the video result.
        open(0);
        // No video can load: the spin is used, and nothing is granted.
        AdManager.get(lucky, UserInfoPrefs.getInstance().getUserInfo().getUserId()).clearCache(lucky);
        TTAdNative.failNextLoads(1);
        spin();
        waitLeft(screen, R.id.tv_left_count, 19);
        assertEquals("暂无广告，请稍后再试~", ShadowToast.getTextOfLatestToast());
        assertEquals(null, lucky.getSupportFragmentManager().findFragmentByTag("CatchCoinDialog"));

        // Read before the second spin so the grant can be checked as a difference.
        long before = userAmount();
        spin();
        View dialog = waitDialog(lucky, "CatchCoinDialog", null);
        assertEquals("小小的安慰一下~", text(dialog, R.id.tv_desc));
        long coins = Long.parseLong(text(dialog, R.id.goldicon));
        // Consolation coins are even and between 10 and 40.
        assertTrue(coins >= 10 && coins <= 40 && coins % 2 == 0);
        // The coins in the dialog equal the rise in the server's balance.
        assertEquals(coins, userAmount() - before);
        assertEquals(View.GONE, dialog.findViewById(R.id.btnDouble).getVisibility());
        waitLeft(screen, R.id.tv_left_count, 18);
    }

    @Test
    public void chanceIsMinOutOfMax() {
        // getChance(min, max) is true for 1 of 1 and false for 0 of 1.
        assertTrue(CommonUtils.getChance(1, 1));
        assertFalse(CommonUtils.getChance(0, 1));
    }

    @Test
    public void aFailedCountLeavesTheNextTapFree() throws Exception {
        // With chance 100, the final spin must give coins.
        open(100);
        UserBean user = UserInfoPrefs.getInstance().getUserInfo();
        String phone = user.getPhoneNumber();
        // The first tap's count request can't reach the server.
        ApiService.setBaseHost("http://127.0.0.1:1/");
        tapUntilProgressCloses();
        ApiService.setBaseHost(server.baseUrl());
        // The server is reachable again, but it turns down this phone, so the second tap's count
        // request fails as well.
        user.setPhoneNumber("13900000000"); // a phone the backend refuses
        tapUntilProgressCloses();
        user.setPhoneNumber(phone);
        // With the real phone back, the third tap still spins and shows coins.
        spin();
        waitDialog(lucky, "CatchCoinDialog", null);
    }
}
