/*
 * Logout confirm button for the settings screen; AccountDeleteDialogListener extends it to reuse
 * clearLogin.
 */
package app.listeners;

import android.content.DialogInterface;

import app.core.SpUtils;
import com.welritec.yuanyi.view.SettingActivity;

public class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public LogoutConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logoutDialog.show();
        clearLogin();
    }

    /**
     * Clears the stored user and token; what 12 then clears the rest and restarts at the splash.
     */
    public void clearLogin() {
        // Called for its side effect: it makes sure the static preferences field is set before it
        // is read.
        SpUtils.getInstance();
        // commit writes synchronously, so the values are stored before message 12 is handled.
        SpUtils.preferences.edit().putString("userinfo", "").putString("access_token", "").commit();
        activity.handler.sendEmptyMessage(12);
    }
}
