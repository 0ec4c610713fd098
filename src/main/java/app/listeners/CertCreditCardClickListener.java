/*
 * Item click handler for the credit card grid, reached from the Huabei and Sesame grids, which
 * delegates to the shared select step.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.welritec.yuanyi.view.CertificationActivity;

public class CertCreditCardClickListener extends CertGridClickListener {
    public CertCreditCardClickListener(CertificationActivity activity) {
        super(activity);
    }

    /**
     * Credit card grid; then the property grid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // creditCardPosition is rewritten so that the next tap clears this mark.
        activity.creditCardPosition = select(activity.creditCardAdapter, activity.creditCardPosition, position,
                activity.creditCardText, activity.creditCardGrid, activity.propertyGrid);
    }
}
