/*
 * Item click handler for the loan amount grid, reached from the occupation grid, which delegates
 * to the shared select step.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.welritec.yuanyi.view.CertificationActivity;

public class CertLoanAmountClickListener extends CertGridClickListener {
    public CertLoanAmountClickListener(CertificationActivity activity) {
        super(activity);
    }

    /**
     * Loan amount grid; then the overdue grid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Storing the result in loanAmountPosition lets the next tap unmark this item.
        activity.loanAmountPosition = select(activity.loanAmountAdapter, activity.loanAmountPosition, position,
                activity.loanAmountText, activity.loanAmountGrid, activity.overdueGrid);
    }
}
