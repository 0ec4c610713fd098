/*
 * Item click handler for the social security grid, which spells out the selection steps rather
 * than using the shared select step. It links the fund grid's step to the insurance grid.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.welritec.yuanyi.bean.Certifition;
import com.welritec.yuanyi.view.CertificationActivity;

public class CertSocialSecurityClickListener implements AdapterView.OnItemClickListener {
    public final CertificationActivity activity;

    public CertSocialSecurityClickListener(CertificationActivity activity) {
        this.activity = activity;
    }

    /**
     * Moves the single-selection mark in the social security grid, then moves on to the insurance
     * grid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((Certifition) activity.socialSecurityAdapter.getItem(activity.socialSecurityPosition)).setSelect(false);
        // Clearing the old mark before setting the new one means a second tap on the selected item
        // leaves it selected.
        Certifition item = activity.socialSecurityAdapter.items.get(position);
        item.setSelect(true);
        // Saved for the next tap, which clears this item through getItem.
        activity.socialSecurityPosition = position;
        // Redraws the grid only after both flags change, so it never shows two selected items.
        activity.socialSecurityAdapter.notifyDataSetChanged();
        activity.socialSecurityText.setText(item.getName());
        activity.socialSecurityGrid.setVisibility(View.GONE);
        // Opening the insurance grid continues the form's order: social security, insurance,
        // salary, occupation, loan amount, then overdue.
        activity.insuranceGrid.setVisibility(View.VISIBLE);
    }
}
