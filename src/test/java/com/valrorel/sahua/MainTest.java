/*
 * Runs MainActivity under Robolectric against a StubServer that is started and signed in before
 * each test and stopped after it. assertShown checks the three tab fragments and the selected tab
 * view after each tab click. The other tests check the coin dialog that the ARG_LONG_POWER extra
 * opens, and the offline reward: pausing saves a pause time in UserInfoPrefs, comeBack moves that
 * time back and restarts the activity, and a granted reward is seen when the saved time is
 * cleared.
 */
package com.valrorel.sahua;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.valrorel.sahua.base.BaseFragment;
import com.valrorel.sahua.creditcard.ui.fragment.CreditCardListFragment;
import com.valrorel.sahua.loan.ui.fragment.LoanListFragment;
import com.valrorel.sahua.money.Fragment.MakeMoneyFragment;
import com.valrorel.sahua.prefs.UserInfoPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the main screen's tabs, the registration coins, and the offline reward on return. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * A new server for each test, so state from one test never reaches the next.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Signing in happens before any test builds MainActivity.
        Backend.signIn(server, "13600000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fails unless exactly three BaseFragment instances exist, only the one of class shown is
     * visible, and the tab view is selected.
     */
    private static void assertShown(MainActivity main, int tab, Class<?> shown) {
        int tabs = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment) {
                tabs++;
                // Compares "is the expected class" with "is not hidden", so the expected tab must
                // be visible and every other tab hidden; the message names the fragment that broke
                // the rule.
                assertEquals(f.getClass().getSimpleName(), f.getClass() == shown, !f.isHidden());
            }
        }
        // Fragments that are not BaseFragment, such as dialogs, are left out of this count.
        assertEquals(3, tabs);
        assertTrue(main.findViewById(tab).isSelected());
    }

    @Test
    public void tabsSwitchFragments() throws Exception {
        // setup() takes the activity through create, start and resume; with no click, the loan tab
        // must be the one shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertShown(main, R.id.tv_tab_loan, LoanListFragment.class);
        main.findViewById(R.id.tv_tab_credit_card).performClick();
        // Runs the posted fragment transaction so the hide/show has happened before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(main, R.id.tv_tab_credit_card, CreditCardListFragment.class);
        main.findViewById(R.id.tv_tab_money).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(main, R.id.tv_tab_money, MakeMoneyFragment.class);
        // With no ARG_LONG_POWER extra, no coin dialog is added.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("CatchCoinDialog"));
    }

    @Test
    public void registrationPowerShownInCoinDialog() throws Exception {
        // The dialog's gold text must show this value as a plain number, 10000 giving "10000".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.ARG_LONG_POWER, 10000L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The dialog is shown from posted work, so it exists only after the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CatchCoinDialog");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("10000", ((TextView) dialog.getView().findViewById(R.id.goldicon)).getText().toString());
    }

    /** Comes back after six minutes away (the app reads the real clock, so the saved time is moved back). */
    private static void comeBack(ActivityController<MainActivity> controller) {
        // 6 * 60000 = 360000 ms, six minutes before now, saved as a decimal string like the app's
        // own value.
        UserInfoPrefs.getInstance().savePauseTime(String.valueOf(System.currentTimeMillis() - 6 * 60000));
        // restart, start, resume is the lifecycle path an activity takes when it comes back after
        // being stopped.
        controller.restart().start().resume();
        // idleFor also runs main-looper tasks posted with a delay of up to one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void waitRewarded() throws Exception {
        // A granted reward is seen as the saved pause time being cleared to an empty string.
        Backend.waitFor(() -> "".equals(UserInfoPrefs.getInstance().getPauseTime()));
    }

    @Test
    public void backgroundTimeSavedAndMoneyTabGrantsOfflineReward() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // before and the later currentTimeMillis call bracket the moment onStop saves the time.
        long before = System.currentTimeMillis();
        controller.pause().stop();
        long paused = Long.parseLong(UserInfoPrefs.getInstance().getPauseTime());
        assertTrue(paused >= before && paused <= System.currentTimeMillis());
        // Back on the loan tab: no offline reward.
        comeBack(controller);
        // Kept to show that the loan tab leaves the saved time untouched.
        String away = UserInfoPrefs.getInstance().getPauseTime();
        // Thirty rounds of a 10 ms sleep and a looper run give any background reward request about
        // 300 ms to finish and post back.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(away, UserInfoPrefs.getInstance().getPauseTime());
        // Selecting the money tab runs its onSelected, which grants it.
        controller.get().findViewById(R.id.tv_tab_money).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitRewarded();
        // Coming back to the money tab grants it again.
        controller.pause().stop();
        comeBack(controller);
        waitRewarded();
    }
}
