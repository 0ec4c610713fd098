/*
 * Starts the prepared intent from LoginActivity and applies the given enter transition with 0,
 * meaning no exit animation. It then finishes the login screen, so Back does not return to it.
 */
package app.listeners;

import android.content.Intent;

import com.welritec.yuanyi.view.LoginActivity;

public class LoginStartRunnable implements Runnable {
    public final LoginActivity activity;
    public final Intent intent;

    public LoginStartRunnable(LoginActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.startActivity(intent);
        activity.overridePendingTransition(2130771981, 0);
        activity.finish();
    }
}
