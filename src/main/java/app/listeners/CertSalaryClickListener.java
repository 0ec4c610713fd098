/*
 * Item click handler for the salary grid, reached from the insurance grid, which delegates to the
 * shared select step.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.welritec.yuanyi.view.CertificationActivity;

public class CertSalaryClickListener extends CertGridClickListener {
    public CertSalaryClickListener(CertificationActivity activity) {
        super(activity);
    }

    /**
     * Salary grid; then the occupation grid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // salaryPosition is rewritten so that the next tap unmarks this item.
        activity.salaryPosition = select(activity.salaryAdapter, activity.salaryPosition, position,
                activity.salaryText, activity.salaryGrid, activity.occupationGrid);
    }
}
