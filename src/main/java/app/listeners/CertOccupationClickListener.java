/*
 * Item click handler for the occupation grid, reached from the salary grid, which delegates to the
 * shared select step.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.welritec.yuanyi.view.CertificationActivity;

public class CertOccupationClickListener extends CertGridClickListener {
    public CertOccupationClickListener(CertificationActivity activity) {
        super(activity);
    }

    /**
     * Occupation grid; then the loan amount grid. The position is also the occupation category
     * (1 企业主 sends the company date).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // occupationCategory also serves as the position field, so select clears the previous
        // category's mark and the stored value is the tapped index.
        activity.occupationCategory = select(activity.occupationAdapter, activity.occupationCategory, position,
                activity.occupationText, activity.occupationGrid, activity.loanAmountGrid);
    }
}
