/*
 * Serves a ViewPager from a list of FragmentInfo entries. The page at each index shows that
 * entry's fragment and uses its title as the page title, and the page count is the size of the
 * list.
 */
package com.jalnevio.han2design.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalnevio.han2design.bean.FragmentInfo;

import java.util.ArrayList;
import java.util.List;

public class ServicePagerAdapter extends FragmentPagerAdapter {
    private List<FragmentInfo> mShowItems = new ArrayList<>();

    public ServicePagerAdapter(FragmentManager fm, List<FragmentInfo> fragmentInfos) {
        super(fm);
        // Replaces the empty default list with the caller's list, which is kept by reference.
        mShowItems = fragmentInfos;
    }

    @Override
    public Fragment getItem(int position) {
        return mShowItems.get(position).fragment;
    }

    @Override
    public int getCount() {
        return mShowItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mShowItems.get(position).title;
    }
}
