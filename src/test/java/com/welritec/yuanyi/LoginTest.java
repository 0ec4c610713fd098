/*
 * Drives LoginActivity through the code-send countdown, the form checks, a refused code, SMS
 * login, the built-in demo phone and one-click login by the device's own number. fill launches the
 * page and sets phone, code and agreement directly on its views, and the test server records each
 * code it sends so a test can read it back with lastSms. A successful login starts
 * NoFaceMainActivity, stores the user's server token under access_token and finishes the page.
 */
package com.welritec.yuanyi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;

import com.welritec.yuanyi.util.HttpUtils;
import com.welritec.yuanyi.view.LoginActivity;
import com.welritec.yuanyi.view.NoFaceMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.core.SpUtils;

/** The login page: SMS code, its checks, the demo phone and one-click login. */
public class LoginTest extends AppTestBase {

    @Test
    public void sendCodeCountsDown() {
        LoginActivity login = fill("13910000001", "", false);
        click(login, R.id.send_code_button);
        // The countdown starts at 60 and the button stops taking clicks until it ends.
        assertEquals("60秒后可重新发送", login.sendCodeButton.getText().toString());
        assertFalse(login.sendCodeButton.isClickable());
        await("the SMS code", () -> server.lastSms("13910000001") != null);
        // Ten seconds of looper time bring the text to 50; 51 more, 61 in all, end the countdown
        // and restore the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("50秒后可重新发送", login.sendCodeButton.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("重新获取验证码", login.sendCodeButton.getText().toString());
        assertTrue(login.sendCodeButton.isClickable());
    }

    @Test
    public void formChecks() {
        LoginActivity login = fill("13910000002", "123456", false);
        click(login, R.id.submit_btn);
        // The agreement is checked first, before the empty and format checks below.
        assertEquals("请先阅读并同意注册协议", toast());
        fill(login, "", "", true);
        click(login, R.id.submit_btn);
        assertEquals("验证码或手机号不能为空", toast());
        fill(login, "12345", "123456", true);
        click(login, R.id.submit_btn);
        assertEquals("手机号错误", toast());
        // Reset so the toast read next comes from the send button and not from the earlier submit.
        ShadowToast.reset();
        click(login, R.id.send_code_button);
        assertEquals("手机号错误", toast());
        assertEquals("获取验证码", login.sendCodeButton.getText().toString());
        // A malformed phone never reaches the server, so no code is recorded for it.
        assertNull(server.lastSms("12345"));
        fill(login, "13800000000", "123456", true);
        click(login, R.id.submit_btn);
        // This phone with a wrong code is refused at once, with no loading dialog and no screen
        // started.
        assertEquals("验证码错误", toast());
        assertNull(login.loadingDialog);
        assertNull(nextStarted());
    }

    @Test
    public void wrongCodeShowsServerMessage() {
        LoginActivity login = sendCode("13910000003");
        // Picks a code that surely differs from the one sent.
        String wrong = server.lastSms("13910000003").equals("000000") ? "111111" : "000000";
        fill(login, "13910000003", wrong, true);
        click(login, R.id.submit_btn);
        await("the server's refusal", () -> "验证码错误".equals(toast()));
        assertNull(login.loadingDialog);
        // A refusal leaves no token stored.
        assertEquals("", SpUtils.preferences.getString("access_token", ""));
        assertNull(nextStarted());

        // A gateway's HTML error page in place of the server's answer.
        HttpUtils.getInstance().httpClient = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(502).message("Bad Gateway")
                .body(ResponseBody.create("<html><body>502 Bad Gateway</body></html>", MediaType.get("text/html"))).build())
                .build();
        click(login, R.id.submit_btn);
        // The app shows its own network error text rather than the page's content.
        await("the error", () -> login.getString(R.string.net_err_msg).equals(toast()));
        assertNull(login.loadingDialog);
    }

    @Test
    public void smsLogin() {
        LoginActivity login = sendCode("13910000004");
        fill(login, "13910000004", server.lastSms("13910000004"), true);
        click(login, R.id.submit_btn);
        assertMain(awaitStarted());
        assertEquals("登录注册成功", toast());
        assertEquals(server.user("13910000004").token, SpUtils.preferences.getString("access_token", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void demoPhoneLogin() {
        LoginActivity login = fill("13800000000", "397422", true);
        click(login, R.id.submit_btn);
        // The demo phone and code skip the server and show a loading dialog with a progress count.
        assertTrue(login.loadingDialog.isShowing());
        // Two seconds of looper time bring the progress to 100, and the main screen is then
        // started without waiting on the network.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(100, login.progress);
        assertMain(nextStarted());
        // The demo token is the code followed by _token.
        assertEquals("397422_token", SpUtils.preferences.getString("access_token", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void oneClickLogin() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.one_login_btn);
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
        // Lacking the phone-state permission, the click asks for it with request code 1, and the
        // request itself shows up as a started intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Once granted, the device's line number is the phone that one-click login sends to the
        // server.
        shadowOf((TelephonyManager) login.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13910000005");
        click(login, R.id.one_login_btn);
        assertMain(awaitStarted());
        assertEquals(server.user("13910000005").token, SpUtils.preferences.getString("access_token", ""));
        assertTrue(login.isFinishing());
    }

    /** Opens the login page, sends a code to the phone and waits until the server made it. */
    private static LoginActivity sendCode(String phone) {
        LoginActivity login = fill(phone, "", false);
        click(login, R.id.send_code_button);
        await("the SMS code", () -> server.lastSms(phone) != null);
        return login;
    }

    private static LoginActivity fill(String phone, String code, boolean agree) {
        LoginActivity login = launch(LoginActivity.class);
        fill(login, phone, code, agree);
        return login;
    }

    private static void fill(LoginActivity login, String phone, String code, boolean agree) {
        login.phoneEdit.setText(phone);
        login.captchaEdit.setText(code);
        ((CheckBox) login.findViewById(R.id.argeement_checkbox)).setChecked(agree);
    }

    private static Intent awaitStarted() {
        // A one-slot array lets the lambda keep the intent it took from the queue.
        Intent[] started = {null};
        await("the next screen", () -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    private static void assertMain(Intent started) {
        // Every successful login path must land on NoFaceMainActivity.
        assertEquals(NoFaceMainActivity.class.getName(), started.getComponent().getClassName());
    }
}
