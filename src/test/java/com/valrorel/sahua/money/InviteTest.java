/*
 * Robolectric tests for the invite screen, run with native graphics so the card bitmap it draws
 * has real pixels to check. inkColumns finds the leftmost and rightmost columns holding bluish
 * pixels in a band of rows. assertInk then checks that this ink is centred near x = 360 and as
 * wide as the text measured at a given dp size. One test signs in, reads the invite code straight
 * from the server, and checks the card and the share sheet's image. The other starts with an
 * unreachable host and checks the failure toast and that a tap on invite waits.
 */
package com.valrorel.sahua.money;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.valrorel.adbase.utils.ScreenUtil;
import com.valrorel.sahua.Backend;
import com.valrorel.sahua.R;
import com.valrorel.sahua.api.ApiService;
import com.valrorel.sahua.api.FlowApi;
import com.valrorel.sahua.money.Activity.InvateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: invite (ll_invate -> InvateActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteTest {
    /**
     * Started fresh in setUp and stopped in tearDown. Only the first test signs in.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The first and last columns holding the card's blue text between two rows. */
    private static int[] inkColumns(Bitmap bitmap, int top, int bottom) {
        // Stays {-1, -1} when no pixel in the band matches.
        int[] range = {-1, -1};
        // Columns are the outer loop, so range[0] is set once, at the first column with ink, and
        // range[1] ends at the last.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = top; y < bottom; y++) {
                int c = bitmap.getPixel(x, y);
                // Bluish means the blue channel beats red by more than 60. White (255,255,255)
                // fails, and (40,90,200) passes because 200 > 100.
                if (Color.blue(c) > Color.red(c) + 60) {
                    range[0] = range[0] < 0 ? x : range[0];
                    range[1] = x;
                }
            }
        }
        return range;
    }

    /**
     * Takes the columns from inkColumns and checks both their centre and their width against the
     * text drawn at that dp size.
     */
    private static void assertInk(int[] columns, String text, int dp) {
        Paint paint = new Paint();
        paint.setTextSize(ScreenUtil.dp2px(RuntimeEnvironment.getApplication(), dp));
        // The centre must lie within 6 px of 360. For example, columns 300 and 420 give (300 +
        // 420) / 2 = 360.
        assertEquals(360, (columns[0] + columns[1]) / 2f, 6);
        // Ink is narrower than the advance by the outer glyphs' side bearings.
        assertEquals(paint.measureText(text), columns[1] - columns[0], paint.measureText(text) / 12);
    }

    @Test
    public void cardShowsCodeAndCountsAndShares() throws Exception {
        Backend.signIn(server, "13800000003");
        // The code is fetched from the server directly, so the card is checked against the value
        // the backend holds for this user.
        String code = ApiService.createBaseApi(FlowApi.class).getInvateInfo("13800000003").toBlocking().first().getData().getCode();
        Intent intent = WithdrawTest.clickOnMoneyTab(R.id.ll_invate);
        InvateActivity activity = Robolectric.buildActivity(InvateActivity.class, intent).setup().get();
        ImageView card = activity.findViewById(R.id.iv_invate);
        Backend.waitFor(() -> card.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) card.getDrawable()).getBitmap();
        // The user's code centred at 50dp above the counts line at 10dp, both as wide as their text.
        assertInk(inkColumns(bitmap, 780, 860), code, 50);
        // A fresh user has all ten of today's invites left, so the line reads 10/10.
        assertInk(inkColumns(bitmap, 930, 955), "今日剩余邀请次数(10/10)", 10);

        WithdrawTest.click(activity.findViewById(R.id.tv_operation));
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(sheet.isShowing());
        // The first share target listed is WEIXIN.
        assertEquals("WEIXIN", shadowOf(sheet).getItems()[0]);
        // The sheet's custom view is an ImageView whose bitmap draws the code larger: 70dp, in
        // rows 820 to 910.
        Bitmap shared = ((BitmapDrawable) ((ImageView) shadowOf(sheet).getView()).getDrawable()).getBitmap();
        assertInk(inkColumns(shared, 820, 910), code, 70);
    }

    @Test
    public void networkFailureToastsAndInviteWaitsForTheCode() throws Exception {
        // Set before the screen is built, so its load of the invite info fails.
        ApiService.setBaseHost("http://127.0.0.1:1/");
        InvateActivity activity = Robolectric.buildActivity(InvateActivity.class).setup().get();
        Backend.waitFor(() -> "联网失败".equals(ShadowToast.getTextOfLatestToast()));
        WithdrawTest.click(activity.findViewById(R.id.tv_operation));
        // With no code loaded, the tap shows a ProgressDialog instead of the share sheet.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }
}
