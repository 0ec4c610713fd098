/*
 * Base fragment that gives subclasses a loading dialog bound to their host activity. showLoading
 * creates and shows it, and dismissLoading closes it.
 */
package com.welritec.yuanyi.view;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welritec.yuanyi.R;

/**
 * Holds at most one loading dialog for a fragment; onDestroy() dismisses it.
 */
public class BaseFragment extends Fragment
{
    public Dialog loadingDialog;

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        dismissLoading();
    }

    public void showLoading(String msg)
    {
        // Builds a new dialog only when none is showing, so a call while one is up keeps the old
        // message. It uses getActivity() as the context, so the fragment must be attached. An
        // empty msg shows the default text.
        if (loadingDialog == null || !loadingDialog.isShowing())
        {
            loadingDialog = new Dialog(getActivity(), R.style.my_dialog);
            loadingDialog.setContentView(R.layout.loading_layout);
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView message = loadingDialog.findViewById(R.id.loading_msg);
            if (!TextUtils.isEmpty(msg))
            {
                message.setText(msg);
            }else{
                message.setText("数据加载中");
            }
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    public void dismissLoading()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
