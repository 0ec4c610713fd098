/*
 * Finishes the ListActivity when the attached view is clicked, closing that screen.
 */
package app.listeners;

import android.view.View;

import com.welritec.yuanyi.view.ListActivity;

public class ListBackClickListener implements View.OnClickListener {
    public final ListActivity activity;

    public ListBackClickListener(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
