/*
 * Builds a dialog from the dialog_match layout at 65% of the screen width that cannot be dismissed
 * by touching outside it. Its Callback interface declares nothing, and the button listeners cast
 * it to MatchProActivity.MatchProCallback, so the callback passed in must implement that type.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.TextView;

import com.welritec.yuanyi.R;

public class MatchDialog extends Dialog {
    public Callback callback;
    public Context context;
    public TextView content;
    public TextView confirmButton;
    public TextView cancelButton;
    public interface Callback {
    }

    public MatchDialog(Context context, Callback callback) {
        super(context, R.style.action_dialog);
        this.context = context;
        this.callback = callback;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_match, null));
        content = findViewById(R.id.tv_content);
        // The field named confirmButton holds the cancel_button view and reports 1; the
        // cancelButton field below holds confirm_button and reports 2.
        confirmButton = findViewById(R.id.cancel_button);
        confirmButton.setOnClickListener(new MatchDialogPositiveListener(this));
        cancelButton = findViewById(R.id.confirm_button);
        cancelButton.setOnClickListener(new MatchDialogNegativeListener(this));
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (new DisplayUtils(context).getScreenWidth() * 0.65d);
        getWindow().setAttributes(params);
    }
}
