/*
 * Sends the app's requests to the backend through one shared OkHttp client and hands the results
 * back. Covered calls are OTP or one-key login, the current user, product lists and links,
 * matching, OCR, profile submission and channel register-login. Every call is asynchronous, and
 * its JSON is parsed with Gson into a bean whose code picks the path: 200 goes to the callback's
 * onSuccess, any other code goes through handleError, and parse failures send a generic network
 * error text. Login and fetchAboutMe write access_token and userinfo into SpUtils. Every
 * authorized request reads that token back for its Bearer header, so login must succeed before the
 * other calls carry a valid token. Login itself reports to an Android Handler instead of a
 * ResultCallback.
 */
package com.welritec.yuanyi.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.welritec.yuanyi.R;
import com.welritec.yuanyi.bean.AboutMeBean;
import com.welritec.yuanyi.bean.BaseRes;
import com.welritec.yuanyi.bean.MatchBean;
import com.welritec.yuanyi.bean.OCRbean;
import com.welritec.yuanyi.bean.ProListBean;
import com.welritec.yuanyi.bean.ProUrlBean;
import com.welritec.yuanyi.bean.RegisterLogin;
import com.welritec.yuanyi.bean.SubmissionBean;
import com.welritec.yuanyi.bean.UserInfo;
import com.welritec.yuanyi.view.LoginActivity;
import com.welritec.yuanyi.view.MineFragment;
import com.welritec.yuanyi.view.WellApplication;

import com.app.base.event.LoginEvent;
import app.core.AppConfig;
import app.core.CommonUtils;
import app.core.HttpCallback;
import app.core.common.util.HexUtils;
import app.core.ResultCallback;
import app.core.SpUtils;
import com.google.gson.Gson;
import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Lazily created singleton; callers are expected to go through getInstance so all requests share
 * one client and its connection pool.
 */
public class HttpUtils {

    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-built instance.
     */
    public static volatile HttpUtils instance;
    /**
     * The one client every method enqueues on; its interceptor and timeouts apply to all calls.
     */
    public OkHttpClient httpClient;
    public SpUtils store;
    /**
     * Shared by all response callbacks and by parseBaseResponse.
     */
    public Gson gson = new Gson();

    /**
     * Each 5000 ms timeout applies separately to connecting, writing and reading. The logging
     * interceptor is added as an application interceptor, so it runs once per call whatever
     * retries happen underneath.
     */
    public HttpUtils() {
        store = SpUtils.getInstance();
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .writeTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new LoggingInterceptor()).build();
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two racing threads from each building a client.
     */
    public static HttpUtils getInstance() {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    //保证异步处理安全操作
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }


