package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welritec.yuanyi.R;

/**
 * A two-button dialog that reports the button choice as 1 or 2 through Callback2.
 */
public class ActionDialog extends Dialog {
    public Callback2 callback;
    public Context context;
    public TextView cancelButton;
    public TextView confirmButton;
    public TextView message;
    public TextView title;

    public interface Callback2 {
        void onSelected(int i);
    }

    public ActionDialog(Context context2, Callback2 callback2) {
        super(context2, R.style.action_dialog);
        this.context = context2;
        callback = callback2;
        setContentView(LayoutInflater.from(context2).inflate(R.layout.dialog_action, null));
        title = findViewById(R.id.title);
        message = findViewById(R.id.message);
        LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.buttons);
        ProgressBar loading = findViewById(R.id.loading);
        cancelButton = findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new DialogPositiveListener(this));
        confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new DialogNegativeListener(this));
        // Outside touches don't close it. The back key still can, and then the callback is never
        // called.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sets the width to 65% of the cached screen width. For example, 1080 px gives 702 px.
        params.width = (int) (((double) new DisplayUtils(context2).getScreenWidth()) * 0.65d);
        getWindow().setAttributes(params);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }
}
