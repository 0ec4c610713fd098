/*
 * Item click handler for the property grid, reached from the credit card grid, which delegates to
 * the shared select step.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.welritec.yuanyi.view.CertificationActivity;

public class CertPropertyClickListener extends CertGridClickListener {
    public CertPropertyClickListener(CertificationActivity activity) {
        super(activity);
    }

    /**
     * Property grid; then the car grid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // propertyPosition is rewritten so that the next tap unmarks this item.
        activity.propertyPosition = select(activity.propertyAdapter, activity.propertyPosition, position,
                activity.propertyText, activity.propertyGrid, activity.carGrid);
    }
}
