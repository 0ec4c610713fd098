/*
 * Click handler that dismisses its ActionDialog and then reports choice 2 to that dialog's
 * callback.
 */
package app.dialogs;

import android.view.View;

public class DialogNegativeListener implements View.OnClickListener {
    public final ActionDialog dialog;

    public DialogNegativeListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        dialog.callback.onSelected(2);
    }
}
