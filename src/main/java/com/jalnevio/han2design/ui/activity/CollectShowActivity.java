/*
 * Pages through collected works passed in by intent, starting at a given index, and lets the user
 * share the current work or toggle its collected state. The page index is tracked in
 * currentPostion, and onClick uses it to pick the work. The like icon shows the work's ckwStatus,
 * with 0 shown red as collected and any other value gray. A like tap changes the icon at once, and
 * a background thread then posts to the save or quit endpoint with the stored token, vibrates and
 * flips the work's status. The activity is registered with EventBus from onCreate to onDestroy,
 * and a "SHOW_FINISH" message closes it.
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.CollectShowPageAdapter;
import com.jalnevio.han2design.bean.DatailBeans;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.bean.ProductCollectBean;
import com.jalnevio.han2design.cachemanager.LoadData;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.VibratorUtil;
import com.jalnevio.han2design.view.ShareDialog;
import com.jalnevio.han2design.view.ViewPagerFixed;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectShowActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mCollectShowShare;
    private ImageView mCollectShowLike;
    private ShareDialog mShareDialog;
    private ViewPagerFixed mVpPicshow;
    private TextView mCurrentPager;
    private TextView mAllPager;
    /**
     * Replaced by the intent's list in setCollectData; the empty list only exists until then.
     */
    private List<ProductCollectBean.ObjBean> mProductsBeanList = new ArrayList<>();
    private int mPositon;
    private int mId;
    /**
     * Read from preferences once in onCreate, before setCollectData; every collect and uncollect
     * request sends this value.
     */
    private String mToken;
    /**
     * Both endpoints are built by appending a path to ContentUtil.BASE_URL.
     */
    private String CollectURL = ContentUtil.BASE_URL +"saveWorks.do";
    private Map<String,String> mCancelCollectPicMap;
    private String CancelCollectURL = ContentUtil.BASE_URL+"quitWorks.do";
    private Map<String,String> mCollectPicMap;
    private ArrayList<String> mImglist;
    private Map<String,String> mProductPost;
    private Map<String,String> mImagShowPost;
    private DatailBeans mImageBean;
    /**
     * Page index used by onClick to choose the work. It is updated in onPageScrolled and
     * onPageSelected.
     */
    private int currentPostion;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so a "SHOW_FINISH" message can close the screen at any point;
        // unregistered again in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.fragment_collect_show);
        // ShareSDK is initialized here, before onClick can create a ShareDialog.
        ShareSDK.initSDK(this, ContentUtil.SHARESDK_KEY);
        mId = getIntent().getIntExtra("id", 0);
        mVpPicshow = (ViewPagerFixed) findViewById(R.id.vp_picshow);
        mCurrentPager = (TextView) findViewById(R.id.tv_current_page);
        mAllPager = (TextView) findViewById(R.id.tv_all_page);
        mCollectShowShare = (ImageView) findViewById(R.id.collectshow_share);
        mCollectShowLike = (ImageView) findViewById(R.id.collectshow_like);
        mCollectShowLike.setOnClickListener(this);
        mCollectShowShare.setOnClickListener(this);
        mToken = SpUtil.getString(this, ContentUtil.TOKEN_VALUE);
        setCollectData();


    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Only "SHOW_FINISH" has an effect, and every other message is ignored; a null message
        // makes the string switch throw.
        switch (event.message) {
            case "SHOW_FINISH":
                finish();
                break;
            default:
                break;
        }
    }

    private void setCollectData() {
        Intent intent = getIntent();
        mId = intent.getIntExtra("id", 0);
        int index = intent.getIntExtra("index", 0);
        mPositon = index;

        // The "lists" extra is required, because size() is called on it before the null check
        // below.
        mProductsBeanList = (List<ProductCollectBean.ObjBean>) intent.getSerializableExtra("lists");
        int size = mProductsBeanList.size();
        // For example, index 2 in a list of ten shows "3" and "/10".
        mAllPager.setText("/" + size);
        mCurrentPager.setText("" + (index + 1));
        if (mProductsBeanList != null) {
            CollectShowPageAdapter collectShowPageAdapter = new CollectShowPageAdapter(this, mProductsBeanList);
            mVpPicshow.setAdapter(collectShowPageAdapter);
            mVpPicshow.setCurrentItem(index);
        }
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

            // Cleared when a drag starts and set when the pager begins settling. It stays false
            // for a drag that moved no page.
            private boolean isScrolled = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag this position is the leftmost visible page, so currentPostion can
                // briefly point to the page left of the one being revealed.
                currentPostion = position;
            }

            @Override
            public void onPageSelected(int position) {
                currentPostion = position;
                // Reads the list by pager position, which relies on the adapter having one page
                // per list element.
                int ckwStatus = mProductsBeanList.get(position).getCkwStatus();
                mCurrentPager.setText("" + (position + 1));
                if (ckwStatus==0) {
                    mCollectShowLike.setImageResource(R.mipmap.love_red);
                } else {
                    mCollectShowLike.setImageResource(R.mipmap.love_gray);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // An IDLE state with isScrolled still false means the drag ended without settling.
                // On the last page that only sets the flag, and on the first page it closes the
                // screen. For example, dragging right on page 0 goes DRAGGING then IDLE and calls
                // onBackPressed. With a single-page list, item 0 is also the last item, so the
                // first branch wins and the screen stays open.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (mVpPicshow.getCurrentItem() == mVpPicshow.getAdapter().getCount()
                                - 1 && !isScrolled) {
                            isScrolled = true;
                        } else if (mVpPicshow.getCurrentItem() == 0
                                && !isScrolled) {
                            onBackPressed();
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        isScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        isScrolled = true;
                        break;
                }
            }
        };
        mVpPicshow.addOnPageChangeListener(listener);
        // The pager was already on the opened item, so that item is taken as selected here.
        listener.onPageSelected(index);
    }

    @Override
    public void onClick(View v) {
        // The work is chosen before the switch, so any click throws IndexOutOfBoundsException when
        // the list is empty.
        ProductCollectBean.ObjBean productCollectBean = mProductsBeanList.get(currentPostion);
        switch (v.getId()) {
            case R.id.collectshow_share:
                //分享-----------------此id为作品id
                int id = productCollectBean.getWorks_id();
                // The share link is SHARETUPIANURL with the work id appended as text, for example
                // id 57 adds "57".
                mShareDialog = new ShareDialog(this,ContentUtil.SHARETUPIANURL+ id);
                mShareDialog.setPlatformCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // The dialog is dismissed only when sharing completes; an error or a
                        // cancel leaves it open.
                        mShareDialog.dismiss();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                });
                mShareDialog.show();
                break;
            case R.id.collectshow_like://收藏图片
                final int id1 = productCollectBean.getWorks_id();
                int ckwStatus = productCollectBean.getCkwStatus();
                // The icon changes immediately, but ckwStatus changes only on the worker thread
                // after the request call returns. Until then, onClick and onPageSelected still
                // read the old status.
                if (ckwStatus==0) {
                    //ckwStatus = 0时是已收藏
                    mCollectShowLike.setImageResource(R.mipmap.love_gray);
                    //发送取消收藏的命令
                    cancelCollectPicTask(id1,productCollectBean);
                } else {
                    //ckwStatus = 1时是未收藏
                    //改变效果
                    mCollectShowLike.setImageResource(R.mipmap.love_red);
                    //发送收藏的命令
                    collectPicTask(id1,productCollectBean);
                }

                break;
        }

    }

    /**
     * 收藏图片，并把状态置为已收藏(0)
     */
    private void collectPicTask(final int id, final ProductCollectBean.ObjBean productCollectBean) {
        // Each tap starts a new thread, and the request map is a field that every run replaces.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCollectPicMap = new HashMap<>();
                mCollectPicMap.put("ckcwType","3");
                mCollectPicMap.put("worksId",""+id);
                // The return value of postBeanData is not used; vibration and the status change
                // follow once the call returns.
                LoadData.getInstance().postBeanData(CollectURL, null, mCollectPicMap, mToken);
                VibratorUtil.Vibrate(CollectShowActivity.this, 100L);
                productCollectBean.setCkwStatus(0);

            }
        }).start();


    }
    /**
     * 取消收藏图片，并把状态置为未收藏(1)
     */
    private void cancelCollectPicTask(final int id, final ProductCollectBean.ObjBean productCollectBean) {
        // Mirrors collectPicTask, using the quit endpoint and setting the status to 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCancelCollectPicMap = new HashMap<>();
                mCancelCollectPicMap.put("ckcwType","3");
                mCancelCollectPicMap.put("worksId",""+id);
                LoadData.getInstance().postBeanData(CancelCollectURL, null, mCancelCollectPicMap, mToken);
                VibratorUtil.Vibrate(CollectShowActivity.this, 100L);
                productCollectBean.setCkwStatus(1);

            }
        }).start();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so this destroyed activity gets no further
        // events.
        EventBus.getDefault().unregister(this);
    }
}
