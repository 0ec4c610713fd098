package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.welritec.yuanyi.view.CertificationActivity;

public class CertGenderClickListener extends CertGridClickListener {
    public CertGenderClickListener(CertificationActivity a) {
        super(a);
    }

    /**
     * JD Baitiao grid (its header is hidden); then the Huabei grid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.jdBaitiaoPosition = select(activity.jdBaitiaoAdapter, activity.jdBaitiaoPosition, position,
                activity.jdBaitiaoText, activity.jdBaitiaoGrid, activity.huabeiGrid);
    }
}
