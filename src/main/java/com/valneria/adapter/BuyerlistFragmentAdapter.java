/*
 * Gives the pager a fixed list of fragments. FragmentPagerAdapter keeps the fragments it has
 * created in the manager, so getItem is only asked for positions not already held there, and the
 * list order must not change.
 */
package com.valneria.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the buyer ranking: page i is list.get(i) (month, season, year).
 */
public class BuyerlistFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;

    public BuyerlistFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
