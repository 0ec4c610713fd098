/*
 * A two-button dialog whose title, message, singleButton flag and listener are public fields the
 * caller sets before show(). onCreate copies them into the layout once, so changes made after the
 * dialog is first shown don't reach it. All clicks go through onClick: the agreement link leaves
 * the dialog open, while the other two buttons dismiss it and then report agree or disagree.
 */
package com.welritec.yuanyi.zview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welritec.yuanyi.R;

/**
 * The consent dialog: title, message, an agreement link and 同意/不同意. The fields are set after
 * construction, so the views are bound when it is first shown. Each button closes the dialog
 * before telling the listener.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
    public String title;
    public String message;
    /** True shows 同意 alone. */
    public boolean singleButton;
    public OnDialogClickListener listener;

    public interface OnDialogClickListener {
        void onViewAgreement();

        void onAgree();

        void onDisagree();
    }

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        findViewById(R.id.dialog_agreement).setOnClickListener(this);
        findViewById(R.id.dialog_agree).setOnClickListener(this);
        View disagree = findViewById(R.id.dialog_disagree);
        disagree.setOnClickListener(this);
        disagree.setVisibility(singleButton ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The link returns before dismiss, so the user can read the terms and still answer
        // afterwards.
        if (v.getId() == R.id.dialog_agreement) {
            listener.onViewAgreement();
            return;
        }
        dismiss();
        if (v.getId() == R.id.dialog_agree) {
            listener.onAgree();
        } else {
            // Any click other than the link and 同意 counts as 不同意.
            listener.onDisagree();
        }
    }
}
