/*
 * Reads the identity check response with this HttpUtils's Gson instead of the shared parser,
 * sending code 200 to onSuccess and other codes to handleError. Transport failures are still
 * handled by the inherited onFailure.
 */
package app.core;

import com.welritec.yuanyi.R;
import com.welritec.yuanyi.bean.RealNameIdBean;
import com.welritec.yuanyi.util.HttpUtils;
import com.welritec.yuanyi.view.WellApplication;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Answer of the name and ID number check: code 200 hands the RealNameIdBean on, any other code
 * goes to HttpUtils.handleError; a failed call reports the network error text.
 */
public class IdentityVerifyCallback extends HttpCallback {

    public IdentityVerifyCallback(HttpUtils utils, ResultCallback callback) {
        super(utils, callback);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body = response.body().string();
        // The raw body is logged only while AppConfig.debugMode is on.
        CommonUtils.logDebug("identityVerify", body);
        RealNameIdBean bean;
        // A body that Gson cannot parse is reported with the same network error text as a failed
        // call.
        try {
            bean = utils.gson.fromJson(body, RealNameIdBean.class);
        } catch (Exception e) {
            callback.onError(WellApplication.appContext.getString(R.string.net_err_msg));
            return;
        }
        // The whole bean, not a data part, goes to onSuccess, so the caller reads the fields it
        // needs from it.
        if (bean.getCode() == 200) {
            callback.onSuccess(bean);
        } else {
            utils.handleError(bean.getCode(), bean.getMsg(), callback);
        }
    }
}
