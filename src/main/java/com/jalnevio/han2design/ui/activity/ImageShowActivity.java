/*
 * Shows the pictures of one collection in a swipeable pager, with a page counter, a share button
 * and a like toggle for the picture in view. onCreate binds the views and calls getNetData.
 * getNetData fetches the collection on a worker thread, then installs the adapter and a page
 * listener on the main thread. onRestart runs that load again. The listener keeps currentPostion,
 * the counter and the like icon in step with the page, and turns an unsettled drag at either end
 * into navigation. onClick acts on the picture at currentPostion: it opens a share dialog, or
 * sends a collect or cancel request on a new thread and flips that picture's local status.
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.ViewPageAdapter;
import com.jalnevio.han2design.bean.DatailBeans;
import com.jalnevio.han2design.cachemanager.LoadData;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.ThreadUtils;
import com.jalnevio.han2design.utils.VibratorUtil;
import com.jalnevio.han2design.view.ShareDialog;
import com.jalnevio.han2design.view.ViewPagerFixed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类的介绍: 图片轮播
 */

public class ImageShowActivity extends BaseActivity implements View.OnClickListener{
    private ViewPagerFixed mVpPicshow;
    private ImageView mPicshowShare;
    private ImageView mPicshowLike;
    /**
     * Endpoint for the collection detail; getNetData posts collectionId to it.
     */
    protected String ImageUrl = ContentUtil.BASE_URL + "getCollectionDetail.do";
    private String mId;
    private List<DatailBeans.ObjBean.PicInfoBean> mImglist;
    private DatailBeans mImageBean;
    /**
     * Request body for the detail call, rebuilt on each load with the current mId.
     */
    private Map<String, String> mImagShowPost;
    private ImageView mShowLove;
    private ShareDialog mShareDialog;
    /**
     * Index of the page in view: set by onPageSelected, reset to 0 on each reload, and read by
     * onClick.
     */
    private int currentPostion;
    /**
     * Bodies for the collect and cancel requests, each rebuilt inside its worker thread on every
     * tap.
     */
    private Map<String, String> mCollectPicMap;
    private Map<String, String> mNotCollectPicMap;
    /**
     * Token from the last load; the collect and cancel requests send this value.
     */
    private String mToken;
    private String CollectURL = ContentUtil.BASE_URL + "saveWorks.do";
    private String CancelCollectURL = ContentUtil.BASE_URL + "quitWorks.do";
    private TextView mCurrentPager;
    private TextView mAllPager;
    /**
     * Filled from the detail response and passed on by startStylistIntroduceActivity; both stay 0
     * until a response with the work arrives.
     */
    private int mCkc_ckuId;
    private int mProgramType;
    private boolean isStartStylistDetailActivity = false;
    private boolean isStartDetailActivity = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_show_pic);
        // ShareSDK is set up here, before onClick can open a ShareDialog.
        ShareSDK.initSDK(this, ContentUtil.SHARESDK_KEY);
        mId = getIntent().getStringExtra("mId");
        mVpPicshow = (ViewPagerFixed) findViewById(R.id.vp_picshow);
        mPicshowShare = (ImageView) findViewById(R.id.picshow_share);
        mPicshowLike = (ImageView) findViewById(R.id.picshow_like);
        mShowLove = (ImageView) findViewById(R.id.show_love);
        mCurrentPager = (TextView) findViewById(R.id.tv_current_page);
        mAllPager = (TextView) findViewById(R.id.tv_all_page);
        mPicshowShare.setOnClickListener(this);
        mPicshowLike.setOnClickListener(this);
        findViewById(R.id.picshow_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button sets result code 888; leaving through onBackPressed, including
                // from the pager's first page, does not.
                setResult(888);
                finish();
            }
        });
        // getNetData reads the token, and both it and the collect requests send that value.
        //数据
        getNetData();

    }

    /**
     * Loads the collection named by the mId extra off the main thread, then fills the pager on the
     * main thread. A null response, or one without the work, leaves the screen empty. onRestart calls this again, so the
     * like states are reloaded each time the screen comes back.
     */
    private void getNetData() {
        mId = getIntent().getStringExtra("mId");
        // The token is read again on every load, so a reload from onRestart picks up one stored
        // while another screen was open.
        mToken = SpUtil.getString(this, ContentUtil.TOKEN_VALUE);
        mImagShowPost = new HashMap<>();
        mImagShowPost.put("collectionId", mId);
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {

                // Runs synchronously on the worker thread and returns the parsed DatailBeans, with
                // mToken passed along with the collectionId body.
                mImageBean = LoadData.getInstance().postBeanData(ImageUrl, DatailBeans.class, mImagShowPost, mToken);
                if (mImageBean != null && mImageBean.getObj() != null) {
                    // These ids are kept for startStylistIntroduceActivity, which passes them on as
                    // strings.
                    mCkc_ckuId = mImageBean.getObj().getCkc_ckuId();
                    mProgramType = mImageBean.getObj().getCkc_type();
                    mImglist = mImageBean.getObj().getPicInfo();
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null picture list sets up nothing, so mImglist stays null and
                            // onClick returns at once.
                            if (mImglist != null) {
                                // For five pictures the counter reads 1 and / 5, since the pager
                                // starts on the first one.
                                mAllPager.setText("/ "+mImglist.size());
                                mCurrentPager.setText( 1 + "");
                                // Status 0 shows the gray heart and any other value shows the red
                                // one; the first picture decides because page 0 is shown first.
                                if (mImglist.get(0).getCkwStatus() == 0) {
                                    mPicshowLike.setImageResource(R.mipmap.love_gray);
                                } else {
                                    mPicshowLike.setImageResource(R.mipmap.love_red);
                                }
                                ViewPageAdapter adapter = new ViewPageAdapter(ImageShowActivity.this, mImglist);
                                mVpPicshow.setAdapter(adapter);
                                // A reload starts again at the first page with one listener.
                                currentPostion = 0;
                                mVpPicshow.clearOnPageChangeListeners();
                                mVpPicshow.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // position is 0-based, so the counter shows position + 1:
                                        // selecting index 2 of five shows 3.
                                        currentPostion = position;
                                        int ckwStatus = mImglist.get(position).getCkwStatus();
                                        mCurrentPager.setText(position + 1 + "");
                                        if (ckwStatus == 0) {
                                            mPicshowLike.setImageResource(R.mipmap.love_gray);
                                        } else {
                                            mPicshowLike.setImageResource(R.mipmap.love_red);
                                        }
                                    }
                                    // Set when the pager settles onto a page during the gesture. A
                                    // drag that goes straight to idle leaves it false, and only
                                    // then do the end checks below fire.
                                    private boolean isScrolled = false;
                                    // 滑到最后一页打开设计师详情，停在第一页时返回
                                    @Override
                                    public void onPageScrollStateChanged(int i) {
                                        switch (i) {
                                            case ViewPager.SCROLL_STATE_DRAGGING:
                                                isScrolled = false;
                                                break;
                                            case ViewPager.SCROLL_STATE_SETTLING:
                                                isScrolled = true;
                                                break;
                                            case ViewPager.SCROLL_STATE_IDLE:
                                                // The last index is getCount() - 1, e.g. 4 for five
                                                // pictures; an unsettled drag there opens the
                                                // stylist screen.
                                                if (mVpPicshow.getCurrentItem() == mVpPicshow.getAdapter().getCount()-1&&!isScrolled) {
                                                    startStylistIntroduceActivity();
                                                    // With a single picture the current item is both
                                                    // last and first; setting the flag here keeps the
                                                    // next check from also calling onBackPressed.
                                                    isScrolled = true;
                                                }
                                                if (mVpPicshow.getCurrentItem()==0&&!isScrolled) {
                                                    onBackPressed();
                                                }
                                                break;
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The picture is taken at currentPostion, so share and like always target the page in
        // view. Until the pictures have loaded there is none to act on.
        if (mImglist == null) {
            return;
        }
        // Final so the worker threads below can update this same picture's status.
        final DatailBeans.ObjBean.PicInfoBean picInfoBean = mImglist.get(currentPostion);
        switch (v.getId()) {
            case R.id.picshow_share:
                final int id = picInfoBean.getId();
                // The share link is the share base URL followed by the picture id.
                mShareDialog = new ShareDialog(this, ContentUtil.SHARETUPIANURL + id);
                mShareDialog.setPlatformCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Only a completed share closes the dialog; an error or a cancel leaves it
                        // open.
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
            case R.id.picshow_like:
                // The status is read before the toggle: 0 sends collect, and any other value sends
                // cancel.
                int ckwStatus = picInfoBean.getCkwStatus();
                final int pictureId = picInfoBean.getId();
                String token = SpUtil.getString(this, ContentUtil.TOKEN_VALUE);
                // Without a stored token no request is sent, and TelephoneActivity opens instead.
                if (!TextUtils.isEmpty(token)) {
                    if (ckwStatus == 0) {
                        // The gray icon is set first, but showLove sets the red one right after,
                        // so the icon ends red.
                        mPicshowLike.setImageResource(R.mipmap.love_gray);
                        showLove();
                        //收藏请求
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mCollectPicMap = new HashMap<String, String>();
                                // The body holds ckcwType 3 and the picture id as worksId; the
                                // token sent is mToken from the last load, not the one just read.
                                mCollectPicMap.put("ckcwType", "3");
                                mCollectPicMap.put("worksId", pictureId + "");
                                LoadData.getInstance().postBeanData(CollectURL, null, mCollectPicMap, mToken);
                                VibratorUtil.Vibrate(ImageShowActivity.this, 100);
                                // The local status flips only after the request call returns,
                                // whatever it returned; until then a tap on this picture still
                                // reads 0 and sends collect again.
                                picInfoBean.setCkwStatus(1);
                            }
                        }).start();


                    } else {
                        // Mirrors the collect branch: hideLove ends with the gray icon, and the
                        // status goes to 0 after the cancel call returns.
                        mPicshowLike.setImageResource(R.mipmap.love_red);
                        hideLove();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mNotCollectPicMap = new HashMap<String, String>();
                                mNotCollectPicMap.put("ckcwType", "3");
                                mNotCollectPicMap.put("worksId", pictureId + "");
                                LoadData.getInstance().postBeanData(CancelCollectURL, null, mNotCollectPicMap, mToken);
                                VibratorUtil.Vibrate(ImageShowActivity.this, 100);
                                picInfoBean.setCkwStatus(0);
                            }
                        }).start();
                    }
                } else {
                    startActivity(new Intent(this, TelephoneActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the heart overlay, sets the like icon gray and fades the overlay from full to zero
     * opacity over 1000 ms, hiding it when the fade ends.
     */
    private void hideLove() {

        mShowLove.setVisibility(View.VISIBLE);
        mPicshowLike.setImageResource(R.mipmap.love_gray);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(1000);
        mShowLove.setAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mShowLove.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private void showLove() {
        // Grows from zero to full size around the view's centre (0.5 of its own width and height)
        // over 1000 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mShowLove.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The icon turns red and the overlay shows before the animation is attached;
        // onAnimationEnd then hides the overlay again.
        mPicshowLike.setImageResource(R.mipmap.love_red);
        mShowLove.setVisibility(View.VISIBLE);
        mShowLove.setAnimation(scaleAnimation);
    }

    private void startStylistIntroduceActivity(){
        isStartStylistDetailActivity = true;
        Intent intent = new Intent(ImageShowActivity.this, StylistIntroduceActivity.class);
        // Both ids go as strings under id and type; if no response has arrived yet they are 0.
        intent.putExtra("id", mCkc_ckuId + "");
        intent.putExtra("type", mProgramType + "");
        startActivity(intent);
        overridePendingTransition(R.anim.fragment_slide_right_in,R.anim.fragment_slide_left_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so the closing screen slides out to the right; the pager
        // also calls this when a drag at the first page doesn't settle.
        overridePendingTransition(R.anim.fragment_slide_left_in,R.anim.fragment_slide_right_out);
    }

    //销毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getNetData();
    }

}
