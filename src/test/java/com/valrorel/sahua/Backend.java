package com.valrorel.sahua;

import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.valrorel.adbase.Manager.TTAdManager.TTAdManagerHolder;
import com.valrorel.sahua.api.ApiService;
import com.valrorel.sahua.api.FlowApi;
import com.valrorel.sahua.login.entity.UserInfoEntity;
import com.valrorel.sahua.prefs.UserBean;
import com.valrorel.sahua.prefs.UserInfoPrefs;
import com.valrorel.sahua.utils.EncryptUtil;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: starts the stand-in backend on a free loopback port, points the app at it, and runs
 * the main looper while the app's requests are answered.
 */
public final class Backend {

    public static StubServer start(StubServer.Settings settings) throws Exception {
        StubServer server = StubServer.start(settings.port, settings);
        // Pointed at this server before any test code makes the app send requests.
        ApiService.setBaseHost(server.baseUrl());
        // The user singleton outlives Robolectric's fresh preferences: read it from them again.
        UserInfoPrefs.getInstance().loadUserInfo();
        // ButterKnife's click debounce is a static flag that a posted task turns back on; a test that
        // ended right after a click leaves it off for the next one, whose looper no longer has that task.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        // The ad module's caches are process-wide: a test starts without them, as a new process does.
        TTAdManagerHolder.getInstance(RuntimeEnvironment.getApplication()).clearCache();
        return server;
    }

    public static StubServer start() throws Exception {
        return start(new StubServer.Settings());
    }

    /**
     * Signs a phone up through the app's API as the login screen does, saves the user and the
     * server's config as the app does, and returns the user.
     */
    public static UserInfoEntity signIn(StubServer server, String phone) {
        FlowApi api = ApiService.createBaseApi(FlowApi.class);
        String session = api.getImageCode().toBlocking().first().getData().getSessionId();
        UserInfoPrefs.getInstance().saveSessionId(session);
        // The SMS request carries the MD5 of the server's captcha for this session joined to a
        // fixed suffix, in the same form the app sends.
        api.getSmsVerifyCode(phone, EncryptUtil.toMD5(server.captchaOf(session) + "ASDFG!@#4567*()hjkl"))
                .toBlocking().first();
        // The SMS code is read from the server's record of codes it sent to this phone.
        UserInfoEntity user = api.register(phone, server.smsCodeOf(phone), "", "2").toBlocking().first().getData();
        // Updates the current user object and then saves it, the same steps the app takes.
        UserBean bean = UserInfoPrefs.getInstance().getUserInfo();
        bean.setToken(user.getToken());
        bean.setPhoneNumber(phone);
        bean.setUserId(user.getUserPkid());
        UserInfoPrefs.getInstance().saveUserInfo();
        UserInfoPrefs.getInstance().saveConfig(api.getAppConfig("android", "", "1.0").toBlocking().first().getData());
        return user;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Runs the looper once before the first check, so work already posted counts.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            // Checked only while the condition is false. Past the 10 s deadline the test fails
            // with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
