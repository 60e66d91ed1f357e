/*
 * Supplies four tabs to a pager: the home, dashboard, faces and settings fragments, in that order.
 * Titles come from the array passed in, indexed by position, so it must hold at least four
 * entries.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selnotec.Views.Activity.dashboard.FaceFragment;
import com.selnotec.Views.Activity.dashboard.DashboardFragment;
import com.selnotec.Views.Activity.dashboard.HomeFragment;
import com.selnotec.Views.Activity.dashboard.SettingsFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private HomeFragment firstFragment;
    private DashboardFragment secondFragment;
    private FaceFragment thirdFragment;
    private SettingsFragment fourthFragment;

    /**
     * Read by getPageTitle at each position; a shorter array throws ArrayIndexOutOfBoundsException
     * for the missing positions.
     */
    private final String titles[];

    public TabPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }


    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment for
        // that position yet. Each call builds a new instance and records it in the matching field.
        switch (position) {
            case 0:
                firstFragment = new HomeFragment();
                return firstFragment;
            case 1:
                secondFragment = new DashboardFragment();
                return secondFragment;
            case 2:
                thirdFragment = new FaceFragment();
                return thirdFragment;
            case 3:
                fourthFragment = new SettingsFragment();
                return fourthFragment;
        }
        // Positions outside 0 to 3 return null; getCount keeps the pager's requests within that
        // range.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // Fixed at four, to match the cases in getItem.
        return 4;
    }
}
