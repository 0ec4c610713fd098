package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritec.yuanyi.R;

/**
 * A two-button dialog whose listeners report 1 or 2 to MatchProActivity.MatchProCallback.
 */
public class MatchDialog extends Dialog {
    public Callback2 callback;
    public Context context;
    public TextView title;
    public TextView confirmButton;
    public TextView cancelButton;
    /**
     * Declares no methods. The listeners cast the callback to MatchProCallback, so only that type
     * may be passed in.
     */
    public interface Callback2 {
    }

    public MatchDialog(Context context2, Callback2 callback2) {
        super(context2, R.style.action_dialog);
        this.context = context2;
        callback = callback2;
        setContentView(LayoutInflater.from(context2).inflate(R.layout.dialog_match, null));
        TextView title2 = findViewById(R.id.title);
        // The title field holds the tv_content view.
        title = findViewById(R.id.tv_content);
        LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.buttons);
        confirmButton = findViewById(R.id.cancel_button);
        confirmButton.setOnClickListener(new MatchDialogPositiveListener(this));
        cancelButton = findViewById(R.id.confirm_button);
        cancelButton.setOnClickListener(new MatchDialogNegativeListener(this));
        // Outside touches don't close it. Its width is 65% of the cached screen width, as in
        // ActionDialog.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (((double) new DisplayUtils(context2).getScreenWidth()) * 0.65d);
        getWindow().setAttributes(params);
    }
}
