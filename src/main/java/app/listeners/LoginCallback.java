/*
 * Routes the user once the submission status request made during login returns. Each path first
 * dismisses the loading indicator, then sets the target class on the shared intent and starts it
 * through LoginActivity.runIntentOnUiThread. An error sends the user to NoFaceMainActivity.
 */
package app.listeners;

import android.content.Intent;

import app.core.CommonUtils;
import app.core.ResultCallback;
import com.welritec.yuanyi.bean.SubmissionBean;
import com.welritec.yuanyi.view.LoginActivity;
import com.welritec.yuanyi.view.MainActivity;
import com.welritec.yuanyi.view.NoFaceMainActivity;

public class LoginCallback implements ResultCallback {
    public final LoginActivity activity;
    public final Intent intent;

    public LoginCallback(LoginActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onError(String result) {
        activity.dismissLoading();
        intent.setClass(activity, NoFaceMainActivity.class);
        LoginActivity.runIntentOnUiThread(activity, intent);
    }

    @Override
    public void onSuccess(Object result) {
        activity.dismissLoading();
        // Expects result to be a SubmissionBean with non-null data; otherwise the cast or getCode
        // throws.
        SubmissionBean response = (SubmissionBean) result;
        int status = response.getData().getCode();
        CommonUtils.logDebug("submission", "status:" + status);
        // Statuses 1, 2 and 4 open NoFaceMainActivity and 3 opens MainActivity. Any other status
        // opens nothing, which leaves the user on the login screen with loading dismissed.
        if (status == 1 || status == 2) {
            intent.setClass(activity, NoFaceMainActivity.class);
            LoginActivity.runIntentOnUiThread(activity, intent);
        } else if (status == 3) {
            intent.setClass(activity, MainActivity.class);
            LoginActivity.runIntentOnUiThread(activity, intent);
        } else if (status == 4) {
            intent.setClass(activity, NoFaceMainActivity.class);
            LoginActivity.runIntentOnUiThread(activity, intent);
        }
    }
}
