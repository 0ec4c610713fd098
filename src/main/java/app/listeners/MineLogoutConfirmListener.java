/*
 * Logout handler for the Mine tab's action dialog. It resets the MMKV keys that AppConfig reads at
 * class load, the in-memory login fields, and the stored user and token. It then shows a toast and
 * asks the fragment to redraw.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.Toast;

import app.core.AppConfig;
import app.core.SpUtils;
import app.dialogs.ActionDialog;
import com.welritec.yuanyi.view.MineFragment;

public class MineLogoutConfirmListener implements ActionDialog.Callback {
    public final MineFragment fragment;

    public MineLogoutConfirmListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only 1, the value DialogPositiveListener reports, logs out. Any other value is ignored.
     */
    @Override
    public void onSelected(int which) {
        if (which == 1) {
            // These are the same keys AppConfig loads into loggedInCache and userPhone.
            AppConfig.kv.putBoolean("bool", false);
            AppConfig.kv.putString("string", "");
            // ProductAdapter.openList checks loggedIn, so later taps there start the login flow
            // instead of opening the list.
            AppConfig.loggedIn = false;
            AppConfig.userPhone = "";
            // getInstance runs again before each edit. The two commits write synchronously, one after the
            // other.
            SpUtils.getInstance();
            SharedPreferences.Editor editor = SpUtils.preferences.edit();
            editor.putString("userinfo", "");
            editor.commit();
            SpUtils.getInstance();
            SharedPreferences.Editor tokenEditor = SpUtils.preferences.edit();
            tokenEditor.putString("access_token", "");
            tokenEditor.commit();
            Toast.makeText(fragment.getActivity(), "您已退出登录状态", Toast.LENGTH_SHORT).show();
            // Runs last so the fragment redraws from the state that was just cleared.
            fragment.updateLoginState();
        }
    }
}
