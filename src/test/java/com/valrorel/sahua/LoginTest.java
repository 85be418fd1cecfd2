/*
 * Robolectric tests of LoginActivity against the backend: captcha, SMS code request and countdown,
 * registration, error toasts, the update dialog and the agreement page. open starts the server,
 * builds the activity and waits for the captcha image. requestSms looks up the captcha answer on
 * the server by the session id saved in UserInfoPrefs, then waits until the server has issued an
 * SMS code. Clicks go through click, which idles the main looper after each so the next click is
 * not dropped. tearDown stops the server, so each test starts one through open or Backend.start.
 */
package com.valrorel.sahua;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrorel.sahua.api.ApiService;
import com.valrorel.sahua.login.ui.LoginActivity;
import com.valrorel.sahua.prefs.UserBean;
import com.valrorel.sahua.prefs.UserInfoPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 to 7: image captcha, SMS code, register / sign in, update check, agreement. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13700000001";
    private StubServer server;
    private LoginActivity login;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the login screen and waits for its captcha. */
    private void open(StubServer.Settings settings) throws Exception {
        server = Backend.start(settings);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A drawable on the captcha view means the captcha request has been answered.
        Backend.waitFor(() -> ((ImageView) login.findViewById(R.id.iv_image_code)).getDrawable() != null);
    }

    private void type(int id, String text) {
        ((TextView) login.findViewById(id)).setText(text);
    }

    /** ButterKnife drops a click until the main looper has run after the previous one. */
    private void click(int id) {
        login.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView countDown() {
        return login.findViewById(R.id.tv_count_down);
    }

    private void waitToast(String text) throws Exception {
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks for an SMS code with the captcha a person reads off the screen. */
    private void requestSms() throws Exception {
        type(R.id.cet_phone_number, PHONE);
        type(R.id.et_image_code, server.captchaOf(UserInfoPrefs.getInstance().getSessionId()));
        click(R.id.tv_count_down);
        // The button is disabled as soon as a valid request is sent, before any answer.
        assertFalse(countDown().isEnabled());
        // A non-null code means the server received and answered the request.
        Backend.waitFor(() -> server.smsCodeOf(PHONE) != null);
    }

    @Test
    public void captchaShownAndTapLoadsNewOne() throws Exception {
        open(new StubServer.Settings());
        String first = UserInfoPrefs.getInstance().getSessionId();
        assertNotNull(server.captchaOf(first));
        click(R.id.iv_image_code);
        Backend.waitFor(() -> !first.equals(UserInfoPrefs.getInstance().getSessionId()));
        assertNotNull(server.captchaOf(UserInfoPrefs.getInstance().getSessionId()));
    }

    @Test
    public void captchaFailureToasts() throws Exception {
        server = Backend.start();
        // Loopback port 1 refuses connections, so the captcha request fails with a network toast
        // and no image.
        ApiService.setBaseHost("http://127.0.0.1:1/");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitToast(login.getString(R.string.common_network_fail));
        assertNull(((ImageView) login.findViewById(R.id.iv_image_code)).getDrawable());
    }

    @Test
    public void smsCodeChecksInputBeforeSending() throws Exception {
        open(new StubServer.Settings());
        // Each case is phone, captcha and the expected warning's string name: empty phone, ten
        // digits, eleven digits not starting with 1, and empty captcha.
        String[][] cases = {{"", "1234", "warning_phone_empty"}, {"1370000000", "1234", "warning_error_phone_number"},
                {"23700000001", "1234", "warning_error_phone_number"}, {PHONE, "", "warning_imagecode_empty"}};
        for (String[] c : cases) {
            type(R.id.cet_phone_number, c[0]);
            type(R.id.et_image_code, c[1]);
            click(R.id.tv_count_down);
            // Resolves the warning by its resource name to compare the toast text.
            int warning = login.getResources().getIdentifier(c[2], "string", login.getPackageName());
            assertEquals(login.getString(warning), ShadowToast.getTextOfLatestToast());
            // The button is disabled before any request: still enabled means nothing was sent.
            assertTrue(countDown().isEnabled());
        }
    }

    @Test
    public void smsCodeSentThenCountsDown60s() throws Exception {
        open(new StubServer.Settings());
        requestSms();
        // The count starts at 60s; one idle second later it reads 59s, and 60 more seconds restore
        // the request label and enable the button.
        Backend.waitFor(() -> "60s".equals(countDown().getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", countDown().getText().toString());
        assertFalse(countDown().isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(login.getString(R.string.get_sms_verify_code), countDown().getText().toString());
        assertTrue(countDown().isEnabled());
    }

    @Test
    public void smsFailureReenablesWithMessage() throws Exception {
        open(new StubServer.Settings());
        type(R.id.cet_phone_number, PHONE);
        type(R.id.et_image_code, "wrong");
        click(R.id.tv_count_down);
        // A wrong captcha gets the server's error text as a toast and re-enables the button.
        waitToast("图形验证码错误");
        assertTrue(countDown().isEnabled());
        server.stop();
        // With the server stopped, the same click yields the network failure toast.
        click(R.id.tv_count_down);
        waitToast(login.getString(R.string.common_network_fail));
        assertTrue(countDown().isEnabled());
        // Neither failed request made the server issue a code.
        assertNull(server.smsCodeOf(PHONE));
    }

    @Test
    public void registerSavesUserAndOpensMainWithPower() throws Exception {
        open(new StubServer.Settings());
        requestSms();
        type(R.id.et_sms_verify_code, server.smsCodeOf(PHONE));
        click(R.id.tv_login);
        Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Main receives a positive power value as a long extra.
        assertTrue(main.getLongExtra(MainActivity.ARG_LONG_POWER, 0) > 0);
        assertTrue(login.isFinishing());
        UserBean user = UserInfoPrefs.getInstance().getUserInfo();
        assertEquals(PHONE, user.getPhoneNumber());
        assertNotNull(user.getUserId());
        assertTrue(UserInfoPrefs.getInstance().isLogin());
    }

    @Test
    public void signInChecksCodeAndShowsServerAndNetworkErrors() throws Exception {
        open(new StubServer.Settings());
        type(R.id.cet_phone_number, PHONE);
        type(R.id.et_image_code, "1234");
        click(R.id.tv_login);
        // With no SMS code entered, the login click only toasts a warning.
        assertEquals(login.getString(R.string.warning_verify_code_empty), ShadowToast.getTextOfLatestToast());
        type(R.id.et_sms_verify_code, "000000");
        click(R.id.tv_login);
        waitToast("短信验证码错误");
        server.stop();
        click(R.id.tv_login);
        waitToast(login.getString(R.string.common_network_fail));
        // After every failure, no activity was started and no login was stored.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(UserInfoPrefs.getInstance().isLogin());
    }

    @Test
    public void updateDialogOnlyForNewerVersionAndOpensDownload() throws Exception {
        open(new StubServer.Settings());
        // About half a second of looper runs gives the update check time to answer. The default
        // settings bring no dialog.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(login.getSupportFragmentManager().findFragmentByTag("UpdateDialog"));
        server.stop();

        StubServer.Settings settings = new StubServer.Settings();
        // A server version of 1.1 makes the dialog appear, titled with that version.
        settings.latestVersion = "1.1";
        open(settings);
        Backend.waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("UpdateDialog") != null);
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
        assertTrue(dialog.getDialog().isShowing());
        TextView title = dialog.getView().findViewById(R.id.tv_title);
        assertEquals(login.getString(R.string.update_title) + " 1.1", title.getText().toString());
        // The action button opens the server's download page through an ACTION_VIEW intent.
        dialog.getView().findViewById(R.id.btnAction).performClick();
        Intent download = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.baseUrl() + "page/download", download.getDataString());
    }

    @Test
    public void agreementOpensProtocolPage() throws Exception {
        open(new StubServer.Settings());
        click(R.id.tv_login_agreement);
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The agreement click's intent is handed to WebViewActivity to check its title and the
        // loaded asset URL.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(login.getString(R.string.protocol),
                ((TextView) web.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals("file:///android_asset/protocol.html",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
