/*
 * Runs an image walkthrough of five pages with a sliding indicator dot and a button to leave it.
 * onCreate makes the status and navigation bars translucent on KitKat and later. initView then
 * decodes each image resource into an ImageView, hands the list to GuideVpAdapter, and wires the
 * page listener and the button. initDot adds one dot per page. initView must run before initDot
 * because the dots are counted from mImageViewList. Once the dot row is laid out, the measured gap
 * between dots sets how far GuidePageListener slides mBuleDot as pages scroll.
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.GuideVpAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends FragmentActivity  {
    private ViewPager mVpGuide;
    private GuideVpAdapter mGuideVpAdapter;
    private List<ImageView> mImageViewList;
    /**
     * One page and one dot are built per id, so adding an id here adds both. The enter button
     * appears at the last index.
     */
    private int[] mImageIds = new int[] { R.mipmap.hbx_guide1, R.mipmap.hbx_guide2,
            R.mipmap.hbx_guide3, R.mipmap.hbx_guide4, R.mipmap.hbx_guide5};

    private LinearLayout mDotGroup;
    /**
     * Its layout params are cast to RelativeLayout.LayoutParams on every scroll, so this view must
     * sit inside a RelativeLayout.
     */
    private View mBuleDot;

    private TextView mGuideButton;
    /**
     * This is the pixel distance between the left edges of neighbouring dots; 30 applies only
     * until the first layout pass replaces it with the measured value. GuidePageListener sets
     * mBuleDot's left margin to position times this value plus the truncated offset share. For
     * example, page 2 scrolled halfway with 30 gives 60 + 15 = 75.
     */
    private int mDotWidth = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        setContentView(R.layout.activity_guide);

        initView();
        initDot();
    }

    /**
     * Left empty so the back key does nothing on this screen, and the guide button is the way
     * onward.
     */
    @Override
    public void onBackPressed() {

    }

    private void initView() {
        mVpGuide = (ViewPager) findViewById(R.id.vp_guide);
        mDotGroup = (LinearLayout) findViewById(R.id.ll_dot_group);
        mBuleDot = findViewById(R.id.view_blue_dot);
        mGuideButton = (TextView) findViewById(R.id.guide_button);
        mImageViewList = new ArrayList<ImageView>();

        //3.1 初始化引导页的页面
        for (int i = 0; i < mImageIds.length; i++) {
            ImageView imageView = new ImageView(this);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, which halves the
            // memory of each decoded guide image.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            InputStream is = getResources().openRawResource(mImageIds[i]);
            Bitmap bp = BitmapFactory.decodeStream(is, null, opt);
            // The bitmap is set as the background, so it is stretched to the page bounds rather
            // than scaled by an ImageView scale type.
            imageView.setBackgroundDrawable(new BitmapDrawable(getResources(), bp));
            mImageViewList.add(imageView);
        }

        //3.2 设置Viewpager的适配器
        mGuideVpAdapter = new GuideVpAdapter(mImageViewList);
        mVpGuide.setAdapter(mGuideVpAdapter);

        //3.3 监听页面变化
        mVpGuide.setOnPageChangeListener(new GuidePageListener());

        //3.4 进入主页面的点击事件
        mGuideButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplication(), HBMainActivity.class));
                // Finishing removes the guide from the back stack, so pressing back on the main
                // screen does not return here.
                GuideActivity.this.finish();
            }
        });
    }

    /**
     * 初始化指示点
     */
    private void initDot() {
        // One dot per page. Each dot after the first gets an 18 px left margin, and the layout
        // listener below folds that margin into mDotWidth.
        for (int i = 0; i < mImageViewList.size(); i++) {
            ImageView view = new ImageView(this);
            //设置view显示的图片
            view.setImageResource(R.drawable.shape_dot_normal);
            //设置点与点之间的位置关系  wrap_content,wrap_content
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                params.leftMargin = 18;
            }
            view.setLayoutParams(params);
            //将小圆点添加到线性布局LinearLayout中
            mDotGroup.addView(view);
        }
        //获取视图树
        ViewTreeObserver observer = mDotGroup.getViewTreeObserver();
        //注册监听
        observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            // Runs once the dot row has been laid out, when getLeft returns real positions. It
            // unregisters itself first so it measures only once. It then sets mDotWidth to the gap
            // between the first two dots; for example, a 12 px dot plus the 18 px margin gives 30.
            // The measurement needs at least two dots, which the five images provide.
            @Override
            public void onGlobalLayout() {
                //界面数都展示完成,可以获取点与点的距离
                mDotGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                //3.22 获取页面之间点与点的实际距离
                mDotWidth = mDotGroup.getChildAt(1).getLeft() - mDotGroup.getChildAt(0).getLeft();

            }
        });
    }

     // 引导页面的滑动监听
    private class GuidePageListener implements OnPageChangeListener {

        /**
         * 页面滑动时调用的方法
         * @param position  页面的位置
         * @param positionOffset  页面的偏移百分比
         * @param positionOffsetPixels  偏移的像素
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //计算当前蓝点应该有的移动距离
            int leftMargin = (int) (positionOffset * mDotWidth ) + position* mDotWidth ;

            //获取蓝点的布局参数
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBuleDot.getLayoutParams();
            //设置移动的距离
            params.leftMargin = leftMargin;
            //重新设置布局参数
            mBuleDot.setLayoutParams(params);
        }

        /**
         * 页面被选中的方法
         * @param position
         */
        @Override
        public void onPageSelected(int position) {
            // Shows the enter button only on the last page and hides it on every other page, so
            // swiping back from the last page removes it again.
            if (position == (mImageViewList.size() - 1)) {
                mGuideButton.setVisibility(View.VISIBLE);
            } else {
                mGuideButton.setVisibility(View.GONE);
            }
        }

        /**
         * 页面滑动状态发生变化时调用的方法
         * @param state 当前页面的滑动状态，有三种，1、SCROLL_STATE_DRAGGING 拖拽 2、SCROLL_STATE_IDLE 空闲 3、已经设置好位置了 SCROLL_STATE_SETTLING
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
