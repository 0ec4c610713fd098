package app.listeners;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the fragments held in the fragments list.
 */
public class MainPagerAdapter extends d.l.a.m {
    public List<Fragment> fragments = new ArrayList<>();

    public MainPagerAdapter(d.l.a.g fm) {
        super(fm);
    }

    @Override
    public int c() {
        // The page count always follows the list size.
        return fragments.size();
    }
}
