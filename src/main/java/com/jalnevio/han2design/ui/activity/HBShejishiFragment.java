/*
 * Builds a tabbed designer list, with one HBServiceStylistFragment page for each entry returned by
 * FragmentInfo.getAll(), shown in a ViewPager with a SmartTabLayout strip. loadNoData and
 * loadViewData override BaseFragment hooks that supply the empty-state view and the content view.
 * The top bar's left button posts a sticky EventBus event. The right button and the space selector
 * open dialogs. The space dialog reports back through kongjianTypeSelect, which turns the pager.
 */
package com.jalnevio.han2design.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.ServicePagerAdapter;
import com.jalnevio.han2design.bean.FragmentInfo;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.ui.fragment.BaseFragment;
import com.jalnevio.han2design.ui.fragment.service_fragment.HBServiceStylistFragment;
import com.jalnevio.han2design.view.ShouyeKongjianDialog;
import com.jalnevio.han2design.view.ShouyeYouDialog;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HBShejishiFragment extends BaseFragment implements ShouyeKongjianDialog.DelegateShouyeKongjian {
    private SmartTabLayout mSmartTabLayout;
    private ViewPager mViewPager;
    private List<FragmentInfo> mShowItems = new ArrayList<>();

    private View mView;

    @Override
    protected View loadNoData(LayoutInflater inflater, ViewGroup container) {
        // The empty state reuses the shared no-data layout with its own picture and a "no
        // designers" text.
        View noData = inflater.inflate(R.layout.page_no_data, container, false);
        ImageView iv = (ImageView) noData.findViewById(R.id.no_data_pic);
        TextView tv = (TextView) noData.findViewById(R.id.no_data_text);
        iv.setImageResource(R.mipmap.no_works);
        tv.setText("没有设计师");
        return noData;
    }

    @Override
    protected View loadViewData(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.hb_shouye_fragment_layout, container, false);
        mSmartTabLayout = (SmartTabLayout) mView.findViewById(R.id.hb_viewpager_title);
        mViewPager = (ViewPager) mView.findViewById(R.id.hb_shouye_viewpager);

        // Both dialogs are created once per content-view load and reused on every tap.
        final ShouyeYouDialog youdialog = new ShouyeYouDialog(getContext());
        final ShouyeKongjianDialog kongjianDialog = new ShouyeKongjianDialog(getContext());
        kongjianDialog.setDelegateShouyeKongjian(this);

        mView.findViewById(R.id.hb_shouye_fragment_left_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // postSticky keeps the event in EventBus, so a subscriber that registers later
                // still receives it.
                EventBus.getDefault().postSticky(new MessageEvent("hb_shouye_fragment_left_bar"));
            }
        });
        mView.findViewById(R.id.hb_shouye_fragment_right_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                youdialog.show();
            }
        });
        mView.findViewById(R.id.hb_shouye_fragmet_kongjian_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kongjianDialog.show();
            }
        });

        // The page list is emptied only when arguments were supplied. Pages are then appended from
        // FragmentInfo.getAll() in order, and tab titles come from each entry's name.
        if (getArguments() != null) {
            mShowItems.clear();
        }

        for (FragmentInfo.KongJian kongJian : FragmentInfo.getAll()) {
            mShowItems.add(new FragmentInfo(HBServiceStylistFragment.getFragment(kongJian.getCkcType()), kongJian.getCkcName()));
        }

        mViewPager.setAdapter(new ServicePagerAdapter(getChildFragmentManager(), mShowItems));
        // Binding the tab strip to the pager makes it take titles from the adapter, so this must
        // follow setAdapter.
        mSmartTabLayout.setViewPager(mViewPager);

        mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return mView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected Object loadNetData() {
        return "";
    }

    @Override
    public void kongjianTypeSelect(int index) {
        // The dialog's index is 1-based while pager pages are 0-based. For example, index 1 shows
        // page 0 and index 3 shows page 2.
        mViewPager.setCurrentItem(index - 1);
    }
}
