/*
 * Drives the settings screen through its rows and the confirm dialog. Each effect is checked in
 * preferences, AppConfig.loggedIn, the toast, the started screen and the server's account table.
 * answer taps a button of the latest AlertDialog and lets the main looper run, so it follows right
 * after the click that opened the dialog. Logout and a successful deregistration end in the same
 * local state, checked by assertLoggedOutAndRestarted; they differ only in whether the server
 * account survives.
 */
package com.welritec.yuanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.welritec.yuanyi.view.SettingActivity;
import com.welritec.yuanyi.view.SplashActivity;
import com.welritec.yuanyi.view.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.core.AppConfig;
import app.core.SpUtils;

/** 个人设置 (SettingActivity): agreements, logout and deregistration. */
public class SettingTest extends AppTestBase {

    /** Taps a button of the 温馨提示 dialog the screen just showed. */
    private static void answer(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        idle();
    }

    /** What 12 ran: the login is cleared and the app restarts at the splash. */
    private static void assertLoggedOutAndRestarted(SettingActivity screen) {
        // The default "x" makes a removed key fail: both keys must still exist, set to an empty
        // string.
        assertEquals("", SpUtils.preferences.getString("access_token", "x"));
        assertEquals("", SpUtils.preferences.getString("userinfo", "x"));
        assertFalse(AppConfig.loggedIn);
        assertFalse(screen.logoutDialog.isShowing());
        assertEquals("注销成功", toast());
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void agreementRowsOpenTheirPages() {
        SettingActivity screen = launch(SettingActivity.class);
        click(screen, R.id.setting_agreement);
        Intent page = nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // Each row opens WebActivity with the page address from AppConfig as "url" and the row's
        // title as "name".
        assertEquals(AppConfig.agreementUrl, page.getStringExtra("url"));
        assertEquals("注册协议", page.getStringExtra("name"));
        click(screen, R.id.setting_privacy);
        page = nextStarted();
        assertEquals(AppConfig.privacyUrl, page.getStringExtra("url"));
        assertEquals("隐私协议", page.getStringExtra("name"));
    }

    @Test
    public void loggedOutOffersNeitherLogoutNorDeregistration() {
        SettingActivity screen = launch(SettingActivity.class);
        // No sign-in happens in this test, so the logout button is hidden. The deregister row
        // answers with a toast instead of a dialog, which is why no AlertDialog exists.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_confirm_logout).getVisibility());
        click(screen, R.id.linear_logout);
        assertEquals("您还未登录", toast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void logoutClearsLoginOnlyOnConfirm() {
        signIn("13922220001");
        SettingActivity screen = launch(SettingActivity.class);
        click(screen, R.id.btn_confirm_logout);
        // The negative button closes the dialog with no effect: the token stays stored and the
        // screen stays open.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(SpUtils.preferences.getString("access_token", "").isEmpty());
        assertFalse(screen.isFinishing());

        click(screen, R.id.btn_confirm_logout);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertLoggedOutAndRestarted(screen);
        // Logout is local only: unlike deregistration, it leaves the server account in place.
        assertNotNull("logout keeps the server account", server.user("13922220001"));
    }

    @Test
    public void deregisterDeletesServerUser() {
        signIn("13922220002");
        SettingActivity screen = launch(SettingActivity.class);
        click(screen, R.id.linear_logout);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Deregistration waits on the account deletion request, so the test polls until the screen
        // finishes rather than checking right after the tap.
        await("account deleted", screen::isFinishing);
        assertNull(server.user("13922220002"));
        assertLoggedOutAndRestarted(screen);
    }

    @Test
    public void deregisterRefusedToastsAndKeepsLogin() {
        // The demo phone's stored token is no longer valid: the server refuses.
        signIn(AppConfig.testPhones[0]);
        // The server has no account for the token "stale", so it answers the deletion with 401,
        // and the app shows its own refusal toast.
        SpUtils.preferences.edit().putString("access_token", "stale").commit();
        SettingActivity screen = launch(SettingActivity.class);
        click(screen, R.id.linear_logout);
        answer(DialogInterface.BUTTON_POSITIVE);
        await("refusal toast", () -> "该用户注销失败".equals(toast()));
        // A refused deregistration closes the dialog but leaves the token, loggedIn and the screen
        // as they were.
        assertFalse(screen.logoutDialog.isShowing());
        assertEquals("stale", SpUtils.preferences.getString("access_token", ""));
        assertTrue(AppConfig.loggedIn);
        assertFalse(screen.isFinishing());
    }
}
