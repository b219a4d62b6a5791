/*
 * Shows a full-screen pager of images whose paths and start index arrive in the intent. One grey
 * dot is added per image. After layout, the spacing between the first two dots is measured, and a
 * separate white dot is moved by that spacing as pages scroll. An EventBus message "PHOTO_MISS"
 * closes the screen; registration happens in onCreate and is undone in onDestroy.
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.ImageShowAdapter;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.view.ViewPagerFixed;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class ImageShowAcitivty extends BaseActivity {
    private ArrayList<String> mImageList = new ArrayList<>();
    private int mPosition;
    private ViewPagerFixed mImageshowVp;
    private LinearLayout mViewDotGroup;
    /**
     * Distance between the left edges of adjacent dots. It stays 0 until the first layout is
     * measured, and it is measured only when there are at least two images.
     */
    private int mDotWidth;
    private int mPositionOffset;
    private View mViewWhiteDot;
    private ProgressBar mImageshowPb;
    private ImageView mDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view is built so that a "PHOTO_MISS" message can close the screen
        // at any time while it is alive.
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_imageshow);

        // 初始化view
        initView();

        // 接收数据
        mImageList.clear();
        Intent intent = getIntent();
        // The caller must supply the "list" extra, since addAll needs a list. The start position
        // defaults to 0.
        ArrayList<String> imgList = intent.getStringArrayListExtra("list");
        mPosition = intent.getIntExtra("position", 0);
        mImageList.addAll(imgList);

        // 设置小白点
        initDot();
        // 初始化vp
        initVp();
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        switch (event.message) {
            case "PHOTO_MISS":
                onBackPressed();
                break;
        }
    }

    private void initVp() {
        ImageShowAdapter adapter = new ImageShowAdapter(getApplication(), mImageList);
        mImageshowVp.setAdapter(adapter);
        // Jumps straight to the start page with no scroll animation.
        mImageshowVp.setCurrentItem(mPosition, false);

        mImageshowVp.addOnPageChangeListener(new GuidePageListener());
        // Posted so the white dot is placed after the queued layout pass. With position 2 and a
        // 30px spacing, leftMargin becomes 60.
        mViewDotGroup.post(new Runnable() {
            @Override
            public void run() {
                int marginLeft = mPosition * mDotWidth;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewWhiteDot.getLayoutParams();
                params.leftMargin = marginLeft;
                mViewWhiteDot.setLayoutParams(params);
            }
        });
    }

    private void initView() {
        mImageshowVp = (ViewPagerFixed) findViewById(R.id.imageshow_vp);
        mImageshowPb = (ProgressBar) findViewById(R.id.imageshow_pb);

        mViewDotGroup = (LinearLayout) findViewById(R.id.view_dot_group);
        mViewWhiteDot = findViewById(R.id.view_white_dot);
    }


    private class GuidePageListener implements ViewPager.OnPageChangeListener {

        // 当页面滑动后回调的方法
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // The cast truncates, so this stores 0 for any offset below 1.
            mPositionOffset = (int) positionOffset;

            // 知道两点间的距离，去计算三点间的距离
            int marginLeft = position * mDotWidth + (int) (positionOffset * mDotWidth);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewWhiteDot.getLayoutParams();
            params.leftMargin = marginLeft;

            mViewWhiteDot.setLayoutParams(params);
        }

        // 当页面被选中的时候
        @Override
        public void onPageSelected(int position) {

        }

        // 当页面滑动状态发生变化时
        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    private void initDot() {
        for (int i = 0; i < mImageList.size(); i++) {
            // mDot is replaced on every pass, so after the loop it holds only the last dot.
            mDot = new ImageView(this);
            mDot.setImageResource(R.drawable.shape_dot_normal);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                // Every dot after the first gets a 10px left gap, which becomes part of the
                // measured spacing.
                params.leftMargin = 10;
            }
            mDot.setLayoutParams(params);

            mViewDotGroup.addView(mDot);
        }

        // 获取视图树, 对layout结束事件进行监听
        if (mImageList.size() > 1) {
            mViewDotGroup.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        // 当layout执行结束后回调此方法
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself so the spacing is measured only once, on
                            // the first completed layout.
                            mViewDotGroup.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);

                            mDotWidth = mViewDotGroup.getChildAt(1).getLeft()
                                    - mViewDotGroup.getChildAt(0).getLeft();
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() normally finishes the activity already; finish() is also called
        // explicitly.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered however the screen ends, rotation included.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
