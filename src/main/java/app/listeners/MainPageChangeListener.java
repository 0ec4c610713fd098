package app.listeners;

import androidx.viewpager.widget.ViewPager;

import com.welritec.yuanyi.view.MainActivity;

public class MainPageChangeListener implements ViewPager.j {
    public final MainActivity activity;

    public MainPageChangeListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void a(int pos, float off, int offPx) {
    }

    /**
     * Checks the menu item at the same index as the page, so menu order and page order must line
     * up.
     */
    @Override
    public void d(int pos) {
        activity.bottomNav.getMenu().getItem(pos).setChecked(true);
    }

    @Override
    public void c(int state) {
    }
}
