/*
 * Dismisses the MatchDialog, then casts its callback to MatchProActivity.MatchProCallback and
 * calls onButtonClicked(2); a callback of any other type throws ClassCastException.
 */
package app.dialogs;

import android.view.View;

import com.welritec.yuanyi.activity.MatchProActivity;

public class MatchDialogNegativeListener implements View.OnClickListener {
    public final MatchDialog dialog;

    public MatchDialogNegativeListener(MatchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        ((MatchProActivity.MatchProCallback) dialog.callback).onButtonClicked(2);
    }
}
