/*
 * Shows a list of image URLs as full-screen zoomable pages in a ViewPagerFixed, starting at a
 * given index. The URLs arrive in the intent under "alist" and the start index under "aindex". The
 * inner adapter inflates one page per URL and puts a progress bar over it. Glide loads the image
 * into a PhotoView and hides the bar once it is ready. Below the pager, one plain dot is added per
 * image, and the scroll listener slides a separate highlighted dot along that row. aList must be
 * read before the adapter is set and initDot runs, since both take their size from it.
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.view.ViewPagerFixed;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class HBImageBigShowActivity extends BaseActivity {

    private ViewPagerFixed mVpPicshow;
    /**
     * Start page from the intent; it is 0 when the extra is absent.
     */
    int currentIndex;
    /**
     * Image URLs shared by the adapter and the dot row; its size sets both the page count and the
     * number of dots.
     */
    List<String> aList;

    private LinearLayout mDotGroup;
    private View mBuleDot;
    /**
     * Pixel step of the highlighted dot per page; starts at 30 and is overwritten in initDot once
     * the dots have been laid out.
     */
    private int mDotWidth = 30;// 两个点的距离

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_show_pic_hb);

        mVpPicshow = (ViewPagerFixed) findViewById(R.id.hb_vp_picshow);
        mDotGroup = (LinearLayout) findViewById(R.id.hb_ll_dot_group);
        mBuleDot = findViewById(R.id.hb_view_blue_dot);

        currentIndex = getIntent().getIntExtra("aindex",0);
        aList = (List<String>) getIntent().getSerializableExtra("alist");

        HBViewPageAdapter mAdapter = new HBViewPageAdapter(this);
        mVpPicshow.setAdapter(mAdapter);
        mVpPicshow.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {// 监听页面滑动
            // positionOffset:[0,1]
            // position为正在显示左边页面
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the highlighted dot smoothly: whole pages passed plus the fraction of the
                // current swipe, times the spacing. For example, position 2, offset 0.5 and
                // spacing 30 give 60 + 15 = 75 px.
                int leftMargin = (int) (positionOffset * mDotWidth) + position * mDotWidth;
                // The cast requires the highlighted dot's parent to be a RelativeLayout; setting
                // the changed params back triggers a relayout at the new margin.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBuleDot
                        .getLayoutParams();
                params.leftMargin = leftMargin;
                mBuleDot.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mVpPicshow.setCurrentItem(currentIndex);

        initDot();

        uploadHBActionFlag("大图片界面");

    }

    /**
     * Opens TipAdvisoryActivity with no extras; it takes a View so it can be bound as a click
     * handler.
     */
    public void anniuXunjia(View view){
        startActivity(new Intent(this,TipAdvisoryActivity.class));
    }

    /**
     * Adds one unselected dot per image, each after the first with an 18 px left margin. It then
     * waits for a layout pass to measure the real distance between the first two dots, which
     * onPageScrolled multiplies by.
     */
    private void initDot() {
        for (int i = 0; i < aList.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.shape_dot_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                params.leftMargin = 18;
            }
            imageView.setLayoutParams(params);
            mDotGroup.addView(imageView);
        }

        // 测量两个点的活动距离
        // measure-->layout-->draw 测量-->指定位置-->绘制
        mDotGroup.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 将监听器从View移除--防止重复调用
                        mDotGroup.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);

                        // 只有一个点时没有距离可测
                        if (mDotGroup.getChildCount() > 1) {
                            // The left-edge difference covers the first dot's width plus the 18 px
                            // margin; a 12 px dot at left 0 puts the next at 30, giving 30.
                            mDotWidth = mDotGroup.getChildAt(1).getLeft() - mDotGroup.getChildAt(0).getLeft();
                        }
                    }
                });
    }


    /**
     * Builds pages on demand from aList; the page's root view is itself the key object returned to
     * the pager.
     */
    class HBViewPageAdapter extends PagerAdapter{

        Context mContext;
        LayoutInflater inflater;

        public HBViewPageAdapter(Context context){
            mContext = context;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return aList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and attached below with addView, so the returned object is
            // exactly the view in the container.
            View view = inflater.inflate(R.layout.item_show_pic,null);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.pv_photoview);
            final ProgressBar mPb_loading = (ProgressBar) view.findViewById(R.id.imagshow_loading);
            mPb_loading.setVisibility(View.VISIBLE);

            Glide.with(container.getContext())
                    .load(aList.get(position))
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide's default
                            // behaviour.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            mPb_loading.setVisibility(View.GONE);
                            // Returning false lets Glide still set the drawable into the PhotoView
                            // with the cross-fade; true would mean the listener had set it itself.
                            return false;
                        }
                    })
                    .crossFade()
                    .into(photoView);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page the pager is discarding; the object is the same view
            // instantiateItem returned.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself.
            return view == object;
        }
    }

}
