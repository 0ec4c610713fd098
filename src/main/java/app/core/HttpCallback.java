/*
 * OkHttp callback base that turns a finished call into one ResultCallback answer. A transport
 * failure becomes the app's network error text, and any response body goes to the shared parser
 * along with this instance's HttpUtils. Subclasses override onResponse to parse differently.
 */
package app.core;

import com.welritec.yuanyi.R;
import com.welritec.yuanyi.util.HttpUtils;
import com.welritec.yuanyi.view.WellApplication;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands a {code, msg} response to HttpUtils.parseBaseResponse; a failed call reports the network
 * error text.
 */
public class HttpCallback implements Callback {
    public final HttpUtils utils;
    public final ResultCallback callback;

    public HttpCallback(HttpUtils utils, ResultCallback callback) {
        this.utils = utils;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        if (callback != null) {
            // The message is a string resource, not the exception's text; a null callback, as
            // SmsCodeCallback passes, skips it.
            callback.onError(WellApplication.appContext.getString(R.string.net_err_msg));
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read in full here, and OkHttp lets a body be read only once.
        HttpUtils.parseBaseResponse(utils, response.body().string(), callback);
    }
}
