/*
 * HttpCallback with no ResultCallback, so a failed SMS code request is not reported to any screen.
 */
package app.core;

import com.welritec.yuanyi.util.HttpUtils;

/**
 * Answer of the SMS code request: parsed as HttpCallback does, with no one to tell.
 */
public class SmsCodeCallback extends HttpCallback {

    public SmsCodeCallback(HttpUtils utils) {
        super(utils, null);
    }
}