    // token（access_token）无效或过期时（测试手机号除外），跳转到登陆页，重新获取token
    public void handleError(int code, String msg, ResultCallback callback) {
        // Reads the stored userinfo JSON only to learn whether the logged-in phone is a test
        // number; with no stored JSON, isTestPhone stays false.
        UserInfo userInfo = null;
        // The returned instance is not used; the next line reads the static preferences field
        // directly.
        SpUtils.getInstance();
        String userJson = SpUtils.preferences.getString("userinfo", "");
        boolean isTestPhone = false;
        if (!TextUtils.isEmpty(userJson) && (userInfo = new Gson().fromJson(userJson, UserInfo.class)) != null) {
            isTestPhone = CommonUtils.isTestPhone(userInfo.getPhone());
        }
        // Example: code 401 for a normal phone shows the toast and opens login, and the callback
        // is never called. Code 401 for a test phone, or any other code such as 500, goes to
        // callback.onError with the server message instead.
        if (code == 401 && !isTestPhone) {
            // 提示在主线程显示，回调线程不被占用
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(WellApplication.appContext, "登录过期，请重新登录", Toast.LENGTH_SHORT).show();
                }
            });
            // 跳转到登陆页
            Intent intent = new Intent(WellApplication.appContext, LoginActivity.class);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WellApplication.appContext.startActivity(intent);
        } else {
            // 接口出错
            if (callback != null) callback.onError(msg);
        }
    }

    /**
     * An empty or null otp chooses one-key login, signed with an HMAC of phone and timestamp;
     * otherwise the SMS code is sent. The handler gets what 10 on success, or what 11 with a
     * message String in obj on any failure.
     */
    public void loginWithOtp(String mobile, String otp, Handler handler) {
        String url = AppConfig.baseUrl + "/api/auth/otp/verify";
        // timestamp 时间戳
        long timestamp = System.currentTimeMillis() / 1000;
        // codeHash 加密验证
        String toSign = mobile + "|" + timestamp;
        String codeHash = "";
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            // getBytes with no charset uses the platform default for both key and message.
            SecretKeySpec secret_key = new SecretKeySpec(AppConfig.signKey.getBytes(), "HmacSHA256");
            sha256_HMAC.init(secret_key);
            byte[] bytes = sha256_HMAC.doFinal(toSign.getBytes());
            // HMAC-SHA256 gives 32 bytes, so codeHash is 64 lowercase hex characters.
            codeHash = HexUtils.toHex(bytes).toLowerCase();
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        }

        FormBody body = null;
        if (TextUtils.isEmpty(otp)) {
            // 一键登录
            body = new FormBody.Builder()
                    .add("phone", mobile)
                    .add("channel", AppConfig.loginChannel)
                    .add("timestamp", timestamp + "")
                    .add("codeHash", codeHash)
                    .build();
            Log.d("dddd0", "一键登陆 phone:" + mobile + " timestamp:" + timestamp + " channel:" + AppConfig.loginChannel);
        } else {
            // The code path sends neither timestamp nor codeHash, although both were computed
            // above.
            body = new FormBody.Builder()
                    .add("phone", mobile)
                    .add("code", otp)
                    .add("channel", AppConfig.loginChannel)
                    .build();
            Log.d("dddd0", "验证码 phone:" + mobile + " channel:" + AppConfig.loginChannel);
        }
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // Callbacks run on an OkHttp worker thread; the handler delivers the messages to whatever
        // looper it belongs to.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 11;
                msg.obj = e.getMessage();
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once. The logging interceptor used peekBody, so it is
                // still unread here.
                String responseBody = response.body().string();
                CommonUtils.logDebug("registerLogin", responseBody);

                RegisterLogin registerLogin = null;
                try {
                    // A parse exception is swallowed so registerLogin stays null and the
                    // net_err_msg branch below reports it.
                    registerLogin = gson.fromJson(responseBody, RegisterLogin.class);
                } catch (Exception e) {
                    // 空响应或非JSON时按网络错误提示
                }
                RegisterLogin.DataBean dataBean = registerLogin == null ? null : registerLogin.getData();
                // Three outcomes: data present and ok means success; data present but not ok sends
                // the server msg; data missing sends the server msg, or the network error text if
                // nothing parsed.
                if (dataBean != null) {
                    boolean ok = dataBean.isOk();
                    if (ok) {
                        // 登录成功，保存状态到本地
                        AppConfig.kv.putBoolean("bool", ok);
                        AppConfig.kv.putString("string", mobile);
                        AppConfig.loggedIn = ok;
                        AppConfig.loggedInCache = ok;
                        AppConfig.userPhone = mobile;
                        // The token is optional. Without it the previously stored access_token
                        // stays in place, and fetchAboutMe below sends that one.
                        if (dataBean.getToken() != null) {
                            // 获取token和userinfo数据保存在本地
                            RegisterLogin.DataBean.TokenBean token = dataBean.getToken();
                            store.putString("access_token", token.getAccess_token());
                            store.putString("userinfo", gson.toJson(token.getUser()));
                        }
                        // 刷新用户信息
                        fetchAboutMe(true, null);

                        Message msg = new Message();
                        msg.what = 10;
                        handler.sendMessage(msg);

                        // 更新我的界面
                        Message msg1 = new Message();
                        msg1.what = 10;
                        // The static handler is null until the fragment has set it, so the refresh
                        // message is only sent when one exists.
                        Handler mineHandler = MineFragment.sHandler;
                        if (mineHandler != null)
                            mineHandler.sendMessage(msg1);

                        // 发布登录成功消息
                        LoginEvent loginEvent = new LoginEvent();
                        // Broadcast for any other EventBus subscribers that react to login.
                        EventBus.getDefault().post(loginEvent);
                    } else {
                        Message msg = new Message();
                        msg.what = 11;
                        msg.obj = registerLogin.getMsg();
                        handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 11;
                    msg.obj = registerLogin == null ? WellApplication.appContext.getString(R.string.net_err_msg)
                            : registerLogin.getMsg();
                    handler.sendMessage(msg);
                }
            }
        });
    }

    // 获取当前登录用户信息
    public void fetchAboutMe(boolean handleErrors, ResultCallback callback) {
        String url = AppConfig.baseUrl + "/api/auth/me";
        Request request = new Request.Builder()
                .addHeader("Authorization", "Bearer " + store.getString("access_token", ""))
                .url(url)
                .get()
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                CommonUtils.logDebug("aboutMe", responseBody);
                try {
                    // A null or malformed parse throws here and is caught below, turning into the
                    // generic network error.
                    AboutMeBean aboutMe = gson.fromJson(responseBody, AboutMeBean.class);
                    if (aboutMe.getCode() == 200) {
                        // The callback runs before userinfo is saved, so a reader of the store
                        // inside onSuccess still sees the old value.
                        if (callback != null) callback.onSuccess(aboutMe);
                        // save user info to local
                        if (aboutMe.getData() != null && aboutMe.getData().getUser() != null) {
                            AboutMeBean.DataBean.UserBean userBean = aboutMe.getData().getUser();
                            UserInfo userInfo = new UserInfo();
                            // The server profile is the base when present, else a blank UserInfo.
                            // Verified, syncStatus and phone are always copied from the user
                            // object, so handleError's test-phone check finds the phone.
                            if (aboutMe.getData().getUser().getProfile() != null) {
                                userInfo = aboutMe.getData().getUser().getProfile();
                            }
                            userInfo.setVerified(userBean.isVerified());
                            userInfo.setSyncStatus(userBean.getSyncStatus());
                            userInfo.setPhone(userBean.getPhone());
                            store.putString("userinfo", gson.toJson(userInfo));
                        }
                    } else {
                        if (handleErrors)
                            handleError(aboutMe.getCode(), aboutMe.getMsg(), callback);
                    }
                } catch (Exception e) {
                    CommonUtils.logDebug("aboutMe", " exception:" + e.getMessage());
                    if (callback != null) {
                        callback.onError(WellApplication.appContext.getString(R.string.net_err_msg));
                    }
                }
            }
        });
    }

    // 获取产品跳转链接
    public void fetchProUrl(String url, ResultCallback callback) {
        // The url is used as given, not prefixed with AppConfig.baseUrl, and callback is called
        // without a null check.
        Request request = new Request.Builder()
                .addHeader("Authorization", "Bearer " + store.getString("access_token", ""))
                .url(url)
                .get()
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                callback.onError(WellApplication.appContext.getString(R.string.net_err_msg));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                CommonUtils.logDebug("HomeFragment", responseBody);
                try {
                    ProUrlBean proUrlBean = gson.fromJson(responseBody, ProUrlBean.class);
                    if (proUrlBean.getCode() == 200) {
                        callback.onSuccess(proUrlBean);
                    } else {
                        handleError(proUrlBean.getCode(), proUrlBean.getMsg(), callback);
                    }
                } catch (Exception e) {
                    callback.onError(WellApplication.appContext.getString(R.string.net_err_msg));
                }
            }
        });
    }

    // 获取产品列表
    public void fetchProList(ResultCallback callback) {
        // Same shape as fetchProUrl: 200 goes to onSuccess, other codes to handleError, parse
        // failures to the network error text.
        String url = AppConfig.baseUrl + "/api/channel/productinfo";
        Request request = new Request.Builder()
                .addHeader("Authorization", "Bearer " + store.getString("access_token", ""))
                .url(url)
                .get()
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                callback.onError(WellApplication.appContext.getString(R.string.net_err_msg));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                CommonUtils.logDebug("HomeFragment", responseBody);
                try {
                    ProListBean proList = gson.fromJson(responseBody, ProListBean.class);
                    if (proList.getCode() == 200) {
                        callback.onSuccess(proList);
                    } else {
                        handleError(proList.getCode(), proList.getMsg(), callback);
                    }
                } catch (Exception e) {
                    callback.onError(WellApplication.appContext.getString(R.string.net_err_msg));
                }
            }
        });
    }

    // 提交渠道注册登录
    public void postRegisterLogin(ResultCallback callback) {
        String url = AppConfig.baseUrl + "/api/channel/register-login";
        // An empty form still makes this a POST; the request carries nothing but the Bearer token.
        FormBody body = new FormBody.Builder()
                .build();
        Request request = new Request.Builder()
                .addHeader("Authorization", "Bearer " + store.getString("access_token", ""))
                .url(url)
                .post(body)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                callback.onError(WellApplication.appContext.getString(R.string.net_err_msg));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read inside the try, so a failed read also ends in the network
                    // error text instead of escaping the callback.
                    String responseBody = response.body().string();
                    SubmissionBean submissionBean = gson.fromJson(responseBody, SubmissionBean.class);
                    if (submissionBean.getCode() == 200) {
                        callback.onSuccess(submissionBean);
                    } else {
                        handleError(submissionBean.getCode(), submissionBean.getMsg(), callback);
                    }
                } catch (Exception e) {
                    callback.onError(WellApplication.appContext.getString(R.string.net_err_msg));
                }
            }
        });
    }

    // 识别OCR
    public void recognizeOcr(String base64, int apiType, ResultCallback callback) {
        String url = AppConfig.baseUrl + "/api/auth/recognize-ocr";
        // cardType is always "1", and apiType is sent as its decimal text, e.g. 2 becomes "2". The
        // base64 image is URL-encoded as an ordinary form field.
        FormBody body = new FormBody.Builder()
                .add("cardType", "1")
                .add("cardImageBase64", base64)
                .add("type", apiType + "")
                .build();
        Request request = new Request.Builder()
                .addHeader("Authorization", "Bearer " + store.getString("access_token", ""))
                .url(url)
                .post(body)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(WellApplication.appContext.getString(R.string.net_err_msg));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                // Unlike the error paths, the success and handleError paths below do not check
                // callback for null.
                CommonUtils.logDebug("verityOCR", responseBody);
                try {
                    OCRbean ocrBean = gson.fromJson(responseBody, OCRbean.class);
                    if (ocrBean.getCode() == 200) {
                        callback.onSuccess(ocrBean);
                    } else {
                        handleError(ocrBean.getCode(), ocrBean.getMsg(), callback);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(WellApplication.appContext.getString(R.string.net_err_msg));
                    }
                }
            }
        });
    }

    // 提交用户资料认证，空字段按 "" 提交
    public void submitCertification(String province, String city, String sesame, String jdBaitiao, String huabei,
                                    String property, String car, String socialSecurity, String fund, String insurance,
                                    String creditCard, String salary, String loanAmount, String overdue,
                                    String occupation, String companyDate, ResultCallback callback) {
        String url = AppConfig.baseUrl + "/api/auth/profile";
        // names and values are parallel arrays: the name at index i labels the value at index i. A
        // new field must go into both at the same position, or fields shift onto the wrong names.
        String[] names = {"province", "city", "sesame", "jdBaitiao", "huabei", "property", "car", "socialSecurity",
                "fund", "insurance", "creditCard", "salary", "loanAmount", "overdue", "occupation", "companyDate"};
        String[] values = {province, city, sesame, jdBaitiao, huabei, property, car, socialSecurity,
                fund, insurance, creditCard, salary, loanAmount, overdue, occupation, companyDate};
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < names.length; i++) {
            // A null argument is sent as an empty string, so the server always receives all
            // sixteen fields.
            form.add(names[i], values[i] == null ? "" : values[i]);
        }
        Request request = new Request.Builder()
                .addHeader("Authorization", "Bearer " + store.getString("access_token", ""))
                .url(url)
                .post(form.build())
                .build();
        // The response is handled by HttpCallback, which is given this instance along with the
        // caller's callback.
        httpClient.newCall(request).enqueue(new HttpCallback(this, callback));
    }

    // 获取匹配的产品
    public void fetchMatch(ResultCallback callback) {
        // Same code handling as the other product calls: 200 goes to onSuccess, other codes to
        // handleError.
        String url = AppConfig.baseUrl + "/api/channel/match";
        Request request = new Request.Builder()
                .addHeader("Authorization", "Bearer " + store.getString("access_token", ""))
                .url(url)
                .get()
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                callback.onError(WellApplication.appContext.getString(R.string.net_err_msg));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                CommonUtils.logDebug("match", responseBody);
                try {
                    MatchBean matchBean = gson.fromJson(responseBody, MatchBean.class);
                    if (matchBean.getCode() == 200) {
                        callback.onSuccess(matchBean);
                    } else {
                        handleError(matchBean.getCode(), matchBean.getMsg(), callback);
                    }
                } catch (Exception e) {
                    callback.onError(WellApplication.appContext.getString(R.string.net_err_msg));
                }
            }
        });
    }

    /**
     * Inner class, so each instance belongs to an HttpUtils. It logs each request before sending
     * and each response with its elapsed time.
     */
    public class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            //这个chain里面包含了request和response，所以你要什么都可以从这里拿
            long t1 = System.nanoTime();//请求发起的时间
            // For an application interceptor, chain.connection() is null, so the log shows null
            // there.
            CommonUtils.logDebug("dt", String.format("发送请求 %s on %s%n%s", request.url(), chain.connection(), request.headers()));
            Response response = chain.proceed(request);
            long t2 = System.nanoTime();
            // peekBody copies at most 1,048,576 bytes into a separate body, leaving the real one
            // unread for the callbacks; longer bodies appear cut short in the log.
            ResponseBody responseBody = response.peekBody(1024 * 1024);
            //收到响应的时间
            CommonUtils.logDebug("dt", String.format("接收响应: [%s] %n返回json:【%s】 %.1fms%n%s",
                    response.request().url(),
                    responseBody.string(),
                    (t2 - t1) / 1e6d,
                    response.headers()));
            return response;
        }
    }

    /**
     * Static helper that applies the same rule as the inline callbacks: code 200 means success,
     * other codes go through handleError, parse failures give the network error text. It uses the
     * given instance's Gson and handleError.
     */
    public static void parseBaseResponse(HttpUtils httpUtils, String body, ResultCallback callback) {
        // 解析BaseRes
        try {
            BaseRes baseRes = httpUtils.gson.fromJson(body, BaseRes.class);
            if (baseRes.getCode() == 200) {
                // 请求成功
                if (callback != null) callback.onSuccess(baseRes);
            } else {
                // 处理错误，如登录过期
                httpUtils.handleError(baseRes.getCode(), baseRes.getMsg(), callback);
            }
        } catch (Exception e) {
            // 接口出错
            if (callback != null) {
                callback.onError(WellApplication.appContext.getString(R.string.net_err_msg));
            }
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes it. If an
     * IOException occurs, it returns whatever bytes arrived before the failure.
     */
    public static String readStream(InputStream is) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i;
        byte[] b = new byte[1024];
        try {
            while ((i = is.read(b)) != -1) {
                bo.write(b, 0, i);
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The bytes are decoded with the platform default charset.
        return new String(bo.toByteArray());
    }
}
