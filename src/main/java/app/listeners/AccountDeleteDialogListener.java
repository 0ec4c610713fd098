/*
 * Account deletion confirm button for the settings screen. It reuses LogoutConfirmListener's
 * clearLogin, but first sends a DELETE request with the stored bearer token and acts on the
 * answer: success clears the login, and failure dismisses the progress dialog and shows a toast.
 * It is its own ResultCallback, so both answers arrive on the HTTP thread.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import app.core.AppConfig;
import app.core.HttpCallback;
import app.core.ResultCallback;
import com.welritec.yuanyi.util.HttpUtils;
import com.welritec.yuanyi.view.SettingActivity;

import okhttp3.Request;

public class AccountDeleteDialogListener extends LogoutConfirmListener implements ResultCallback {

    public AccountDeleteDialogListener(SettingActivity activity) {
        super(activity);
    }

    /**
     * Deletes the account on the server; the login is cleared only once that succeeds.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logoutDialog.show();
        HttpUtils utils = HttpUtils.getInstance();
        // The token comes from HttpUtils's store; if none is stored, the request carries an empty
        // bearer value.
        Request request = new Request.Builder()
                .addHeader("Authorization", "Bearer " + utils.store.getString("access_token", ""))
                .url(AppConfig.baseUrl + "/api/auth/account").delete().build();
        utils.httpClient.newCall(request).enqueue(new HttpCallback(utils, this));
    }

    @Override
    public void onSuccess(Object result) {
        // This runs on the HTTP thread; clearLogin only commits preferences and sends a handler
        // message.
        clearLogin();
    }

    @Override
    public void onError(String msg) {
        // The HTTP thread cannot touch views, so the dismiss and the toast are posted to the
        // activity's handler.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.logoutDialog.dismiss();
                Toast.makeText(activity, "该用户注销失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
