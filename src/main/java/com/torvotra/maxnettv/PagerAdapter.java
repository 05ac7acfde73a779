/*
 * Supplies the pages of a ViewPager: one fragment class for each position from 0 to 7, and a
 * NineFragment for every later position. It also keeps a table of the fragments the pager
 * currently holds, so callers can reach a live page through getFragment. getItem only builds new
 * fragments. instantiateItem records whatever the base class hands back, and destroyItem empties
 * that slot again.
 */
package com.torvotra.maxnettv;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class PagerAdapter extends FragmentPagerAdapter {
    private final int mNumOfTabs;
    private final String[] mTitles;
    private final Fragment[] mFragments;

    public PagerAdapter(FragmentManager fm, int numOfTabs, String[] titles) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mTitles = titles;
        // The array is sized by the tab count, so instantiateItem and getFragment throw
        // ArrayIndexOutOfBoundsException for any position at or beyond numOfTabs. titles needs at
        // least numOfTabs entries for getPageTitle.
        this.mFragments = new Fragment[numOfTabs];
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new OneFragment();
            case 1:
                return new TwoFragment();
            case 2:
                return new ThreeFragment();
            case 3:
                return new FourFragment();
            case 4:
                return new FiveFragment();
            case 5:
                return new SixFragment();
            case 6:
                return new SevenFragment();
            case 7:
                return new EightFragment();
            default:
                return new NineFragment();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class's result is stored, not getItem's. When the FragmentManager already holds
        // a fragment for this position under its tag, it returns that fragment and getItem is not
        // called.
        mFragments[position] = (Fragment) super.instantiateItem(container, position);
        return mFragments[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The slot is cleared so that getFragment returns null for a page the pager has let go of.
        mFragments[position] = null;
    }

    // The page's fragment once the pager has made it, null before.
    public Fragment getFragment(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
