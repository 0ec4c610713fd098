/*
 * Item click handler for the car grid of the certification form, which delegates to the shared
 * select step.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.welritec.yuanyi.view.CertificationActivity;

public class CertCarClickListener extends CertGridClickListener {
    public CertCarClickListener(CertificationActivity activity) {
        super(activity);
    }

    /**
     * Car grid; then the housing fund grid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Writing the index back to carPosition makes it the old mark that the next tap clears.
        activity.carPosition = select(activity.carAdapter, activity.carPosition, position,
                activity.carText, activity.carGrid, activity.fundGrid);
    }
}
