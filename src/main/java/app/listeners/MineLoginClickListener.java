package app.listeners;

import android.text.TextUtils;
import android.view.View;

import app.core.AppConfig;
import com.welritec.yuanyi.util.OneLoginUtils;
import com.welritec.yuanyi.view.MineFragment;
import common.ui.AccountNavigator;

public class MineLoginClickListener implements View.OnClickListener {
    public final MineFragment fragment;

    public MineLoginClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Does nothing once accessToken is set (the user is already logged in).
     */
    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(fragment.accessToken)) {
            // This is an exact float compare. At 2.0 the openLogin path wins even when
            // oneLoginEnabled is set.
            if (AppConfig.phoneStatePermission == 2.0f) {
                AccountNavigator.openLogin(fragment.getActivity());
            } else if (AppConfig.oneLoginEnabled) {
                // Each click builds a new OneLoginUtils and replaces the previous one.
                fragment.oneLoginUtils = new OneLoginUtils(fragment.getActivity(), fragment.loginCallback);
                fragment.oneLoginUtils.requestToken();
            } else {
                AccountNavigator.openLogin(fragment.getActivity());
            }
        }
    }
}
