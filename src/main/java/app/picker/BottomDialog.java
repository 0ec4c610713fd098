/*
 * A dialog themed with BottomDialogTheme whose window is anchored to the bottom of the screen,
 * full width and as tall as its content. The nested Builder creates the dialog at once and holds
 * the callback, context and cancelable flag that the picker listeners read.
 */
package app.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.welritec.yuanyi.R;

public class BottomDialog extends Dialog {

    public BottomDialog(Context context) {
        super(context, R.style.BottomDialogTheme);
        // The cast requires an Activity context; any other Context throws ClassCastException.
        this.setOwnerActivity((Activity) context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Gravity and size are set in onCreate, once the dialog's window exists.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setAttributes(wlp);
    }

    public interface Callback {
    }

    public static class Builder {
        public Callback callback;
        public boolean cancelable = true;
        public BottomDialog dialog;
        public Context context;

        public Builder(Context context) {
            // The dialog is built before any option is set, so listeners can reach it through the
            // builder.
            this.dialog = new BottomDialog(context);
            this.context = context;
        }
    }
}
