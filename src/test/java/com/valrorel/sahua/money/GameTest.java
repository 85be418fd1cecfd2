/*
 * Runs the game list, GameWebActivity and the JSApi bridge under Robolectric against a StubServer
 * whose online setting, 0 or 1, is chosen per test through start(). With online 0, the notice
 * dialog's button grants chips or converts them at once; with online 1, a forced ad-load failure
 * stops that. Helpers build a GameWebActivity on a server page, call the bridge from a separate
 * thread as a page would, and wait for a tagged dialog's view. tearDown resets the forced ad
 * failures and stops the server.
 */
package com.valrorel.sahua.money;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.valrorel.sahua.Backend;
import com.valrorel.sahua.R;
import com.valrorel.sahua.money.Activity.GameListActivity;
import com.valrorel.sahua.money.Activity.GameWebActivity;
import com.valrorel.sahua.prefs.UserInfoPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import stubserver.StubServer;

import static com.valrorel.sahua.money.HistoryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: games (ll_game -> GameListActivity -> GameWebActivity) and the page's bridge, JSApi. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private StubServer server;

    /**
     * The server must be started before any activity is built.
     */
    private void start(int online) throws Exception {
        StubServer.Settings settings = new StubServer.Settings();
        settings.online = online;
        server = Backend.start(settings);
        Backend.signIn(server, "13800000004");
    }

    @After
    public void tearDown() {
        // The forced failure count is set through a static call, so it is reset to zero after each
        // test.
        TTAdNative.failNextLoads(0);
        server.stop();
    }

    private GameWebActivity game(String name) {
        // Loads a page from the server, e.g. game("point21") gives base URL + "game/point21.html".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameWebActivity.class)
                .putExtra(GameWebActivity.URL_KEY, server.baseUrl() + "game/" + name + ".html");
        return Robolectric.buildActivity(GameWebActivity.class, intent).setup().get();
    }

    private static WebView web(FragmentActivity activity) {
        return activity.findViewById(R.id.dweb);
    }

    /** Calls the bridge as the page does: on the WebView's own thread, not the main one. */
    private static void fromPage(FragmentActivity activity, Consumer<JSApi> call) throws Exception {
        // The bridge is the object the activity registers on the WebView under the name
        // "dsbridge".
        JSApi js = (JSApi) shadowOf(web(activity)).getJavascriptInterface("dsbridge");
        Thread thread = new Thread(() -> call.accept(js));
        thread.start();
        // join makes the call finish before the test goes on; work it posts to the main looper
        // still needs a looper run.
        thread.join();
    }

    /** The shown dialog with the tag, once the main looper has run. */
    private static View dialog(FragmentActivity activity, String tag) throws Exception {
        // Waits until the fragment has been added and has its view, not just until it has been
        // committed.
        Backend.waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static void assertChipsSetTo2000(FragmentActivity activity) throws Exception {
        // The chips are stored in prefs as the string "2000".
        Backend.waitFor(() -> "2000".equals(UserInfoPrefs.getInstance().getPointCoin()));
        // The new chip count is also pushed to the page by evaluating setGold.
        assertEquals("setGold(\"2000\")", shadowOf(web(activity)).getLastEvaluatedJavascript());
    }

    @Test
    public void gameListLoadsTheConfigPageAndOpensGames() throws Exception {
        start(1);
        Intent intent = WithdrawTest.clickOnMoneyTab(R.id.ll_game);
        GameListActivity list = Robolectric.buildActivity(GameListActivity.class, intent).setup().get();
        WebView web = web(list);
        // The list page is served by the server under game/list.html.
        assertEquals(server.baseUrl() + "game/list.html", shadowOf(web).getLastLoadedUrl());
        ProgressBar bar = list.findViewById(R.id.progress_bar);
        // A progress of 40 shows the bar at 40, and 100 hides it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());

        String game = server.baseUrl() + "game/point21.html";
        // Returns true, so the WebView does not load the game itself; the activity opens
        // GameWebActivity with that URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, game));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(GameWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(game, next.getStringExtra(GameWebActivity.URL_KEY));

        // Error code -2 is enough to show the network-error layout.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "unreachable", game);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_net_error).getVisibility());
    }

    @Test
    public void emptyPointGameOffersChipsAndOfflineGivesThemAtOnce() throws Exception {
        start(0);
        GameWebActivity activity = game("point21");
        assertEquals(server.baseUrl() + "game/point21.html", shadowOf(web(activity)).getLastLoadedUrl());
        // After the page has finished loading, the zero-chip notice appears.
        shadowOf(web(activity)).getWebViewClient().onPageFinished(web(activity), server.baseUrl() + "game/point21.html");
        View notice = dialog(activity, "AdNoticeDialog");
        assertEquals("筹码余额为0，领取筹码继续游戏", text(notice, R.id.tv_desc));
        notice.findViewById(R.id.btnAction).performClick();
        assertChipsSetTo2000(activity);

        // The game screen shows the same network-error layout on a load error.
        shadowOf(web(activity)).getWebViewClient().onReceivedError(web(activity), -2, "unreachable", "x");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_net_error).getVisibility());
    }

    @Test
    public void bridgeKeepsChipsAndReportsEventsWithTheirValue() throws Exception {
        start(1);
        GameWebActivity activity = game("guess");
        final String[] gold = new String[1];
        fromPage(activity, js -> {
            // Both calls run on one thread, so getGold reads the value saveGold has just stored.
            js.saveGold("150");
            gold[0] = js.getGold();
        });
        assertEquals("150", gold[0]);
        assertEquals("150", UserInfoPrefs.getInstance().getPointCoin());

        // Ten minutes away: the offline reward is 5 coins a minute.
        String params = "{\"pause_time\":\"" + (System.currentTimeMillis() - 600000) + "\"}";
        fromPage(activity, js -> js.reportEvent("OFFLINE", params));
        assertEquals("50", text(dialog(activity, "CatchCoinDialog"), R.id.goldicon));
    }

    @Test
    public void offlineConvertLeavesUnder2000AndElseConvertsKeepingTheRest() throws Exception {
        start(0);
        GameWebActivity few = game("guess");
        // Under 2000 chips there is nothing to convert: the activity finishes without a dialog.
        fromPage(few, js -> js.doConvert(1999));
        Backend.waitFor(few::isFinishing);

        GameWebActivity activity = game("guess");
        // 2345 chips give 230 coins and leave 45: 2300 are converted at ten chips a coin.
        fromPage(activity, js -> js.doConvert(2345));
        View notice = dialog(activity, "AdNoticeDialog");
        assertEquals("快把筹码兑换成金币吧~", text(notice, R.id.tv_desc));
        notice.findViewById(R.id.btnAction).performClick();
        View result = dialog(activity, "CatchCoinDialog");
        assertEquals("230", text(result, R.id.goldicon));
        assertEquals("游戏币转换成功~", text(result, R.id.tv_desc));
        assertEquals("45", UserInfoPrefs.getInstance().getPointCoin());
        result.findViewById(R.id.btnClose).performClick();
        // Closing the result dialog also finishes the game screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineConvertAndRefillComeAfterAVideo() throws Exception {
        start(1);
        GameWebActivity activity = game("guess");
        // Only the next ad load fails; the later one succeeds.
        TTAdNative.failNextLoads(1);
        fromPage(activity, js -> js.doConvert(2345));
        dialog(activity, "AdNoticeDialog").findViewById(R.id.btnAction).performClick();
        assertEquals("暂无广告，请稍后再试~", ShadowToast.getTextOfLatestToast());
        // A failed ad load shows a toast and gives no result dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CatchCoinDialog"));

        // The second attempt gives the same 230 coins and 45 chips as the offline case.
        fromPage(activity, js -> js.doConvert(2345));
        dialog(activity, "AdNoticeDialog").findViewById(R.id.btnAction).performClick();
        assertEquals("230", text(dialog(activity, "CatchCoinDialog"), R.id.goldicon));
        assertEquals("45", UserInfoPrefs.getInstance().getPointCoin());

        // showNoCoin opens the refill notice, whose button sets the chips to 2000 once the ad has
        // loaded.
        fromPage(activity, JSApi::showNoCoin);
        dialog(activity, "AdNoticeDialog").findViewById(R.id.btnAction).performClick();
        assertChipsSetTo2000(activity);
    }
}
