/*
 * Handles the account deletion dialog choice: choice 1 sends an authenticated HTTP DELETE to the
 * account endpoint through the shared HttpUtils client. A failure posts a toast through
 * MineFragment.sHandler. On success the code clears the login flag and phone in AppConfig and
 * blanks the stored user info and access token, then sends message 13 to the same handler. The
 * request is enqueued, so the outcome arrives later through the ResultCallback.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.Toast;

import app.core.AppConfig;
import app.core.HttpCallback;
import app.core.ResultCallback;
import app.core.SpUtils;
import app.dialogs.ActionDialog;
import com.welritec.yuanyi.util.HttpUtils;
import com.welritec.yuanyi.view.MineFragment;

import okhttp3.Request;

public class AccountDeleteConfirmListener implements ActionDialog.Callback {
    public final MineFragment fragment;

    public AccountDeleteConfirmListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(int which) {
        // Any other value, including 2, does nothing.
        if (which == 1) {
            HttpUtils utils = HttpUtils.getInstance();
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onError(String result) {
                    MineFragment.sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The toast text says that deleting this user's account failed.
                            Toast.makeText(fragment.getActivity(), "该用户注销失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onSuccess(Object result) {
                    // Clears the same keys and flags as MineLogoutConfirmListener, so the two lists
                    // must stay in step.
                    AppConfig.kv.putBoolean("bool", false);
                    AppConfig.kv.putString("string", "");
                    AppConfig.loggedIn = false;
                    AppConfig.userPhone = "";
                    SpUtils.getInstance();
                    SharedPreferences.Editor editor = SpUtils.preferences.edit();
                    editor.putString("userinfo", "");
                    editor.commit();
                    SpUtils.getInstance();
                    SharedPreferences.Editor tokenEditor = SpUtils.preferences.edit();
                    tokenEditor.putString("access_token", "");
                    tokenEditor.commit();
                    MineFragment.sHandler.sendEmptyMessage(13);
                }
            };
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(AppConfig.baseUrl);
            urlBuilder.append("/api/auth/account");
            String url = urlBuilder.toString();
            Request.Builder requestBuilder = new Request.Builder();
            StringBuilder authorization = new StringBuilder("Bearer ");
            // The token comes from utils.store and defaults to empty, which leaves the header
            // value as "Bearer " alone.
            authorization.append(utils.store.getString("access_token", ""));
            Request request = requestBuilder.addHeader("Authorization", authorization.toString())
                    .url(url).delete().build();
            // enqueue returns at once; HttpCallback is given the ResultCallback above to report
            // the outcome.
            utils.httpClient.newCall(request).enqueue(new HttpCallback(utils, callback));
        }
    }
}
