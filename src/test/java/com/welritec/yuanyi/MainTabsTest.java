/*
 * Checks that the main screen's bottom navigation and its pager stay in step in both directions:
 * selecting a menu item must turn the pager to the matching page holding the expected fragment
 * class, and turning the pager must select the matching item. The arrays items and shown are
 * indexed by page position, so index i pairs a menu id, a page and a fragment class.
 */
package com.welritec.yuanyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.Fragment;

import com.welritec.yuanyi.view.HomeFragment;
import com.welritec.yuanyi.view.MainActivity;
import com.welritec.yuanyi.view.MineFragment;
import com.welritec.yuanyi.view.SecondFragment;

import org.junit.Test;

import app.listeners.MainPagerAdapter;

/** Main tabs: the bottom navigation and the pager show the same page, whichever the user moves. */
public class MainTabsTest extends AppTestBase {

    @Test
    public void bottomNavigationAndPagerPairPagesBothWays() {
        MainActivity main = launch(MainActivity.class);
        MainPagerAdapter pages = (MainPagerAdapter) main.viewPager.getAdapter();
        // Position, not the id's name, decides the pairing: the third page belongs to
        // navigation_favourite and the second to navigation_mine.
        int[] items = {R.id.navigation_home, R.id.navigation_mine, R.id.navigation_favourite};
        Class<?>[] shown = {HomeFragment.class, SecondFragment.class, MineFragment.class};
        assertEquals(3, pages.getCount());
        // Tapping a tab turns the pager to its page (from the last tab backwards, so each tap moves).
        for (int i = 2; i >= 0; i--) {
            main.bottomNav.setSelectedItemId(items[i]);
            idle();
            assertEquals(i, main.viewPager.getCurrentItem());
            assertSame(shown[i], current(main).getClass());
        }
        // Swiping the pager checks the tab of the page it shows.
        for (int i = 1; i < 3; i++) {
            main.viewPager.setCurrentItem(i);
            idle();
            assertEquals(items[i], main.bottomNav.getSelectedItemId());
        }
        // The first loop ends on page 0, so the second loop starts at 1 to make each step move;
        // page 0 is checked last, once the pager has to come back to it from page 2.
        main.viewPager.setCurrentItem(0);
        idle();
        assertEquals(R.id.navigation_home, main.bottomNav.getSelectedItemId());
    }

    static Fragment current(MainActivity main) {
        // Reads the fragment from the adapter at the pager's current position rather than from the
        // fragment manager.
        return ((MainPagerAdapter) main.viewPager.getAdapter()).getItem(main.viewPager.getCurrentItem());
    }
}
