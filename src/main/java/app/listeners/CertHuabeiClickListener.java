/*
 * Item click handler for the Huabei grid of the certification form, which delegates to the shared
 * select step.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.welritec.yuanyi.view.CertificationActivity;

public class CertHuabeiClickListener extends CertGridClickListener {
    public CertHuabeiClickListener(CertificationActivity activity) {
        super(activity);
    }

    /**
     * Huabei grid (its header is hidden); then the credit card grid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // huabeiPosition keeps the index so that the next tap unmarks this item.
        activity.huabeiPosition = select(activity.huabeiAdapter, activity.huabeiPosition, position,
                activity.huabeiText, activity.huabeiGrid, activity.creditCardGrid);
    }
}
