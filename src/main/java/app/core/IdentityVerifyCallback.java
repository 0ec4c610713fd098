package app.core;

import com.welritec.yuanyi.R;
import com.welritec.yuanyi.bean.RealNameIdBean;
import com.welritec.yuanyi.util.HttpUtils;
import com.welritec.yuanyi.view.WellApplication;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Answer of the name and ID number check: code 200 hands the RealNameIdBean on, any other code
 * goes to HttpUtils.handleError.
 */
public class IdentityVerifyCallback implements Callback {
    public final HttpUtils utils;
    public final ResultCallback callback;

    public IdentityVerifyCallback(HttpUtils utils, ResultCallback callback) {
        this.utils = utils;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        callback.onError(WellApplication.appContext.getString(R.string.net_err_msg));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body = response.body().string();
        CommonUtils.logDebug("identityVerify", body);
        RealNameIdBean bean;
        try {
            bean = utils.gson.fromJson(body, RealNameIdBean.class);
        } catch (Exception e) {
            callback.onError(WellApplication.appContext.getString(R.string.net_err_msg));
            return;
        }
        if (bean.getCode() == 200) {
            callback.onSuccess(bean);
        } else {
            utils.handleError(bean.getCode(), bean.getMsg(), callback);
        }
    }
}
