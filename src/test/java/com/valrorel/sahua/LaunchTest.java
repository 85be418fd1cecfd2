/*
 * Robolectric tests of SplashActivity routing and the user guide. Each test starts a fresh backend
 * through Backend.start, and tearDown stops it. launch builds SplashActivity, waits until it
 * starts another activity, checks that it is finishing, and returns the started class name. Before
 * calling it, tests set the server settings, stored config, guide version or login state that
 * decide the route.
 */
package com.valrorel.sahua;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrorel.sahua.Main.entity.ConfigEntity;
import com.valrorel.sahua.api.ApiService;
import com.valrorel.sahua.login.ui.LoginActivity;
import com.valrorel.sahua.login.ui.UserGuideActivity;
import com.valrorel.sahua.prefs.ConfigPrefs;
import com.valrorel.sahua.prefs.UserInfoPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the launcher fetches and stores the config, then routes; the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Set by each test; tearDown stops it, so every test must start a server.
     */
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Launches SplashActivity and returns the activity it opens. */
    static String launch() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Backend.waitFor fails the test after ten seconds if nothing has been started.
        Backend.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchStoresConfigAndOpensGuide() throws Exception {
        StubServer.Settings settings = new StubServer.Settings();
        settings.online = 0;
        server = Backend.start(settings);
        assertEquals(UserGuideActivity.class.getName(), launch());
        ConfigEntity config = UserInfoPrefs.getInstance().getConfig();
        assertEquals(0, config.getOnline());
        // The stored game URL points at the local server's base URL.
        assertTrue(config.getGameUrl().startsWith(server.baseUrl()));
    }

    @Test
    public void seenGuideRoutesToLoginOrMain() throws Exception {
        server = Backend.start();
        // Storing guide version 1 marks the guide as seen, so an unsigned user is routed to login.
        ConfigPrefs.getInstance().putVersion(1);
        assertEquals(LoginActivity.class.getName(), launch());
        // After sign-in, the saved token makes the same launch route to main.
        Backend.signIn(server, "13900000001");
        assertEquals(MainActivity.class.getName(), launch());
    }

    @Test
    public void failedConfigFetchStillRoutesWithStoredConfig() throws Exception {
        server = Backend.start();
        ConfigEntity stored = new ConfigEntity();
        stored.setOnline(0);
        UserInfoPrefs.getInstance().saveConfig(stored);
        // Loopback port 1 refuses connections, so the config fetch fails. Routing still happens,
        // and the stored config is read back unchanged.
        ApiService.setBaseHost("http://127.0.0.1:1/");
        assertEquals(UserGuideActivity.class.getName(), launch());
        assertEquals(0, UserInfoPrefs.getInstance().getConfig().getOnline());
    }

    @Test
    public void guideShowsPagesAndJumpIsRememberedOnNextLaunch() throws Exception {
        server = Backend.start();
        Activity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
        // The pager is the first child of the sgb view.
        ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(R.id.sgb)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        List<Integer> guides = UserGuideActivity.getUserGuides();
        Set<Integer> images = new HashSet<>();
        View jump = null;
        for (int i = 0; i < 3; i++) {
            // Jumping without a smooth scroll and idling lays out page i and its neighbors. The
            // child showing guide image i is page i, whose jump button is checked.
            pager.setCurrentItem(i, false);
            shadowOf(guide.getMainLooper()).idle();
            for (int c = 0; c < pager.getChildCount(); c++) {
                View page = pager.getChildAt(c);
                int image = shadowOf(((ImageView) page.findViewById(R.id.iv_guide)).getDrawable()).getCreatedFromResId();
                images.add(image);
                if (image == guides.get(i)) {
                    // Only the last page has the jump button.
                    jump = page.findViewById(R.id.btn_jump);
                    assertEquals(i == 2, jump.getVisibility() == View.VISIBLE);
                }
            }
        }
        // All three guide images were shown across the pages.
        assertEquals(new HashSet<>(guides), images);
        jump.performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // After the jump, a new splash launch goes to login, so the jump is remembered.
        assertEquals(LoginActivity.class.getName(), launch());
    }
}
