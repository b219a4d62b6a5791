/*
 * Shows two swipeable tabs, each a separate MessageFragment instance with the same "system
 * messages" title. mShowItems holds the pages, and an anonymous FragmentStatePagerAdapter serves
 * fragments, count and titles by index from that list. SmartTabLayout builds its tabs from the
 * pager, and this activity receives page events through empty callbacks.
 */
package com.jalnevio.han2design.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.FragmentInfo;
import com.jalnevio.han2design.ui.fragment.message_fragment.MessageFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

//两个系统消息
public class HBXiaoxi2Activity extends BaseActivity implements ViewPager.OnPageChangeListener {

    SmartTabLayout smartTabLayout;
    ViewPager viewPager;

    /**
     * Read by index in every adapter method; both entries share one title, so the two tabs look
     * alike.
     */
    private List<FragmentInfo> mShowItems = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hb_xiaoxi_activity);

        smartTabLayout = (SmartTabLayout) this.findViewById(R.id.hb_xiaoxi_smarttab);
        viewPager = (ViewPager) this.findViewById(R.id.hb_xiaoxi_viewpager);

        mShowItems.add(new FragmentInfo(new MessageFragment(), "系统消息"));
        mShowItems.add(new FragmentInfo(new MessageFragment(), "系统消息"));

        // getCount is the list size, here 2, so positions 0 and 1 are the only ones getItem and
        // getPageTitle receive.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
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
        });
        smartTabLayout.setViewPager(viewPager);
        // Page events arrive in the three empty methods below.
        smartTabLayout.setOnPageChangeListener(this);
    }

    public void zaixiankefu(View view) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
