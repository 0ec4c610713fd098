/*
 * Click handler that dismisses its ActionDialog and then reports choice 1 to that dialog's
 * callback.
 */
package app.dialogs;

import android.view.View;

public class DialogPositiveListener implements View.OnClickListener {
    public final ActionDialog dialog;

    public DialogPositiveListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        dialog.callback.onSelected(1);
    }
}
