/*
 * Builds a two-tab page in which a SmartTabLayout drives a ViewPager holding a works list and a
 * designer list, each created with argument 0. The BaseFragment hooks supply the content view
 * (loadViewData) and an empty-state view (loadNoData), and loadNetData returns an empty string.
 * The fragment registers with the default EventBus when the content view is built and unregisters
 * in onDestroy. An Observer on the "app_project_list" channel is registered in onCreateView and
 * removed in onDestroy; it shows the tabs when it receives a non-null object and hides them on
 * null.
 */
package com.jalnevio.han2design.ui.fragment.bangong_fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.ServicePagerAdapter;
import com.jalnevio.han2design.bean.FragmentInfo;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.observer.Observer;
import com.jalnevio.han2design.observer.ObserverHelper;
import com.jalnevio.han2design.ui.fragment.BaseFragment;
import com.jalnevio.han2design.ui.fragment.service_fragment.HBServiceShowFragment;
import com.jalnevio.han2design.ui.fragment.service_fragment.HBServiceStylistFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class BangGongFragment extends BaseFragment {


    private View mView;
    private TextView mServiceTitle;
    private LinearLayout mShowUpDialog;
    private Context mContext;
    private SmartTabLayout mSmartTabLayout;
    private ViewPager mViewPager;
    /**
     * Pager pages in tab order, filled by init and handed to the adapter.
     */
    private List<FragmentInfo> mShowItems = new ArrayList<>();
    private String mTitles[] = new String[]{"作品", "设计师"};

    @Override
    protected View loadNoData(LayoutInflater inflater, ViewGroup container) {
        // Empty-state page, reusing the shared no-data layout with the no-works image and text.
        View view = inflater.inflate(R.layout.page_no_data, container, false);
        ImageView mNoDataPic = (ImageView) view.findViewById(R.id.no_data_pic);
        TextView mNoDataText = (TextView) view.findViewById(R.id.no_data_text);
        mNoDataPic.setImageResource(R.mipmap.no_works);
        mNoDataText.setText("没有作品");
        return view;
    }

    @Override
    protected View loadViewData(LayoutInflater inflater, ViewGroup container) {
        // Registration happens before init runs, so this fragment already receives the events that
        // init posts; onDestroy undoes it.
        EventBus.getDefault().register(this);
        mView = inflater.inflate(R.layout.hb_fragment_service, container, false);
        init(mView);
        return mView;
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        String msg = event.message;
        switch (msg) {
            case "UPDIALOG_HIDE":

                break;

        }
    }

    private void init(View view) {
        mContext = getContext();
        mSmartTabLayout = (SmartTabLayout) view.findViewById(R.id.hb_stl_service_title);
        mViewPager = (ViewPager) view.findViewById(R.id.hb_service_vp);
        mShowUpDialog = (LinearLayout) view.findViewById(R.id.hb_service_ll_up);
        mServiceTitle = (TextView) view.findViewById(R.id.hb_service_title_show);
        // The list is cleared only when arguments exist; otherwise entries left from an earlier
        // init stay, and the two pages below are appended after them.
        if (getArguments() != null) {
            mShowItems.clear();
        }
        mShowItems.add(new FragmentInfo(HBServiceShowFragment.getFragment(0), "作品"));
        mShowItems.add(new FragmentInfo(HBServiceStylistFragment.getFragment(0), "设计师"));
        // The child fragment manager makes the pages nested fragments of this one.
        ServicePagerAdapter manaPagerAdapter = new ServicePagerAdapter(getChildFragmentManager(), mShowItems);
        mViewPager.setAdapter(manaPagerAdapter);
        // The tabs are bound to the pager first; SmartTabLayout then forwards the pager's
        // page-change events to the listener set next.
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
        // Both posts go to the default bus; because of the earlier registration, the
        // "UPDIALOG_HIDE" post also reaches this fragment's own onEventMainThread.
        EventBus.getDefault().post(new MessageEvent("8"));
        EventBus.getDefault().post(new MessageEvent("UPDIALOG_HIDE"));
        Log.e("HEBIAO", "==================");
    }

    @Override
    protected Object loadNetData() {
        return "";
    }

    @Override
    public void onDestroy() {
		super.onDestroy();
		// Removes the observer added in onCreateView from the same named channel.
		ObserverHelper.getInstance("app_project_list").destroyObserver(mObserver);
		EventBus.getDefault().unregister(this);
	}

    private Observer mObserver = new Observer() {
		@Override
		public void dataChange(Object obj) {
			if (obj != null){
				mSmartTabLayout.setVisibility(View.VISIBLE);
			}else {
				mSmartTabLayout.setVisibility(View.GONE);
			}

		}
	};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the view, ButterKnife binds to it, and only then does the tab
        // observer start listening.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        ObserverHelper.getInstance("app_project_list").registerObserver(mObserver);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView.
        ButterKnife.unbind(this);
    }

}
