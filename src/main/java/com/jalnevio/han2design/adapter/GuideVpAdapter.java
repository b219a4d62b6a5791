/*
 * Pager adapter for guide pages in which each page is one of the given ImageViews itself, not a
 * view inflated per position.
 */
package com.jalnevio.han2design.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 导航页面ViewPager适配器
 */

public class GuideVpAdapter extends PagerAdapter {

    private List<ImageView> mImageViewList;

    public GuideVpAdapter(List<ImageView> imageViewList){
        this.mImageViewList = imageViewList;
    }

    @Override
    public int getCount() {
        return mImageViewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the prebuilt view; a view can have only one parent, so destroyItem must have
        // removed it before it is added again.
        container.addView(mImageViewList.get(position));

        return mImageViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
