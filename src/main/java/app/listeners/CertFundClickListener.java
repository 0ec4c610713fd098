/*
 * Item click handler for the housing fund grid of the certification form, which delegates to the
 * shared select step.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.welritec.yuanyi.view.CertificationActivity;

public class CertFundClickListener extends CertGridClickListener {
    public CertFundClickListener(CertificationActivity activity) {
        super(activity);
    }

    /**
     * Housing fund grid; then the social security grid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The result goes back to fundPosition, which the next tap reads as the mark to clear.
        activity.fundPosition = select(activity.fundAdapter, activity.fundPosition, position,
                activity.fundText, activity.fundGrid, activity.socialSecurityGrid);
    }
}
