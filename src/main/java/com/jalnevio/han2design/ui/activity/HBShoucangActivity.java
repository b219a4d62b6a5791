/*
 * Shows a favorites screen with three tabbed pages for pictures, works and designers. onCreate
 * sets the layout and reads the stored token through SpUtil. It then finds the views and wires the
 * back button and an image that opens the phone dialer. Finally it fills mShowItems with the three
 * fragment pages and hands that list to a KoreaManiaPagerAdapter. The adapter is set on the
 * ViewPager, and SmartTabLayout is bound to the pager so tabs and swipes stay in step.
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.KoreaManiaPagerAdapter;
import com.jalnevio.han2design.bean.FragmentInfo;
import com.jalnevio.han2design.ui.fragment.collect_fragment.ProductFragment;
import com.jalnevio.han2design.ui.fragment.collect_fragment.ProductsFragment;
import com.jalnevio.han2design.ui.fragment.collect_fragment.StylistFragment;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏界面
 *
 */
public class HBShoucangActivity extends BaseActivity {
    /**
     * Built once in onCreate from mShowItems, so the page list must be complete before this
     * adapter is created.
     */
    private KoreaManiaPagerAdapter koreaManiaPagerAdapter;
    private SmartTabLayout mSmartTabLayout;
    private String mToken;
    private View mView;
    private TextView collectTitle;
    private ImageView mTvCollectChatNews;
    private ViewPager collectVpContent;
    private TextView collectTvService;//在线客服
    private TextView collectTvLogin;
    private RelativeLayout collectLayoutLogin;
    private FragmentManager manager;
    /**
     * Page list in tab order; index 0 is the first tab the pager shows.
     */
    private List<FragmentInfo> mShowItems = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_collects);
        // Read under the ContentUtil.TOKEN_VALUE key each time the screen is created.
        mToken = SpUtil.getString(HBShoucangActivity.this, ContentUtil.TOKEN_VALUE);
        collectTitle = (TextView) this.findViewById(R.id.collect_title);
        mTvCollectChatNews = (ImageView) this.findViewById(R.id.hb_shoucang_mm_img);
        collectVpContent = (ViewPager) this.findViewById(R.id.collect_vp_content);
        mSmartTabLayout = (SmartTabLayout) this.findViewById(R.id.stl_collects_title);
        collectTvService = (TextView) this.findViewById(R.id.collect_tv_service);
        collectTvLogin = (TextView) this.findViewById(R.id.collect_tv_login);
        collectLayoutLogin = (RelativeLayout) this.findViewById(R.id.collect_rl_login);
        // popAction comes from BaseActivity and receives the clicked view.
        findViewById(R.id.hb_shoucang_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popAction(view);
            }
        });
        findViewById(R.id.hb_shoucang_mm_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in, so it places no
                // call and needs no CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "10000000000"));
                startActivity(intent);
            }
        });

        // Clearing first means the list holds only the three pages added below.
        mShowItems.clear();
        mShowItems.add(new FragmentInfo(new ProductFragment(), "图片"));
        mShowItems.add(new FragmentInfo(new ProductsFragment(), "作品"));
        mShowItems.add(new FragmentInfo(new StylistFragment(), "设计师"));
        koreaManiaPagerAdapter = new KoreaManiaPagerAdapter(getSupportFragmentManager(), mShowItems);
        collectVpContent.setAdapter(koreaManiaPagerAdapter);
        // SmartTabLayout builds its tabs from the pager's adapter, so this call must come after
        // setAdapter.
        mSmartTabLayout.setViewPager(collectVpContent);
    }


}
