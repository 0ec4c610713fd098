/*
 * Runs the phone-number login screen, where the user types a number and a code and submits. The
 * code comes from an SMS the server sends in debug mode, or from a captcha image drawn on the
 * device otherwise. onClick handles every button. Submit checks the terms checkbox and empty
 * fields, then submitPhone checks the number and either runs a local progress loop for test phones
 * or calls HttpUtils.loginWithOtp with the shared main-thread handler. finishLogin always ends the
 * flow by opening NoFaceMainActivity and closing this screen. The one-tap button takes a separate
 * path through OneLoginUtils and oneLoginListener.
 */
package com.welritec.yuanyi.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welritec.yuanyi.R;
import com.welritec.yuanyi.bean.UserInfo;
import com.welritec.yuanyi.util.HttpUtils;
import com.welritec.yuanyi.util.OneLoginUtils;
import com.welritec.yuanyi.zview.YanzhengMa;

import com.google.gson.Gson;
import app.core.AppConfig;
import app.core.CommonUtils;
import app.core.SmsCodeCallback;
import app.core.SpUtils;
import app.core.ToggleCallback;
import app.listeners.LoginCallback;
import app.listeners.LoginStartRunnable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.Request;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    public EditText phoneEdit;
    public EditText captchaEdit;
    public TextView sendCodeButton;
    public ImageView captchaImage;
    /**
     * Counter that progressRunnable raises from 0; reaching 100 triggers the test-phone login, and
     * nothing in this class lowers it again.
     */
    public int progress;
    /**
     * Kept in step with the agreement checkbox by the listener set in onCreate; the submit button
     * refuses to go on while this is false.
     */
    public boolean agreedToTerms = false;

    public OneLoginUtils oneLoginUtils;
    /**
     * Kept so onDestroy can cancel the countdown; each send-code click replaces it with a new
     * timer.
     */
    public SendCodeTimer sendCodeTimer;

    /**
     * Reposts itself every 10 ms and adds 1 each time, so starting from 0 it reaches 100 after
     * about 100 ticks (roughly one second) and then calls finishLogin with test=true; the repost
     * made at 100 runs once more, fails the guard and stops the loop.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (progress < 100) {
                progress = progress + 1;

                if (progress == 100) {
                    finishLogin(LoginActivity.this, true);
                }

                handler.postDelayed(this, 10);
            }
        }
    };

    /**
     * Bound to the main looper, so the toasts and activity changes here run on the UI thread; what
     * 10 finishes login without the local writes, what 11 toasts the String in msg.obj and hides
     * the loading dialog, and any other what is ignored.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10: {
                    finishLogin(LoginActivity.this, false);
                    break;
                }
                case 11: {
                    Toast.makeText(LoginActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    LoginActivity.this.dismissLoading();
                    break;
                }
            }
        }
    };

    /**
     * With test=true it first stores a fixed access token and a UserInfo JSON that holds only the
     * phone, then navigates; with test=false it goes straight to navigation. Either way it hides
     * the loading dialog, shows the success toast, starts NoFaceMainActivity with alpha_stay as
     * the enter animation and finishes this activity.
     */
    public static void finishLogin(LoginActivity activity, boolean test) {
        if (test) {
            AppConfig.loggedIn = true;
            UserInfo user = new UserInfo();
            user.setPhone(activity.phoneEdit.getText().toString());
            // 写入准备本地数据
            SpUtils.getInstance();
            SharedPreferences.Editor tokenEditor = SpUtils.preferences.edit();
            tokenEditor.putString("access_token", "397422_token");
            // 优先用 apply 提交，不可用时退回 commit
            try {
                // A null applyMethod means apply is unavailable, so commit saves synchronously;
                // any reflection failure below also falls back to commit, so the token is written
                // in every case.
                Method applyMethod = SpUtils.SharedPreferencesCompat.applyMethod;
                if (applyMethod != null) {
                    applyMethod.invoke(tokenEditor);
                } else {
                    tokenEditor.commit();
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                tokenEditor.commit();
            }
            // 写入user实体的json串
            SpUtils.getInstance();
            // Gson's toJson yields a String, so the user is stored as text under "userinfo", the
            // same key oneLoginListener later parses with fromJson.
            Object userJson = new Gson().toJson(user);
            SharedPreferences.Editor userEditor = SpUtils.preferences.edit();
            if (userJson instanceof String) {
                userEditor.putString("userinfo", (String) userJson);
            } else if (userJson instanceof Integer) {
                userEditor.putInt("userinfo", (Integer) userJson);
            } else if (userJson instanceof Boolean) {
                userEditor.putBoolean("userinfo", (Boolean) userJson);
            } else if (userJson instanceof Float) {
                userEditor.putFloat("userinfo", (Float) userJson);
            } else if (userJson instanceof Long) {
                userEditor.putLong("userinfo", (Long) userJson);
            } else {
                userEditor.putString("userinfo", userJson.toString());
            }
            // Same apply-or-commit fallback as the token write above, applied to the user entry.
            try {
                Method applyMethod = SpUtils.SharedPreferencesCompat.applyMethod;
                if (applyMethod != null) {
                    applyMethod.invoke(userEditor);
                } else {
                    userEditor.commit();
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                userEditor.commit();
            }
        }
        activity.dismissLoading();
        Toast.makeText(activity, "登录注册成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.setClass(activity, NoFaceMainActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.alpha_stay, 0);

        // Finishing removes the login screen, so pressing back in the main screen does not return
        // here.
        activity.finish();
    }

    /**
     * OneLoginUtils calls this after a one-tap attempt; the result flag is only logged, and the
     * code acts only when AppConfig.loggedIn is set. With no stored user, or an unverified one, it
     * goes straight to the main screen. For a verified user, syncStatus 1, 2 or 4 goes to the main
     * screen, 3 shows loading and posts a register-login whose LoginCallback carries the intent,
     * and any other value returns without navigating.
     */
    public ToggleCallback oneLoginListener = new ToggleCallback() {
        @Override
        public void onChanged(boolean result) {
            CommonUtils.logDebug("LoginActivity", "oneLoginResult result：" + result + " Cons.IS_LOGIN:" + AppConfig.loggedIn);
            if (AppConfig.loggedIn) {
                LoginActivity activity = LoginActivity.this;
                SpUtils.getInstance();
                // A missing "userinfo" key gives an empty string, which Gson parses to null, so
                // that case takes the unverified branch.
                UserInfo user = new Gson().fromJson(SpUtils.preferences.getString("userinfo", ""), UserInfo.class);
                Intent intent = new Intent();
                if (user != null && user.isVerified()) {
                    int syncStatus = user.getSyncStatus();
                    Log.d("dddd", "syncStatus :" + syncStatus);
                    if (syncStatus != 1 && syncStatus != 2) {
                        if (syncStatus == 3) {
                            activity.showLoading("");
                            HttpUtils.getInstance().postRegisterLogin(new LoginCallback(activity, intent));
                            return;
                        }
                        if (syncStatus != 4) {
                            return;
                        }
                    }
                    intent.setClass(activity, NoFaceMainActivity.class);
                    runIntentOnUiThread(activity, intent);
                } else {
                    intent.setClass(activity, NoFaceMainActivity.class);
                    runIntentOnUiThread(activity, intent);
                }
            }
        }
    };

    /**
     * Wraps the start in LoginStartRunnable and posts it with runOnUiThread, so the activity
     * switch happens on the main thread whichever thread the callback ran on.
     */
    public static void runIntentOnUiThread(final LoginActivity activity, final Intent intent) {
        activity.runOnUiThread(new LoginStartRunnable(activity, intent));
    }

    /**
     * The pattern accepts 11 digits: an allowed prefix of 3 characters followed by 8 more digits.
     * For example 13812345678 matches as 138 followed by 12345678, while 12012345678 fails and
     * only shows the error toast. Test phones run the local progress loop; other numbers send the
     * phone and the lowercased code to loginWithOtp, whose outcome returns through handler.
     */
    public final void submitPhone(String phone) {
        Pattern pattern = Pattern.compile("^((13[0-9])|(15[0-35-9])|(18[0-9])|(17[0-8])|(14[5-9])|(166)|(19[89]))\\d{8}$");
        // 锁定输入手机号码的范围
        if (pattern.matcher(phone).matches()) {
            boolean test = CommonUtils.isTestPhone(phone);
            if (test) {
                showLoading("登录注册中");
                handler.postDelayed(progressRunnable, 10);
            } else {
                String captchaCode = captchaEdit.getText().toString().toLowerCase();
                // The code is lowercased to match the case-insensitive captcha hint set in
                // onCreate.
                HttpUtils.getInstance().loginWithOtp(phone, captchaCode, handler);
                showLoading("登录注册中");
            }
        } else {
            Toast.makeText(this, "手机号错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Locks the send-code button for the countdown, showing the seconds left, and gives the button
     * back when time runs out.
     */
    public class SendCodeTimer extends CountDownTimer {
        public TextView button;

        /**
         * @param millisInFuture The number of millis in the future from the call
         *                       to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                       is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SendCodeTimer(final TextView button, final long millisInFuture, final long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onFinish() {
            // Restores the label, clickability and outline background that onTick changed.
            button.setText("重新获取验证码");
            button.setClickable(true);
            button.setBackgroundResource(R.drawable.bt_white_stroke);
        }

        @Override
        public void onTick(final long millisUntilFinished) {
            // 设置点击事件无效
            button.setClickable(false);
            // Whole seconds are shown, e.g. 59500 ms left gives 59 and the label 59秒后可重新发送; the
            // red span on characters 0–2 covers both digits here, but at 9500 ms it covers 9 plus
            // 秒.
            button.setText(millisUntilFinished / 1000 + "秒后可重新发送");
            button.setBackgroundResource(R.drawable.bt_red_fill);
            SpannableString strColor = new SpannableString(button.getText().toString());// 展示整个文字
            strColor.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 将前两位字符设置成红色
            button.setText(strColor);
            button.setTextSize(12);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitleText("注册登录");
        phoneEdit = findViewById(R.id.phone_edittext);

        captchaEdit = findViewById(R.id.captcha_edittext);
        sendCodeButton = findViewById(R.id.send_code_button);
        captchaImage = findViewById(R.id.yanzheng_image);
        CheckBox agreementCheckbox = findViewById(R.id.argeement_checkbox);
        // 发送验证码的方式
        if (AppConfig.debugMode) {
            // Debug mode asks the server for an SMS code through the send button; otherwise a
            // captcha image is shown and the hint says case does not matter, which the lowercasing
            // on submit relies on.
            captchaImage.setVisibility(View.GONE);
            sendCodeButton.setVisibility(View.VISIBLE);
        } else {
            captchaImage.setVisibility(View.VISIBLE);
            captchaImage.setImageBitmap(YanzhengMa.getInstance().createBitmap());
            sendCodeButton.setVisibility(View.GONE);
            captchaEdit.setHint("验证码:不区分大小写");
        }
        // 生成对应图片
        captchaImage.setImageBitmap(YanzhengMa.getInstance().createBitmap());
        findViewById(R.id.one_login_btn).setOnClickListener(LoginActivity.this);
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.agreement_text).setOnClickListener(this);
        findViewById(R.id.privacy_text).setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        // Copies every check change into agreedToTerms, which the submit branch reads.
        agreementCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    // 能够跳过这个页面必须要确保协议被勾选
                    agreedToTerms = true;
                } else {
                    agreedToTerms = false;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 页面关闭时停止倒计时
        if (sendCodeTimer != null) sendCodeTimer.cancel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.one_login_btn: {
                // A new OneLoginUtils is made on every tap; requestToken's outcome arrives through
                // oneLoginListener.
                oneLoginUtils = new OneLoginUtils(this, oneLoginListener);
                oneLoginUtils.requestToken();
                break;
            }

            case R.id.send_code_button: {
                String phone = phoneEdit.getText().toString().trim();
                // Same number pattern as submitPhone, applied to the trimmed text; an invalid
                // number stops here, before any request is sent or the countdown starts.
                if (phone == null || phone.length() <= 0 || !Pattern.compile("^((13[0-9])|(15[0-35-9])|(18[0-9])|(17[0-8])|(14[5-9])|(166)|(19[89]))\\d{8}$").matcher(phone).matches()) {
                    Toast.makeText(this, "手机号错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                HttpUtils utils = HttpUtils.getInstance();
                String url = AppConfig.sendCodeUrl;
                // The form carries the phone and AppConfig.channel; the Bearer header uses the
                // stored access_token, with an empty default when none has been saved.
                FormBody body = new FormBody.Builder().add("phone", phone).add("channel", AppConfig.channel).build();
                Request request = new Request.Builder()
                        .addHeader("Authorization", "Bearer " + utils.store.getString("access_token", ""))
                        .url(url).post(body).build();
                // The request is queued asynchronously and SmsCodeCallback handles the reply; the
                // countdown below starts at once, whatever the outcome.
                utils.httpClient.newCall(request).enqueue(new SmsCodeCallback(utils));
                // 60 000 ms total with 1 000 ms ticks, so the button stays locked for 60 seconds
                // and updates once a second.
                sendCodeTimer = new SendCodeTimer(sendCodeButton, 1 * 60 * 1000, 1 * 1000);
                sendCodeTimer.start();
                break;
            }

            case R.id.submit_btn: {
                if (!agreedToTerms) {
                    Toast.makeText(this, "请先阅读并同意注册协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Lowercased but not trimmed, unlike the send-code branch.
                String phone = phoneEdit.getText().toString().toLowerCase();
                String verificationCode = captchaEdit.getText().toString().toLowerCase();
                boolean test = CommonUtils.isTestPhone(phone);
                if (phone.length() == 0 || verificationCode.length() == 0) {
                    Toast.makeText(this, "验证码或手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A test phone must carry the fixed code to go on to submitPhone; any other phone
                // passes its code on for the server to check.
                if (test && verificationCode.equals("397422")) {
                    submitPhone(phone);
                } else if (test) {
                    Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
                } else {
                    submitPhone(phone);
                }
                break;
            }

            case R.id.yanzheng_image: {
                // Tapping the captcha image draws a new one.
                captchaImage.setImageBitmap(YanzhengMa.getInstance().createBitmap());
                break;
            }

            case R.id.agreement_text: {
                // Both agreement links open WebActivity with "url" and "name" extras that give the
                // page to load and its title.
                Intent intent = new Intent();
                intent.setClass(this, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConfig.agreementUrl);
                bundle.putString("name", "注册协议");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }

            case R.id.privacy_text: {
                Intent intent = new Intent();
                intent.setClass(this, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConfig.privacyUrl);
                bundle.putString("name", "隐私协议");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
        }
    }
}
