/*
 * Builds the message tab's page directly in onCreateView instead of through the BaseFragment
 * loading hooks, which all return null here. A button opens HBBaoJiaLeiWangyeActivity with a web
 * page address, and a ViewPager driven by a SmartTabLayout tab strip holds the pages built from
 * mShowItems. The list holds a single "我的订单" page backed by HBWodeDingdanFragment, so the tab
 * strip shows one tab.
 */
package com.jalnevio.han2design.ui.fragment.message_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.ServicePagerAdapter;
import com.jalnevio.han2design.bean.FragmentInfo;
import com.jalnevio.han2design.ui.activity.HBBaoJiaLeiWangyeActivity;
import com.jalnevio.han2design.ui.fragment.BaseFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class HBXiaoxiFragment extends BaseFragment {

    private View mView;

    private SmartTabLayout mSmartTabLayout;
    private ViewPager mViewPager;

    private List<FragmentInfo> mShowItems = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.hb_xiaoxi_fragment_layout2, container, false);
        //设计网页
        mView.findViewById(R.id.hb_xxwx_wangye_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target activity reads the page address from the "webUrl" extra, so the key
                // must match what it expects.
                Intent intent = new Intent(getActivity(), HBBaoJiaLeiWangyeActivity.class);
                intent.putExtra("webUrl","http://app.example/appweb/wxymhtml1");
                startActivity(intent);
            }
        });

        //初始化
        mSmartTabLayout = (SmartTabLayout) mView.findViewById(R.id.hb_xiaoxi_fragment_viewpager_title);
        mViewPager = (ViewPager) mView.findViewById(R.id.hb_xiaoxi_fragment_viewpager);
        // There is only one tab, "my orders", and its title comes from the FragmentInfo. A rebuilt
        // view starts the list again, so the tab is not added twice.
        mShowItems.clear();
        mShowItems.add(new FragmentInfo(new HBWodeDingdanFragment(),"我的订单")) ;
        // The pages are nested inside this fragment, so they are managed by the child fragment
        // manager rather than the activity's.
        mViewPager.setAdapter(new ServicePagerAdapter(getChildFragmentManager(), mShowItems));
        // The tab strip builds its tabs from the pager's adapter, so the adapter has to be set
        // before the pager is attached.
        mSmartTabLayout.setViewPager(mViewPager);
        // All three callbacks are empty, so changing page has no side effect here.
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
    protected View loadViewData(LayoutInflater inflater, ViewGroup container) {
        // The view comes from onCreateView, so this hook supplies nothing.
        return null;
    }

    @Override
    protected Object loadNetData() {
        return null;
    }

    @Override
    protected View loadNoData(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
