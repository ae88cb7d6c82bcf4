/*
 * Gives the main screen's pager exactly two pages, each with a tab title. Position 0 gets a fresh
 * FragmentMode1 and any other position gets a fresh FragmentMode2.
 */
package ir.belnetec.Brain_pointer.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ir.belnetec.Brain_pointer.FragmentMode1;
import ir.belnetec.Brain_pointer.FragmentMode2;

/**
 * The two pages of the main screen: levels 1–5 (mode 1) and levels 6–10 (mode 2).
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 falls to the second page; getCount keeps positions to 0 and 1.
        return position == 0 ? new FragmentMode1() : new FragmentMode2();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Levels 1-5" : "Levels 6-10";
    }
}
