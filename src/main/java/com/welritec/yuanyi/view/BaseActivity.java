/*
 * Base activity for the app's screens. It draws content under a transparent status bar, and unless
 * the theme colour is white it pads the content down and tints the bar with that colour. finish()
 * repeats this styling before the exit animation. It keeps one loading-dialog reference that
 * showLoading fills, dismissLoading clears and onDestroy closes. Permission results for request
 * code 1024 go to host, which is cast to WebImagePicker to open the image picker or to supply the
 * activity for toasts.
 */
package com.welritec.yuanyi.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.welritec.yuanyi.R;

import app.dialogs.StatusBarUtils;
import app.listeners.WebImagePicker;

public class BaseActivity extends AppCompatActivity
{

    /**
     * Null until showLoading runs. dismissLoading resets it to null only when it dismisses a
     * dialog that is showing.
     */
    public Dialog loadingDialog;
    /**
     * Must hold a WebImagePicker when a request-code-1024 result arrives, because
     * onRequestPermissionsResult casts it to that type.
     */
    public PermissionHost host;
    public TextView titleView;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getSupportActionBar() may return null, so the call on its result is guarded.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setElevation(0f);
        }
        int color = getResources().getColor(R.color.theme_color);
        Window w = getWindow();//在Activity的onCreate方法中获取
        View decorView = w.getDecorView();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content extend up under the status bar.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.TRANSPARENT);
        // With a white theme colour, the bar stays transparent and content sits under it. Any
        // other colour pads android.R.id.content down by the status-bar height, so nothing hides
        // behind the bar, and paints the bar in that colour.
        if (color != Color.WHITE)
        {
            ViewGroup p = getWindow().getDecorView().findViewById(android.R.id.content);
            p.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(color);
        }
    }

    @Override
    public void finish()
    {
        super.finish();

        // Runs after super.finish(), so the styling is applied again to the closing window. The
        // same rule applies: a white colour skips it.
        int color = getResources().getColor(R.color.theme_color);
        Window w = getWindow();
        View decorView = w.getDecorView();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.TRANSPARENT);
        if (color != Color.WHITE)
        {
            ViewGroup p = getWindow().getDecorView().findViewById(android.R.id.content);
            p.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(color);
        }

        // Called after super.finish(). The activity coming back into view enters with push_up_out,
        // while this one leaves with push_up_in.
        overridePendingTransition(R.anim.push_up_out, R.anim.push_up_in);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        dismissLoading();
    }

    public void setTitleText(String title)
    {
        // Looks up title_view on every call, so it only works after setContentView. If the layout
        // has no such view, the title is left unset.
        titleView = findViewById(R.id.title_view);
        if (titleView != null)
        {
            titleView.setText(title);
        }
    }

    public void showLoading(String msg)
    {
        // A dialog that is already showing is kept, so a second call with another message does not
        // change its text. A dialog that exists but is hidden is replaced by a new one. A null or
        // empty msg falls back to the default text.
        if (loadingDialog == null || !loadingDialog.isShowing())
        {
            loadingDialog = new Dialog(this, R.style.my_dialog);
            loadingDialog.setContentView(R.layout.loading_layout);
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView message = loadingDialog.findViewById(R.id.loading_msg);
            if (!TextUtils.isEmpty(msg))
            {
                message.setText(msg);
            } else
            {
                message.setText("数据加载中");
            }
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    /**
     * Synchronized on the activity, so the check, the dismiss and the reset to null run as one
     * step for callers that also lock the activity.
     */
    public synchronized void dismissLoading()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * The interface Permission host.
     */
    public interface PermissionHost
    {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Collects every permission in the request, not only the denied ones, each followed by
        // CRLF, for the dialog message.
        StringBuilder deniedMsg = new StringBuilder();
        for (String permission : permissions)
        {
            deniedMsg.append(permission + "\r\n");
        }

        // Only requestCode 1024 is handled. Any other code does nothing beyond the superclass
        // call.
        final int REQUEST_CAMERA = 1024;
        switch (requestCode)
        {
            case REQUEST_CAMERA:
            {
                boolean isAllGranted = true;
                // Stops at the first denied permission: one dialog or toast is shown and the
                // picker is not opened. If grantResults is empty, the loop does nothing and the
                // picker opens.
                for (int i = 0; i < grantResults.length; i++)
                {
                    //存在权限申请被拒绝的情况
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                    {

                        // isShow is true when the app can no longer ask in-app. That is always the
                        // case before Android 6.0, and from 6.0 on it is when
                        // shouldShowRequestPermissionRationale returns false, as after "don't ask
                        // again". Then the dialog offering the settings page appears; otherwise
                        // only a toast shows.
                        boolean isShow;
                        //兼容6.0以前版本，版本过低
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                        {
                            isShow = true;
                        } else
                        {
                            isShow = !shouldShowRequestPermissionRationale(permissions[i]);
                        }
                        if (isShow)
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("PermissionTest");
                            builder.setMessage("【用户选择了不再提示按钮，或者系统默认不在提示（如MIUI）。" +
                                    "引导用户到应用设置页去手动授权,注意提示用户具体需要哪些权限】获取相关权限失败:"
                                    + deniedMsg
                                    + "将导致部分功能无法正常使用，"
                                    + "需要到设置页面手动授权");
                            builder.setPositiveButton("去授权", new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    //跳启动设置界面 .
                                    Intent intent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The package URI of this app makes
                                    // ACTION_APPLICATION_DETAILS_SETTINGS open this app's own
                                    // settings page.
                                    Uri uri = Uri.fromParts("package",
                                            getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                            // Cancelling the dialog shows the same toast as the branch without a
                            // dialog.
                            builder.setOnCancelListener(new DialogInterface.OnCancelListener()
                            {
                                @Override
                                public void onCancel(DialogInterface dialog)
                                {
                                    Toast.makeText(((WebImagePicker) host).activity, "部分权限获取失败，正常功能受到影响", Toast.LENGTH_LONG).show();
                                }
                            });
                            builder.create().show();
                        } else
                        {
                            Toast.makeText(((WebImagePicker) host).activity, "部分权限获取失败，正常功能受到影响", Toast.LENGTH_LONG).show();
                        }
                        isAllGranted = false;
                        break;
                    }
                }
                if (isAllGranted)
                {
                    ((WebImagePicker) host).openImagePicker();
                }
                return;
            }
            default:
                break;
        }
    }
}
