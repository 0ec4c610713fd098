/*
 * Verifies a user's name and ID number entered in a form. onCreate reads the stored user JSON,
 * marks test phones and pre-fills their fields. On submit, the name, the ID format and the
 * agreement checkbox are checked in that order. A test phone then saves fixed values locally and
 * moves on. A stored verified user is compared locally. Any other case goes to verifyIdentity,
 * which posts phone, name and ID to the basic-verify endpoint and opens CertificationActivity when
 * the server returns result 1.
 */
package com.welritec.yuanyi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.welritec.yuanyi.R;
import com.welritec.yuanyi.bean.RealNameIdBean;
import com.welritec.yuanyi.bean.UserInfo;
import com.welritec.yuanyi.util.HttpUtils;
import com.welritec.yuanyi.view.BaseActivity;
import com.welritec.yuanyi.view.CertificationActivity;
import com.welritec.yuanyi.view.WebActivity;

import com.google.gson.Gson;
import app.core.AppConfig;
import app.core.IdCardUtils;
import app.core.IdentityVerifyCallback;
import app.core.ResultCallback;
import app.core.CommonUtils;
import app.core.SpUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.FormBody;
import okhttp3.Request;

public class RealNameAuthenticationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parsed from the "userinfo" preference and possibly null. It supplies the phone for
     * verification and the stored name and ID for the local comparison.
     */
    public UserInfo userInfo;
    public Gson gson;
    /**
     * Set only in onCreate, and only when userInfo parsed successfully, so userInfo is non-null
     * whenever this is true.
     */
    public boolean isTestPhone;
    public EditText nameInput;
    public EditText idCardInput;
    public CheckBox agreementCheckBox;
    /**
     * Bound to the main looper so the callbacks can show toasts.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    // 提交姓名和身份证号进行实名核验
    public final void verifyIdentity(String userName) {
        HttpUtils httpUtils = HttpUtils.getInstance();
        String phone = userInfo == null ? AppConfig.userPhone : userInfo.getPhone();
        String idCard = idCardInput.getText().toString();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onError(String errMsg) {
                dismissLoading();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RealNameAuthenticationActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                RealNameIdBean realNameIdBean = (RealNameIdBean) obj;
                // If any level of the response is null, the reply is dropped with no message,
                // although the loading indicator is already dismissed.
                if (realNameIdBean != null && realNameIdBean.getData() != null
                        && realNameIdBean.getData().getData() != null) {
                    // A result of 1 means the name and ID match. Any other value shows the
                    // mismatch toast.
                    if (realNameIdBean.getData().getData().getResult() == 1) {
                        HttpUtils.getInstance().fetchAboutMe(true, null);
                        startActivity(new Intent(RealNameAuthenticationActivity.this, CertificationActivity.class));
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(RealNameAuthenticationActivity.this, "姓名身份信息不符", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        };
        String url = AppConfig.baseUrl + "/api/auth/identity/basic-verify";
        CommonUtils.logDebug("maidian", url);
        FormBody body = new FormBody.Builder().add("phone", phone).add("name", userName).add("identityCard", idCard).build();
        // The bearer token comes from httpUtils.store; when no token is stored, the header is
        // "Bearer " with an empty token.
        Request request = new Request.Builder().addHeader("Authorization",
                        "Bearer " + httpUtils.store.getString("access_token", ""))
                .url(url).post(body).build();
        // Logs only the field names and never their values.
        CommonUtils.logDebug("identityVerify", "body: phone, name, identityCard");
        // The call is enqueued asynchronously, and IdentityVerifyCallback passes the outcome on to
        // callback.
        httpUtils.httpClient.newCall(request).enqueue(new IdentityVerifyCallback(httpUtils, callback));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gson = new Gson();

        setContentView(R.layout.activity_realname_authentication);
        // getInstance is called before the static preferences field is read on the next line.
        SpUtils.getInstance();
        // userInfo stays null and isTestPhone stays false when no user JSON is stored.
        String jsonStr = SpUtils.preferences.getString("userinfo", "");
        if (!TextUtils.isEmpty(jsonStr)) {
            userInfo = gson.fromJson(jsonStr, UserInfo.class);
            if (userInfo != null) {
                isTestPhone = CommonUtils.isTestPhone(userInfo.getPhone());
            }
        }

        setTitleText("实名认证");
        nameInput = findViewById(R.id.et_name);
        idCardInput = findViewById(R.id.et_id);
        agreementCheckBox = findViewById(R.id.cb_agreement);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_lb_agreement).setOnClickListener(this);
        findViewById(R.id.tv_secrecy_agreement).setOnClickListener(this);
        findViewById(R.id.bt_submit).setOnClickListener(this);
        // Test phones get the fixed name and ID filled in so submit passes validation.
        if (isTestPhone) {
            nameInput.setText("李四");
            idCardInput.setText("110101190001010000");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_submit:
                // 提交按钮被点击时的逻辑
                String userName = nameInput.getText().toString();
                String idCard = idCardInput.getText().toString();
                // IdCardUtils decides the ID format. The name is only checked for being non-empty.
                boolean idCardCorrect = IdCardUtils.isValidIdCard(idCard);
                if (TextUtils.isEmpty(userName)) {
                    Toast.makeText(this, "请输入名字", Toast.LENGTH_SHORT).show();
                } else if (!idCardCorrect) {
                    Toast.makeText(this, "请检查身份证号是否输入正确", Toast.LENGTH_SHORT).show();
                } else if (!agreementCheckBox.isChecked()) {
                    Toast.makeText(this, "请先同意《个人身份信息授权协议》和 《机构相关协议》", Toast.LENGTH_SHORT).show();
                } else {
                    // 保存测试账号
                    if (isTestPhone) {
                        // userInfo cannot be null here, because isTestPhone is true only after a
                        // non-null parse.
                        userInfo.setName("李四");
                        userInfo.setIdCard("110101190001010000");
                        SpUtils.getInstance();
                        // Gson's toJson returns a String, so the first branch below is the one
                        // taken.
                        Object userJson = gson.toJson(userInfo);
                        SharedPreferences.Editor editor = SpUtils.preferences.edit();
                        if (userJson instanceof String) {
                            editor.putString("userinfo", (String) userJson);
                        } else if (userJson instanceof Integer) {
                            editor.putInt("userinfo", (Integer) userJson);
                        } else if (userJson instanceof Boolean) {
                            editor.putBoolean("userinfo", (Boolean) userJson);
                        } else if (userJson instanceof Float) {
                            editor.putFloat("userinfo", (Float) userJson);
                        } else if (userJson instanceof Long) {
                            editor.putLong("userinfo", (Long) userJson);
                        } else {
                            editor.putString("userinfo", userJson.toString());
                        }
                        // 优先通过反射调用 apply，不可用时回退到 commit
                        try {
                            Method applyMethod = SpUtils.SharedPreferencesCompat.applyMethod;
                            if (applyMethod != null) {
                                applyMethod.invoke(editor);
                            } else {
                                editor.commit();
                            }
                        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                            editor.commit();
                        }
                        // finish removes this screen so that back does not return to the form.
                        startActivity(new Intent(this, CertificationActivity.class));
                        finish();
                    } else {
                        // The indicator is dismissed either on the local path or by
                        // verifyIdentity's callbacks.
                        showLoading("");
                        // For a user already marked verified with a stored name and ID, the form
                        // is only compared locally. A mismatch shows a failure toast and a match
                        // opens CertificationActivity. In every other case the server check runs.
                        if (userInfo != null) {
                            if (userInfo.isVerified()) {
                                if (!TextUtils.isEmpty(userInfo.getName()) && !TextUtils.isEmpty(userInfo.getIdCard())) {
                                    dismissLoading();
                                    // The strings are compared exactly with no trimming, so an
                                    // extra space in either field counts as a mismatch.
                                    if (!userInfo.getName().equals(nameInput.getText().toString())
                                            || !userInfo.getIdCard().equals(idCardInput.getText().toString())) {
                                        Toast.makeText(this, "认证失败", Toast.LENGTH_SHORT).show();
                                    } else {
                                        startActivity(new Intent(this, CertificationActivity.class));
                                    }
                                } else {
                                    verifyIdentity(userName);
                                }
                            } else {
                                verifyIdentity(userName);
                            }
                        } else {
                            verifyIdentity(userName);
                        }
                    }


                }
                break;
            case R.id.tv_lb_agreement:
                // WebActivity gets the page address and title through the "url" and "name" extras.
                Intent agreement = new Intent();
                agreement.setClass(this, WebActivity.class);
                Bundle extras = new Bundle();
                extras.putString("url", AppConfig.idCardAuthUrl);
                extras.putString("name", "身份采集协议书");
                agreement.putExtras(extras);
                startActivity(agreement);
                break;
            case R.id.tv_secrecy_agreement:
                Intent privacy = new Intent(this, WebActivity.class);
                privacy.putExtra("url", AppConfig.privacyUrl);
                privacy.putExtra("name", "隐私协议");
                startActivity(privacy);
                break;
            default:
                break;
        }
    }
}
