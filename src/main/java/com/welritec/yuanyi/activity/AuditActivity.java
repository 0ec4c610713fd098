/*
 * onCreate wires the submit button to AuditSubmitClickListener and starts the match request. The
 * only way the answer reaches this activity is AuthorizeCallback writing matchBean. jumpToNext is
 * static and takes the activity as an argument, so code outside the class can call it; it reads
 * that field to decide between opening MatchProActivity and asking the user to wait.
 */
package com.welritec.yuanyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welritec.yuanyi.R;
import com.welritec.yuanyi.bean.MatchBean;
import com.welritec.yuanyi.util.HttpUtils;
import com.welritec.yuanyi.view.BaseActivity;

import app.audit.AuditSubmitClickListener;
import app.audit.AuthorizeCallback;

/**
 * Shown after the certification form is submitted: asks the server for a matching product at
 * once; the submit button opens MatchProActivity once the match has arrived.
 */
public class AuditActivity extends BaseActivity {
    /**
     * Set by AuthorizeCallback when the match arrives; null until then.
     */
    public MatchBean matchBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit);
        setTitleText("资料审核");
        findViewById(R.id.audit_submit).setOnClickListener(new AuditSubmitClickListener(this));
        // Sent after the button is wired, so a tap that comes before the answer finds matchBean
        // null and gets the wait message.
        HttpUtils.getInstance().fetchMatch(new AuthorizeCallback(this));
    }

    /**
     * Opens MatchProActivity with the match as JSON under "match", or tells the user to wait.
     */
    public static void jumpToNext(AuditActivity activity) {
        // A tap before the answer only shows a toast; nothing is queued, so the user has to tap
        // again.
        if (activity.matchBean != null) {
            Intent intent = new Intent(activity, MatchProActivity.class);
            // The bean travels as a JSON string, and MatchProActivity parses it back with Gson.
            intent.putExtra("match", new Gson().toJson(activity.matchBean));
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "正在为您匹配产品，请稍候", Toast.LENGTH_SHORT).show();
        }
    }
}
