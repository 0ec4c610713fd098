/*
 * Builds a dialog from the dialog_action layout that cannot be dismissed by touching outside it.
 * Each button gets a listener that dismisses the dialog and then passes a number to the Callback:
 * the cancel_button view reports 1 and the confirm_button view reports 2. Message and button text
 * are set through the setters after construction.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.TextView;

import com.welritec.yuanyi.R;

/**
 * A two-button dialog that reports the button choice as 1 or 2 through Callback.
 */
public class ActionDialog extends Dialog {
    public Callback callback;
    public Context context;
    public TextView cancelButton;
    public TextView confirmButton;
    public TextView message;
    public TextView title;

    /**
     * Receives 1 or 2 from the button listeners, after the dialog has already been dismissed.
     */
    public interface Callback {
        void onSelected(int which);
    }

    public ActionDialog(Context context, Callback callback) {
        super(context, R.style.action_dialog);
        this.context = context;
        this.callback = callback;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_action, null));
        title = findViewById(R.id.title);
        message = findViewById(R.id.message);
        cancelButton = findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new DialogPositiveListener(this));
        confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new DialogNegativeListener(this));
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width in pixels is 65% of the screen width, truncated; a 1080-pixel-wide screen gives
        // 702.
        params.width = (int) (new DisplayUtils(context).getScreenWidth() * 0.65d);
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
