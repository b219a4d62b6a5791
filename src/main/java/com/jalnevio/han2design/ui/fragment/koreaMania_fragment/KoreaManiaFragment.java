/*
 * Hosts three news lists as swipeable pages in a ViewPager, with a SmartTabLayout strip showing
 * their titles. onCreateView inflates fragment_korea_mania, and init builds the FragmentInfo list,
 * gives it to a ServicePagerAdapter on the child fragment manager, and then links the tab strip to
 * the pager.
 */
package com.jalnevio.han2design.ui.fragment.koreaMania_fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.ServicePagerAdapter;
import com.jalnevio.han2design.bean.FragmentInfo;
import com.jalnevio.han2design.ui.fragment.BaseFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class KoreaManiaFragment extends BaseFragment {
    private ViewPager koreamaniaVpContent;
    private SmartTabLayout mSmartTabLayout;
    private List<FragmentInfo> mShowfragment = new ArrayList<>();

    /**
     * onCreateView is overridden without calling super and builds the view itself, so these three
     * base hooks return null.
     */
    @Override
    protected View loadNoData(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected Object loadNetData() {
        return null;
    }

    @Override
    protected View loadViewData(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_korea_mania, container, false);
        init(view);
        return view;
    }

    /**
     * Runs on every onCreateView, so new page fragment instances are created each time the view is
     * rebuilt.
     */
    private void init(View view) {
        koreamaniaVpContent = (ViewPager) view.findViewById(R.id.koreamania_vp_content);
        mSmartTabLayout = view.findViewById(R.id.stl_koraamania_title);
        // The order of these adds sets the tab order and page index. Each title comes from its
        // FragmentInfo. A recreated view starts from an empty list.
        mShowfragment.clear();
        mShowfragment.add(new FragmentInfo(new ProjectFragment(),"作品"));
        mShowfragment.add(new FragmentInfo(new BusinessFragment(),"设计师"));
        mShowfragment.add(new FragmentInfo(new InformationFragment(),"时尚"));
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        koreamaniaVpContent.setAdapter(new ServicePagerAdapter(getChildFragmentManager(),mShowfragment));
        // Must come after setAdapter, since the tab strip builds its tabs from the pager's
        // adapter.
        mSmartTabLayout.setViewPager(koreamaniaVpContent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
