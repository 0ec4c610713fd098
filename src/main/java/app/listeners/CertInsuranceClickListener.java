/*
 * Item click handler for the insurance grid, which repeats the selection steps itself rather than
 * calling the shared select step.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.welritec.yuanyi.bean.Certifition;
import com.welritec.yuanyi.view.CertificationActivity;

public class CertInsuranceClickListener implements AdapterView.OnItemClickListener {
    public final CertificationActivity activity;

    public CertInsuranceClickListener(CertificationActivity activity) {
        this.activity = activity;
    }

    /**
     * Same single-selection step as the social security grid, using insurancePosition as the insurance
     * index. It then moves on to the salary grid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((Certifition) activity.insuranceAdapter.getItem(activity.insurancePosition)).setSelect(false);
        Certifition item = activity.insuranceAdapter.items.get(position);
        // The old mark is cleared first, so tapping the selected item again leaves it selected.
        item.setSelect(true);
        activity.insurancePosition = position;
        activity.insuranceAdapter.notifyDataSetChanged();
        activity.insuranceText.setText(item.getName());
        // The insurance grid closes and the salary grid opens, continuing the form's order after
        // social security.
        activity.insuranceGrid.setVisibility(View.GONE);
        activity.salaryGrid.setVisibility(View.VISIBLE);
    }
}
