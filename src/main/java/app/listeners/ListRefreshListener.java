/*
 * Handles swipe-to-refresh on the list screen. The only work done here is stopping the refresh
 * indicator one second later; no data is reloaded.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welritec.yuanyi.view.ListActivity;

public class ListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ListActivity activity;
    public final SwipeRefreshLayout layout;

    public ListRefreshListener(ListActivity activity, SwipeRefreshLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onRefresh() {
        // Posted to the activity's handler with a 1000 ms delay, so the spinner stays visible for
        // about one second.
        activity.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.setRefreshing(false);
            }
        }, 1000L);
    }
}
