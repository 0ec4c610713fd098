/*
 * Item click handler for the overdue grid, reached from the loan amount grid, which delegates to
 * the shared select step.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.welritec.yuanyi.view.CertificationActivity;

public class CertOverdueClickListener extends CertGridClickListener {
    public CertOverdueClickListener(CertificationActivity activity) {
        super(activity);
    }

    /**
     * Overdue grid, the last step: no grid opens after it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passing null as next makes select close this grid and open none.
        activity.overduePosition = select(activity.overdueAdapter, activity.overduePosition, position,
                activity.overdueText, activity.overdueGrid, null);
    }
}
