/*
 * Drives the Mine tab of the main screen through its logged-out and logged-in states. Each test
 * signs in or not, then openMine launches the main screen, selects the tab and drains the intents
 * the other pages started, so each later nextStarted call sees only what the tapped view started.
 * The tests show that cancel_button is the dialog answer that carries out logout and deletion,
 * while confirm_button leaves the login in place. Login state is read through the
 * SharedPreferences keys access_token and userinfo and through AppConfig.loggedIn.
 */
package com.welritec.yuanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welritec.yuanyi.activity.BailActivity;
import com.welritec.yuanyi.activity.RealNameAuthActivity;
import com.welritec.yuanyi.activity.RealNameAuthenticationActivity;
import com.welritec.yuanyi.activity.TradeActivity;
import com.welritec.yuanyi.view.LoginActivity;
import com.welritec.yuanyi.view.MainActivity;
import com.welritec.yuanyi.view.ServerActivity;
import com.welritec.yuanyi.view.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppConfig;
import app.core.SpUtils;

/** The Mine tab (MineFragment, third page of MainActivity): login state, logout, account deletion, rows. */
public class MineTest extends AppTestBase {

    /** Opens the main screen on the Mine tab, as a person taps it in the bottom bar. */
    private MainActivity openMine() {
        MainActivity main = launch(MainActivity.class);
        main.bottomNav.setSelectedItemId(R.id.navigation_favourite);
        idle();
        // Position 2 is the third page; this guards against the menu id and the page falling out
        // of step.
        assertEquals(2, main.viewPager.getCurrentItem());
        // nextStarted returns null once no started intent is left, so the empty loop discards
        // every intent queued while the pages loaded.
        while (nextStarted() != null) {
            // drop whatever the other tabs started while loading
        }
        return main;
    }

    private static String text(MainActivity main) {
        return ((TextView) main.findViewById(R.id.mine_login_text)).getText().toString();
    }

    private static int logoutVisibility(MainActivity main) {
        return main.findViewById(R.id.mine_logout_button).getVisibility();
    }

    /** Taps a button of the ActionDialog the Mine tab just showed: cancel_button reports 1, confirm_button 2. */
    private static void answer(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        idle();
    }

    @Test
    public void loggedOutShowsLoginTextAndOpensLoginPage() {
        MainActivity main = openMine();
        assertEquals("点击登录", text(main));
        assertEquals(View.GONE, logoutVisibility(main));
        click(main, R.id.mine_login_text);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The identity rows need a login too.
        click(main, R.id.mine_real_name);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Phone-state permission denied (phoneStatePermission 2.0): the login page even when
        // one-click login is on.
        AppConfig.oneLoginEnabled = true;
        AppConfig.phoneStatePermission = 2f;
        click(main, R.id.mine_login_text);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loggedInShowsPhoneAndIgnoresLoginTap() {
        signIn("13911110001");
        MainActivity main = openMine();
        assertEquals("13911110001", text(main));
        assertEquals(View.VISIBLE, logoutVisibility(main));
        click(main, R.id.mine_login_text);
        // A logged-in tap on the label starts nothing, so the queue is empty.
        assertNull(nextStarted());
    }

    @Test
    public void logoutClearsLoginOnlyOnConfirm() {
        signIn("13911110002");
        MainActivity main = openMine();
        main.findViewById(R.id.mine_logout_button).performClick();
        // Answering with confirm_button leaves the phone label and the token unchanged; only the
        // other button logs out, as the second half checks.
        answer(R.id.confirm_button);
        assertEquals("13911110002", text(main));
        assertFalse(SpUtils.preferences.getString("access_token", "").isEmpty());

        main.findViewById(R.id.mine_logout_button).performClick();
        answer(R.id.cancel_button);
        assertEquals("您已退出登录状态", toast());
        // The default "x" can only come back if the key is missing, so getting "" shows that
        // logout writes empty strings rather than removing the keys.
        assertEquals("", SpUtils.preferences.getString("access_token", "x"));
        assertEquals("", SpUtils.preferences.getString("userinfo", "x"));
        assertFalse(AppConfig.loggedIn);
        assertEquals("点击登录", text(main));
        assertEquals(View.GONE, logoutVisibility(main));
    }

    @Test
    public void deleteAccountRemovesServerUserAndLogsOut() {
        signIn("13911110003");
        assertNotNull(server.user("13911110003"));
        MainActivity main = openMine();
        click(main, R.id.mine_delete_account);
        answer(R.id.cancel_button);
        // Deletion is asynchronous, so the test waits for the label to return to the login prompt
        // before checking the server and storage.
        await("account deleted", () -> "点击登录".equals(text(main)));
        assertNull(server.user("13911110003"));
        assertEquals("", SpUtils.preferences.getString("access_token", "x"));
        assertEquals(View.GONE, logoutVisibility(main));
    }

    @Test
    public void deleteAccountRefusedKeepsLogin() {
        // The demo phone's stored token is no longer valid: the server refuses and the app says so.
        signIn(AppConfig.testPhones[0]);
        // commit writes synchronously, so the stale token is stored before the tab loads and the
        // delete request carries it.
        SpUtils.preferences.edit().putString("access_token", "stale").commit();
        MainActivity main = openMine();
        click(main, R.id.mine_delete_account);
        answer(R.id.cancel_button);
        await("refusal toast", () -> "该用户注销失败".equals(toast()));
        // After the refusal the stale token is still stored and the label still shows the demo
        // phone: a refused deletion logs nothing out.
        assertEquals("stale", SpUtils.preferences.getString("access_token", ""));
        assertEquals(AppConfig.testPhones[0], text(main));
    }

    @Test
    public void rowsOpenTheirScreens() {
        signIn("13911110005");
        MainActivity main = openMine();
        int[] rows = {R.id.mine_real_name, R.id.mine_id_card, R.id.mine_bail, R.id.mine_trade,
                R.id.mine_server, R.id.mine_setting};
        Class<?>[] screens = {RealNameAuthenticationActivity.class, RealNameAuthActivity.class,
                BailActivity.class, TradeActivity.class, ServerActivity.class, SettingActivity.class};
        // rows and screens pair by index; nextStarted consumes each intent, so every row's check
        // sees only the activity that row started.
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            Intent started = nextStarted();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
