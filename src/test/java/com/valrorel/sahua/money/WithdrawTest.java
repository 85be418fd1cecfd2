/*
 * Robolectric tests of the withdraw flow: reaching WithdrawActivity from the money tab of
 * MainActivity, choosing an amount from the popup list, the empty-field check, a refused and then
 * an accepted request, and the network-error toasts. Before each test setUp starts a StubServer
 * through Backend and signs a user in, and tearDown stops that server afterwards. The static
 * helpers drive views the way a user does, and toast builds conditions that the tests pass to
 * Backend.waitFor to wait for replies that arrive asynchronously.
 */
package com.valrorel.sahua.money;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrorel.sahua.MainActivity;
import com.valrorel.sahua.R;
import com.valrorel.sahua.api.ApiService;
import com.valrorel.sahua.money.Activity.WithdrawActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import com.valrorel.sahua.Backend;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: withdraw (btnWithdraw -> WithdrawActivity). */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Every test therefore runs as a signed-in user of the stub server.
        Backend.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the money tab of MainActivity and clicks one of its buttons; returns what it starts. */
    static Intent clickOnMoneyTab(int buttonId) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_money).performClick();
        Backend.waitFor(() -> true);
        click(main.findViewById(buttonId));
        // Robolectric records started intents instead of launching them; this returns the one the
        // click started, or null if none was started.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Clicks as a person does: ButterKnife's debounce lets the next click through once the looper runs. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The condition is true once the latest toast has exactly this text; because the comparison is
     * text.equals, a missing toast (null) gives false rather than throwing.
     */
    static Callable<Boolean> toast(final String text) {
        return () -> text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawPicksAmountChecksFieldsAndLocksTheStoredAccount() throws Exception {
        Intent intent = clickOnMoneyTab(R.id.btnWithdraw);
        assertEquals(WithdrawActivity.class.getName(), intent.getComponent().getClassName());
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        TextView amount = activity.findViewById(R.id.tv_amount);
        EditText account = activity.findViewById(R.id.et_ali_account);
        EditText name = activity.findViewById(R.id.et_ali_realname);
        assertEquals("1元", amount.getText().toString());

        click(amount);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        // The popup lists exactly the entries of R.array.amounts.
        assertEquals(activity.getResources().getStringArray(R.array.amounts).length, list.getCount());
        // Position 1 is expected to read 5元, and picking an entry must also close the popup.
        list.performItemClick(null, 1, 1);
        assertEquals("5元", amount.getText().toString());
        assertFalse(popup.isShowing());

        // Both Alipay fields are still empty, so the refusal is checked right after the click,
        // without waiting for any reply.
        click(activity.findViewById(R.id.tv_operation));
        assertEquals("支付宝账号或真实姓名不能为空", ShadowToast.getTextOfLatestToast());

        // The sign-up bonus is 1 yuan: 5 is refused with the server's message.
        account.setText("alice@example.com");
        name.setText("Alice");
        click(activity.findViewById(R.id.tv_operation));
        Backend.waitFor(toast("余额不足"));
        // A refused request leaves the fields editable.
        assertTrue(account.isEnabled());

        click(amount);
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        click(activity.findViewById(R.id.tv_operation));
        Backend.waitFor(toast("提现申请已提交"));
        // The fields lock only after the reply arrives, so this is polled instead of asserted at
        // once; both fields then keep the submitted values.
        Backend.waitFor(() -> !account.isEnabled());
        assertEquals("alice@example.com", account.getText().toString());
        assertFalse(name.isEnabled());
        assertEquals("Alice", name.getText().toString());

    }

    @Test
    public void networkFailureToasts() throws Exception {
        // Nothing is expected to listen on port 1 of loopback, so every request fails.
        ApiService.setBaseHost("http://127.0.0.1:1/");
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // Creating the activity already sends a request, which fails with this toast.
        Backend.waitFor(toast("网络错误"));
        // Clears that first toast, so the wait below can pass only on a toast raised by the
        // submission.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.et_ali_account)).setText("a");
        ((EditText) activity.findViewById(R.id.et_ali_realname)).setText("b");
        click(activity.findViewById(R.id.tv_operation));
        Backend.waitFor(toast("网络错误"));
    }
}
