/*
 * onCreateView wires the login text, the logout and delete buttons, and six rows, each opening its
 * own screen. It then publishes a new main-thread handler in the static sHandler for other code to
 * message, and draws the login state once. The state lives in two preference keys, access_token
 * and userinfo, and updateLoginState rereads them on every redraw. The field accessToken keeps the
 * last value read, which the rows check on click. Login, logout and deletion are handled by
 * listener classes that receive this fragment. Those classes and any outside sender redraw through
 * sHandler, loginCallback or updateLoginState, and never set the views directly.
 */
package com.welritec.yuanyi.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.welritec.yuanyi.R;
import com.welritec.yuanyi.activity.BailActivity;
import com.welritec.yuanyi.activity.RealNameAuthActivity;
import com.welritec.yuanyi.activity.RealNameAuthenticationActivity;
import com.welritec.yuanyi.activity.TradeActivity;
import com.welritec.yuanyi.bean.UserInfo;
import com.welritec.yuanyi.util.OneLoginUtils;

import app.core.AppConfig;
import app.core.SpUtils;
import app.core.ToggleCallback;
import app.dialogs.ActionDialog;
import app.listeners.AccountDeleteConfirmListener;
import app.listeners.MineLogoutConfirmListener;
import app.listeners.MineLoginClickListener;
import common.ui.AccountNavigator;

/**
 * Third page of MainActivity: the login entry (or the phone once logged in), logout, account
 * deletion and the rows opening the account screens. sHandler belongs to the fragment whose view
 * was created last; what 10 (login) and 13 (account deleted) redraw its login state.
 */
public class MineFragment extends BaseFragment {
    /**
     * Replaced on each onCreateView, so a sender always reaches the handler of the view created
     * most recently.
     */
    public static Handler sHandler;
    /**
     * Refreshed by each updateLoginState. An empty value means logged out, and the identity rows
     * then open the login page instead.
     */
    public String accessToken;
    public OneLoginUtils oneLoginUtils;
    /**
     * Redraws whatever the result, because updateLoginState reads the true state back from
     * preferences.
     */
    public ToggleCallback loginCallback = new ToggleCallback() {
        @Override
        public void onChanged(boolean result) {
            updateLoginState();
        }
    };
    public TextView loginText;
    public Button logoutButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        loginText = view.findViewById(R.id.mine_login_text);
        logoutButton = view.findViewById(R.id.mine_logout_button);
        loginText.setOnClickListener(new MineLoginClickListener(this));
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel_button of ActionDialog reports 1, the value that logs out.
                ActionDialog dialog = new ActionDialog(getActivity(), new MineLogoutConfirmListener(MineFragment.this));
                dialog.setMessage("您确定退出登录状态吗?");
                dialog.setCancelText("退出登录");
                dialog.setConfirmText("取消");
                dialog.show();
            }
        });
        view.findViewById(R.id.mine_delete_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same swapped labels as the logout dialog: the cancel-side button
                // carries the 注销 text.
                ActionDialog dialog = new ActionDialog(getActivity(), new AccountDeleteConfirmListener(MineFragment.this));
                dialog.setMessage("您确定注销用户吗?");
                dialog.setCancelText("注销");
                dialog.setConfirmText("取消");
                dialog.show();
            }
        });
        // The two arrays pair up by index, so a new row needs its id and its screen at the same
        // position in both.
        int[] rowIds = {R.id.mine_real_name, R.id.mine_id_card, R.id.mine_bail, R.id.mine_trade,
                R.id.mine_server, R.id.mine_setting};
        Class<?>[] screens = {RealNameAuthenticationActivity.class, RealNameAuthActivity.class,
                BailActivity.class, TradeActivity.class, ServerActivity.class, SettingActivity.class};
        for (int i = 0; i < rowIds.length; i++) {
            // Copied into final locals so each click listener keeps its own row's values while i
            // moves on.
            final Class<?> screen = screens[i];
            // The two identity rows send the stored user's data: logged out, they open the login page.
            final boolean needsLogin = i < 2;
            view.findViewById(rowIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the token from the last updateLoginState, not the preferences at the
                    // moment of the click.
                    if (needsLogin && TextUtils.isEmpty(accessToken)) {
                        AccountNavigator.openLogin(getActivity());
                    } else {
                        startActivity(new Intent(getActivity(), screen));
                    }
                }
            });
        }
        // A new handler for each view creation. The static field now points at this fragment's
        // handler.
        sHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages with any other what value are ignored.
                if (msg.what == 10 || msg.what == 13) {
                    updateLoginState();
                }
            }
        };
        // Draws the state once now; later changes arrive through sHandler, loginCallback or a
        // direct call.
        updateLoginState();
        return view;
    }

    /**
     * Logged in means a stored access_token: then the stored user's phone is shown with the logout
     * button, else the login text alone.
     */
    public void updateLoginState() {
        // Called before the static SpUtils.preferences is read; its return value is not used.
        SpUtils.getInstance();
        accessToken = SpUtils.preferences.getString("access_token", "");
        String userInfoJson = SpUtils.preferences.getString("userinfo", "");
        UserInfo userInfo = null;
        // An empty userinfo leaves userInfo null, and the phone shown then falls back to
        // AppConfig.userPhone.
        if (!TextUtils.isEmpty(userInfoJson)) {
            userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
        }
        // Only the token decides the state: a stored user with no token still shows 点击登录 and no
        // logout button.
        if (TextUtils.isEmpty(accessToken)) {
            loginText.setText("点击登录");
            logoutButton.setVisibility(View.GONE);
        } else {
            loginText.setText(userInfo != null ? userInfo.getPhone() : AppConfig.userPhone);
            logoutButton.setVisibility(View.VISIBLE);
        }
    }
}
