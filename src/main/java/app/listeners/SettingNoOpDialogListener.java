/*
 * Dialog button on the settings screen whose click does nothing but dismiss the dialog it belongs
 * to.
 */
package app.listeners;

import android.content.DialogInterface;

import com.welritec.yuanyi.view.SettingActivity;

public class SettingNoOpDialogListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public SettingNoOpDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * "关闭" only closes the confirmation; the login state is left as it is.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
