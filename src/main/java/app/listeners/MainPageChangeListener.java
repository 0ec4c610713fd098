/*
 * Keeps the bottom navigation in step with swipes by checking the menu item whose index equals the
 * selected page. The menu order must therefore follow the page mapping in
 * MainNavItemSelectedListener. The scroll callbacks do nothing.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import com.welritec.yuanyi.view.MainActivity;

public class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int pos, float off, int offPx) {
    }

    @Override
    public void onPageSelected(int pos) {
        activity.bottomNav.getMenu().getItem(pos).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
