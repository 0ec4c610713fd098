/*
 * Item click handler for the JD Baitiao grid of the certification form, which delegates to the
 * shared select step.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.welritec.yuanyi.view.CertificationActivity;

public class CertJdBaitiaoClickListener extends CertGridClickListener {
    public CertJdBaitiaoClickListener(CertificationActivity activity) {
        super(activity);
    }

    /**
     * JD Baitiao grid (its header is hidden); then the Huabei grid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // jdBaitiaoPosition keeps the index so that the next tap clears this mark.
        activity.jdBaitiaoPosition = select(activity.jdBaitiaoAdapter, activity.jdBaitiaoPosition, position,
                activity.jdBaitiaoText, activity.jdBaitiaoGrid, activity.huabeiGrid);
    }
}
