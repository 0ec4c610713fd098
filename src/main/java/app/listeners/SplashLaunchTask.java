/*
 * Runnable bound to the splash activity and to the intent of the screen to open, so the switch can
 * be scheduled and run later.
 */
package app.listeners;

import android.content.Intent;

import com.welritec.yuanyi.R;
import com.welritec.yuanyi.view.SplashActivity;

public class SplashLaunchTask implements Runnable {
    public final SplashActivity activity;
    public final Intent intent;

    public SplashLaunchTask(SplashActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    /**
     * Starts the next screen with the alpha_stay transition, then finishes the splash so back
     * does not return to it.
     */
    @Override
    public void run() {
        activity.startActivity(intent);
        // Called right after startActivity so the alpha_stay enter animation applies to that
        // start; the splash gets no exit animation.
        activity.overridePendingTransition(R.anim.alpha_stay, 0);
        activity.finish();
    }
}
