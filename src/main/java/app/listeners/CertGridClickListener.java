/*
 * Shared base of the certification grid listeners. Each subclass names its adapter, position
 * field, header text and grid pair, calls select and stores the returned index, which the
 * following tap reads back as the old mark. Taps thus walk through the form grid by grid, each
 * grid closing itself and opening the next.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import app.loan.CertificationAdapter;
import com.welritec.yuanyi.bean.Certifition;
import com.welritec.yuanyi.view.CertificationActivity;

/**
 * The single-selection step the Cert*ClickListeners share, as in CertSocialSecurityClickListener.
 */
abstract class CertGridClickListener implements AdapterView.OnItemClickListener {
    public final CertificationActivity activity;

    CertGridClickListener(CertificationActivity activity) {
        this.activity = activity;
    }

    /**
     * Moves the mark from old to position, shows the choice in the header, closes the grid and
     * opens next (none when null). Returns position, for the grid's *Position field.
     */
    int select(CertificationAdapter adapter, int old, int position, TextView header, GridView grid, GridView next) {
        ((Certifition) adapter.getItem(old)).setSelect(false);
        // Unmarking old before marking position keeps a repeated tap on the same item selected:
        // old equals position, so the flag is cleared and then set again.
        Certifition item = adapter.items.get(position);
        item.setSelect(true);
        // There is one refresh, made after both flags have changed.
        adapter.notifyDataSetChanged();
        header.setText(item.getName());
        grid.setVisibility(View.GONE);
        // A null next, as the overdue grid passes, ends the chain with no grid opened.
        if (next != null) {
            next.setVisibility(View.VISIBLE);
        }
        return position;
    }
}
