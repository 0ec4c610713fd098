/*
 * Item click handler for the Sesame score grid, which delegates to the shared select step.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.welritec.yuanyi.view.CertificationActivity;

public class CertSesameClickListener extends CertGridClickListener {
    public CertSesameClickListener(CertificationActivity activity) {
        super(activity);
    }

    /**
     * Sesame score grid; then the credit card grid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // sesamePosition is rewritten so that the next tap unmarks this item; like the Huabei
        // grid, it leads to the credit card grid.
        activity.sesamePosition = select(activity.sesameAdapter, activity.sesamePosition, position,
                activity.sesameText, activity.sesameGrid, activity.creditCardGrid);
    }
}
