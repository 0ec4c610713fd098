/*
 * Each test opens the splash with no stored login, so the privacy dialog shows, and then acts on
 * that dialog or on the back key. pressBack sends a back key-down straight to onKeyDown, lets the
 * main looper run and returns whether the splash consumed the key.
 */
package com.welritec.yuanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.welritec.yuanyi.view.LoginActivity;
import com.welritec.yuanyi.view.SplashActivity;

import org.junit.Test;

import app.dialogs.ActionDialog;

/** Privacy consent on the splash of a fresh install: agree, disagree, back. */
public class SplashTest extends AppTestBase {

    @Test
    public void agreeOpensLoginPage() {
        SplashActivity splash = launch(SplashActivity.class);
        assertTrue(splash.privacyDialog.isShowing());
        splash.privacyDialog.findViewById(R.id.dialog_agree).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeClosesSplash() {
        SplashActivity splash = launch(SplashActivity.class);
        splash.privacyDialog.findViewById(R.id.dialog_disagree).performClick();
        idle();
        assertFalse(splash.privacyDialog.isShowing());
        assertTrue(splash.isFinishing());
        // Disagreeing closes the splash without starting any screen.
        assertNull(nextStarted());
    }

    @Test
    public void backAsksBeforeLeaving() {
        SplashActivity splash = launch(SplashActivity.class);
        // Back is consumed and opens the exit dialog instead of leaving the splash.
        assertTrue(pressBack(splash));
        ActionDialog exit = splash.dialog;
        assertTrue(exit.isShowing());
        pressBack(splash);
        // A second back while the exit dialog shows keeps the same instance rather than opening
        // another.
        assertSame("one dialog at a time", exit, splash.dialog);
        exit.confirmButton.performClick(); // 取消: code 2 stays
        idle();
        assertFalse(exit.isShowing());
        assertFalse(splash.isFinishing());
        pressBack(splash);
        splash.dialog.cancelButton.performClick(); // 确定: code 1 finishes
        idle();
        assertTrue(splash.isFinishing());
    }

    private static boolean pressBack(SplashActivity splash) {
        boolean consumed = splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        return consumed;
    }
}
