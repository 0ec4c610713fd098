/*
 * Maps bottom navigation taps to ViewPager pages: home to 0, mine to 1 and favourite to 2.
 * Returning true marks the tapped item as selected. An unknown id returns false and leaves the
 * selection unchanged.
 */
package app.listeners;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welritec.yuanyi.R;
import com.welritec.yuanyi.view.MainActivity;

public class MainNavItemSelectedListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public MainNavItemSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_favourite:
                activity.viewPager.setCurrentItem(2);
                return true;
            case R.id.navigation_home:
                activity.viewPager.setCurrentItem(0);
                return true;
            case R.id.navigation_mine:
                activity.viewPager.setCurrentItem(1);
                return true;
            default:
                return false;
        }
    }
}
