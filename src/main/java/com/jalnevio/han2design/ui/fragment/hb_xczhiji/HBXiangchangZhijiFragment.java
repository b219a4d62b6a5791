/*
 * A two-page container: loadViewData inflates the layout, wires two tab buttons and a web-page
 * button, fills fragmentList with two child fragments and hands them to the ViewPager through an
 * adapter that reads that list. Tab styling lives in setCurrenIndexTag, which both the button
 * clicks and onPageSelected call, so a tap and a swipe leave the same tab highlighted. loadNoData
 * supplies the empty-state view and loadNetData returns an empty string.
 */
package com.jalnevio.han2design.ui.fragment.hb_xczhiji;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.ui.activity.HBBaoJiaLeiWangyeActivity;
import com.jalnevio.han2design.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HBXiangchangZhijiFragment extends BaseFragment implements ViewPager.OnPageChangeListener{

    private ViewPager mViewPager;

    View line1,line2;
    TextView text1,text2;
    /**
     * List order defines page order, so index 0 is HBXiangchangzhiji1 and index 1 is
     * HBXiangchangzhiji2; it has to be filled before setAdapter, because the adapter reads its
     * count and items from here.
     */
    List<Fragment> fragmentList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View loadNoData(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.page_no_data, container, false);
        ImageView noDataPic = (ImageView) view.findViewById(R.id.no_data_pic);
        TextView noDataText = (TextView)view.findViewById(R.id.no_data_text);
        noDataPic.setImageResource(R.mipmap.no_works);
        noDataText.setText("没有作品");
        return view;
    }

    @Override
    protected Object loadNetData() {
        return "";
    }

    private View mView;

    @Override
    protected View loadViewData(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the returned view is added to the container by the caller.
        mView = inflater.inflate(R.layout.hb_xiangchangzhiji, container, false);
        mViewPager = (ViewPager) mView.findViewById(R.id.hb_xczj_viewpager);

        mView.findViewById(R.id.hb_xczb_button_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Styling is applied directly because setCurrentItem on the page already shown
                // does not fire onPageSelected, so relying on the listener alone would skip it.
                setCurrenIndexTag(0);
                // smoothScroll false jumps straight to the page without the slide animation.
                mViewPager.setCurrentItem(0, false);
            }
        });
        mView.findViewById(R.id.hb_xczb_button_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrenIndexTag(1);
                mViewPager.setCurrentItem(1, false);
            }
        });
        mView.findViewById(R.id.hb_wx_wangye_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HBBaoJiaLeiWangyeActivity.class);
                // The page address travels in the "webUrl" extra, the key the target activity is
                // expected to read.
                intent.putExtra("webUrl", "http://www.studio.example/appweb/wxymhtml1");
                startActivity(intent);
            }
        });
        line1 = mView.findViewById(R.id.hb_xczb_view_1);
        line2 = mView.findViewById(R.id.hb_xczb_view_2);
        text1 = (TextView)mView.findViewById(R.id.hb_xczb_text_1);
        text2 = (TextView)mView.findViewById(R.id.hb_xczb_text_2);
        fragmentList.add(new HBXiangchangzhiji1());
        fragmentList.add(new HBXiangchangzhiji2());
        // The child fragment manager nests the two pages under this fragment rather than under the
        // activity.
        XczjPagerAdapter adapter = new XczjPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // Registering this fragment routes swipes to onPageSelected, which keeps the tab styling
        // in step with the visible page.
        mViewPager.setOnPageChangeListener(this);

        return mView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrenIndexTag(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Index 0 shows line1, bolds text1 and gives it color_FFFFFF while text2 gets color_99ffffff;
     * index 1 is the mirror image. Any other index hides both lines, leaves both texts normal and,
     * since neither color test matches, colors both color_FFFFFF.
     */
    private void setCurrenIndexTag(int index){
        line1.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        line2.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        text1.setTypeface(Typeface.defaultFromStyle(index == 0 ? Typeface.BOLD : Typeface.NORMAL));
        text2.setTypeface(Typeface.defaultFromStyle(index == 1 ? Typeface.BOLD : Typeface.NORMAL));
        text1.setTextColor(getResources().getColor(index == 1 ? R.color.color_99ffffff : R.color.color_FFFFFF));
        text2.setTextColor(getResources().getColor(index == 0 ? R.color.color_99ffffff : R.color.color_FFFFFF));

    }

    /**
     * getItem returns the instance already stored in fragmentList instead of building a new one,
     * and getCount follows the list size.
     */
    private class XczjPagerAdapter extends FragmentPagerAdapter {
        public XczjPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
