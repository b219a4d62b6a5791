/*
 * Hosts the collections screen. With no saved token it shows a login prompt; otherwise it shows a
 * SmartTabLayout over a ViewPager with three pages: pictures, works and designers. It inflates its
 * own layout in onCreateView, and the BaseFragment hooks loadViewData, loadNoData and loadNetData
 * all return null here. initView reads the token from SpUtil and runs again from onResume, so the
 * screen follows login changes; onStart shows or hides an icon by the same token. Two
 * ObserverHelper observers are registered in onCreateView and removed in onDestroy, and the
 * "app_home_logout_tips" one switches back to the login prompt.
 */
package com.jalnevio.han2design.ui.fragment.collect_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.KoreaManiaPagerAdapter;
import com.jalnevio.han2design.bean.FragmentInfo;
import com.jalnevio.han2design.observer.Observer;
import com.jalnevio.han2design.observer.ObserverHelper;
import com.jalnevio.han2design.ui.activity.TelephoneActivity;
import com.jalnevio.han2design.ui.fragment.BaseFragment;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.NetWorkUtils;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.ToastUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectsFragment extends BaseFragment implements View.OnClickListener {
    private FragmentManager manager;
    private KoreaManiaPagerAdapter koreaManiaPagerAdapter;
    private TextView collectTitle;
    private SmartTabLayout mSmartTabLayout;
    private ViewPager collectVpContent;
    private View mView;
    /**
     * Token copied from SpUtil on each initView; null or empty means logged out.
     */
    private String mToken;

    /**
     * Tab pages in order; init clears the list before refilling it, so repeated calls do not stack
     * pages.
     */
    private List<FragmentInfo> mShowItems = new ArrayList<>();
    private TextView collectTvService, collectTvLogin;
    private RelativeLayout collectLayoutLogin;
    private ImageView mTvCollectChatNews;

    @Override
    protected View loadViewData(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View loadNoData(LayoutInflater inflater, ViewGroup container) {
        return null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_collects, container, false);
        initView(mView);
		// Both observers stay registered until onDestroy, beyond the view's lifetime.
		ObserverHelper.getInstance("app_home_tab_news").registerObserver(mObserver);
		ObserverHelper.getInstance("app_home_logout_tips").registerObserver(mLogoutObserver);
        return mView;
    }

    private void initView(View mView) {
        // TextUtils.isEmpty treats both null and "" as no token, which selects the login prompt
        // below.
        mToken = SpUtil.getString(getContext(), ContentUtil.TOKEN_VALUE);
        collectTitle = (TextView) mView.findViewById(R.id.collect_title);
        mTvCollectChatNews = (ImageView) mView.findViewById(R.id.hb_shoucang_mm_img);
        collectVpContent = (ViewPager) mView.findViewById(R.id.collect_vp_content);
        mSmartTabLayout = (SmartTabLayout) mView.findViewById(R.id.stl_collects_title);
        collectTvService = (TextView) mView.findViewById(R.id.collect_tv_service);
        collectTvLogin = (TextView) mView.findViewById(R.id.collect_tv_login);
        collectLayoutLogin = (RelativeLayout) mView.findViewById(R.id.collect_rl_login);

        collectTvService.setOnClickListener(this);
        collectTvLogin.setOnClickListener(this);

        if (TextUtils.isEmpty(mToken)) {
            hasNoDataStatus();
        } else {
            collectLayoutLogin.setVisibility(View.GONE);
            collectVpContent.setVisibility(View.VISIBLE);
            // Each run with a token builds new page fragments and a new adapter, including on
            // every onResume.
            init();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
		// Reads the token from SpUtil again instead of using mToken, so the icon reflects the
		// value at start time.
		if (!TextUtils.isEmpty(SpUtil.getString(getActivity(), ContentUtil.TOKEN_VALUE))) {
            mTvCollectChatNews.setVisibility(View.VISIBLE);
        } else {
            mTvCollectChatNews.setVisibility(View.GONE);
        }
    }

    private void init() {
        mShowItems.clear();
        mShowItems.add(new FragmentInfo(new ProductFragment(), "图片"));
        mShowItems.add(new FragmentInfo(new ProductsFragment(), "作品"));
        mShowItems.add(new FragmentInfo(new StylistFragment(), "设计师"));

        koreaManiaPagerAdapter = new KoreaManiaPagerAdapter(getChildFragmentManager(), mShowItems);
        collectVpContent.setAdapter(koreaManiaPagerAdapter);
        mSmartTabLayout.setViewPager(collectVpContent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With a network and no token this opens TelephoneActivity; with a network and a token
            // it does nothing; without a network it only shows a toast.
            case R.id.collect_tv_service:
                if (NetWorkUtils.isNetworkAvailable(getActivity())) {
                    if (TextUtils.isEmpty(SpUtil.getString(getActivity(), ContentUtil.TOKEN_VALUE))) {
                        Intent intent = new Intent(getActivity(), TelephoneActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.showToast("请检查您的网络连接");
                }
                break;
            case R.id.collect_tv_login:
                // The login button opens TelephoneActivity whatever the network or token state.
                startActivity(new Intent(getActivity(), TelephoneActivity.class));
                break;
        }
    }

	/**
	 * Login-prompt state: shows the prompt, with its login and service buttons, and hides the pager.
	 */
	private void hasNoDataStatus(){
		collectLayoutLogin.setVisibility(View.VISIBLE);
		collectVpContent.setVisibility(View.GONE);
	}

    @Override
    protected Object loadNetData() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs initView again on every resume, including the first one right after onCreateView,
        // so views are looked up again and the pager is rebuilt whenever a token is present.
        initView(mView);
    }

    @Override
    public void onDestroy() {
        // Both observers are detached before the base teardown.
        ObserverHelper.getInstance("app_home_tab_news").destroyObserver(mObserver);
        ObserverHelper.getInstance("app_home_logout_tips").destroyObserver(mLogoutObserver);
        super.onDestroy();
    }

    private Observer mObserver = new Observer() {
		@Override
		public void dataChange(final Object obj) {
			// Only Integer payloads are acted on, and the handling is posted to the UI thread.
			if (obj instanceof Integer){
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						int newsNumber = (int) obj;
					}
				});
			}
		}
	};

    private Observer mLogoutObserver = new Observer() {
        @Override
        public void dataChange(Object obj) {
            // Any payload, null included, switches to the login prompt; the visibility change is
            // posted to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
					hasNoDataStatus();
                }
            });
        }
    };

}
