/*
 * Fragment pager for the collection screens that serves each FragmentInfo's prebuilt fragment as a
 * page and its title as the page label.
 */
package com.jalnevio.han2design.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalnevio.han2design.bean.FragmentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情的Adapter
 */

public class CollectPagerAdapter extends FragmentStatePagerAdapter {
    private List<FragmentInfo> mShowItems = new ArrayList<>();
    public CollectPagerAdapter(FragmentManager fm, List<FragmentInfo> showItems) {
        super(fm);
        // Keeps the caller's list itself; call notifyDataSetChanged after changing it so the
        // pager's count stays in step.
        this.mShowItems= showItems;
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
