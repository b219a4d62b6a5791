/*
 * Shows one collection's details. The id from the launching intent is posted with the stored token
 * to the detail endpoint on a worker thread, and the result goes into fields and then, on the UI
 * thread, into the views. The like button switches a server-side favourite through the save and
 * quit endpoints, using mCkwStatus, which both the load and the toggle write. Clicks arrive
 * through ButterKnife binding, and the picture page is opened for a result that can close this
 * screen. Details are loaded again on every resume.
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.DatailBeans;
import com.jalnevio.han2design.cachemanager.LoadData;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.TypenName;
import com.jalnevio.han2design.utils.Utils;
import com.jalnevio.han2design.utils.VibratorUtil;
import com.jalnevio.han2design.view.ShareDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailsActivity extends BaseActivity {

    private ImageView mDetailIvBack;
    private ImageView mDetailIvShare;
    private ImageView mDetailIvLike;
    private TextView mDetailTvAuthor;
    private TextView mDetailTvTitle;
    private TextView mDetailTvNumber;
    private TextView mDetailTvProgram;
    private ShareDialog mShareDialog;
    /**
     * Request body for the detail call, holding only collectionId. It is rebuilt on each initdata
     * run.
     */
    private Map<String, String> mDetailPost;
    // 作品详情界面的url
    protected String detailURL = ContentUtil.BASE_URL + "getCollectionDetail.do";
    private DatailBeans mDatailBeans;
    // 喜欢
    protected String CollectURL = ContentUtil.BASE_URL + "saveWorks.do";
    // 取消喜欢
    protected String CancelCollectURL = ContentUtil.BASE_URL + "quitWorks.do";
    /**
     * Bodies for the like and unlike calls, each rebuilt on its worker thread with ckcwType "1"
     * and worksId set to the current id.
     */
    private Map<String, String> mCollectPost;
    private Map<String, String> mCancelCollectPost;

    /**
     * Collection id kept as a string for the request bodies. It is "0" when the intent carried no
     * "id" extra.
     */
    private String mId;
    /**
     * Token read from preferences in initdata and sent with every request. The like click checks
     * preferences directly, not this copy.
     */
    private String mToken;
    private ImageView mIvUserPic;
    private String mImagUrl;
    /**
     * Like state: 0 shows the black heart and makes a tap send a like, and any other value shows
     * the red heart and makes a tap send an unlike. Written by the detail load and by the like
     * threads, read on the UI thread.
     */
    private int mCkwStatus;
    private ImageView mDetaliProduct;
    /**
     * Pictures of the work; only the first entry is loaded on this screen.
     */
    private List<DatailBeans.ObjBean.PicInfoBean> mDatailList;
    private View mErrorView;
    private boolean isClick = true;
    private ProgressBar mProgressBar;
    /**
     * Heart overlay that is made visible for the like and unlike animations and hidden again when
     * each animation ends.
     */
    private ImageView mShowLove;
    private LinearLayout mDetailLlConsult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status and navigation flags exist only from API 19, so older versions
        // keep the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_details);
        // Sharing needs the SDK set up with the key before the share dialog is opened from
        // onClick.
        ShareSDK.initSDK(this, ContentUtil.SHARESDK_KEY);
        // An int extra of 42 becomes "42". A missing extra gives the default 0, so the request
        // then asks for "0".
        mId = getIntent().getIntExtra("id", 0) + "";

        mDetailTvAuthor = (TextView) findViewById(R.id.detail_tv_author);
        mDetailTvTitle = (TextView) findViewById(R.id.detail_tv_title);
        mDetailTvNumber = (TextView) findViewById(R.id.detail_tv_number);
        mDetailLlConsult = (LinearLayout) findViewById(R.id.detail_ll_consult);
        mDetailTvProgram = (TextView) findViewById(R.id.detail_tv_program);
        mIvUserPic = (ImageView) findViewById(R.id.iv_userPic);

        mDetaliProduct = (ImageView) findViewById(R.id.detali_product);
        mDetailIvBack = (ImageView) findViewById(R.id.detail_iv_back);
        mDetailIvShare = (ImageView) findViewById(R.id.detail_iv_share);
        mDetailIvLike = (ImageView) findViewById(R.id.detail_iv_like);
        mShowLove = (ImageView) findViewById(R.id.show_love);

        mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);

        // The views above are looked up by hand, so the generated binder only adds the click
        // listeners.
        ButterKnife.bind(this);
        // onResume also calls initdata, and Android calls it right after onCreate, so a fresh
        // start sends the detail request twice.
        initdata();
        uploadHBActionFlag("作品详情界面");
    }


    /**
     * The network call runs on a new thread, and every view change is posted back with
     * Utils.runOnUIThread.
     */
    private void initdata() {

        mToken = SpUtil.getString(DetailsActivity.this, ContentUtil.TOKEN_VALUE);
        mDetailPost = new HashMap<>();
        mDetailPost.put("collectionId", mId);

        // The worker sets mDatailBeans, mCkwStatus and mDatailList before posting, so the UI
        // runnable reads values that are already in place.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 根据id查询数据
                mDatailBeans = LoadData.getInstance().postBeanData(detailURL, DatailBeans.class, mDetailPost, mToken);
                // A null result leaves the screen as laid out, and only the progress bar is
                // hidden.
                if (mDatailBeans != null) {
                    if (mDatailBeans.getObj() != null) {
                        mCkwStatus = mDatailBeans.getObj().getCkwStatus();
                        mDatailList = mDatailBeans.getObj().getPicInfo();
                    }
                    Utils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDatailBeans != null) {
                                // 初始化默认状态
                                setNormalData();
                                if (mDatailBeans.getObj() != null) {
                                    //昵称
                                    mDetailTvAuthor.setText(mDatailBeans.getObj().getCm_Name());
                                    // 作品名称
                                    mDetailTvTitle.setText(mDatailBeans.getObj().getCkc_name());
                                    // 作品的数量
                                    if(mDatailBeans.getObj().getPicNum() == 0){
                                        mDetailTvNumber.setText(" / 0 ");
                                    }
                                    // A count of 12 shows " / 12". This line runs for zero as
                                    // well, so the text always ends as " / " plus the count.
                                    mDetailTvNumber.setText(" / " + mDatailBeans.getObj().getPicNum());
                                    // With no country, the korea string resource is used in its
                                    // place. Either way the text reads type name, acreage followed
                                    // by the stylist_price string, country, province; for example,
                                    // acreage 120 gives "<type> , 120<price>, <country>
                                    // <province>".
                                    if (TextUtils.isEmpty(mDatailBeans.getObj().getCkc_countries())) {
                                        mDetailTvProgram.setText(TypenName.getValueByKey(mDatailBeans.getObj().getCkc_type()) + " , "
                                                + mDatailBeans.getObj().getCkc_acreage() + getResources().getString(R.string.stylist_price)
                                                + ", " + getString(R.string.korea) + " " + mDatailBeans.getObj().getCkc_province());

                                        mImagUrl = mDatailBeans.getObj().getCku_url();
                                    } else {
                                        mDetailTvProgram.setText(TypenName.getValueByKey(mDatailBeans.getObj().getCkc_type()) + " , "
                                                + mDatailBeans.getObj().getCkc_acreage() + getResources().getString(R.string.stylist_price)
                                                + ", " + mDatailBeans.getObj().getCkc_countries() + " " + mDatailBeans.getObj().getCkc_province());
                                        mImagUrl = mDatailBeans.getObj().getCku_url();
                                    }


                                    // Loaded with the application context, so the request is not
                                    // tied to this activity. The error drawable is shown if the
                                    // avatar fails to load.
                                    Glide.with(getApplication()).load(mImagUrl)
                                            .error(R.mipmap.myfragment_deflut)
                                            .into(mIvUserPic);

                                    // Only the first picture is shown. The bar is hidden once this
                                    // picture is ready or has failed, or at once when there is none.
                                    if (mDatailList != null && !mDatailList.isEmpty()) {
                                        // 作品主体图片
                                        Glide.with(getApplication()).load(mDatailList.get(0).getCkf_url())
                                                .error(R.mipmap.group_imgbg)
                                                .listener(new RequestListener<String, GlideDrawable>() {
                                                    @Override
                                                    public boolean onException(Exception e, String s, Target<GlideDrawable> glideDrawableTarget, boolean b) {
                                                        mProgressBar.setVisibility(View.GONE);
                                                        // Returning false lets Glide go on and show the
                                                        // group_imgbg error drawable.
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> glideDrawableTarget,
                                                                                   boolean b, boolean b1) {
                                                        mProgressBar.setVisibility(View.GONE);
                                                        // Returning false lets Glide put the picture into
                                                        // the view as usual.
                                                        return false;
                                                    }
                                                })
                                                .into(mDetaliProduct);
                                    } else {
                                        mProgressBar.setVisibility(View.GONE);
                                    }


                                    // Applied after setNormalData, so a status of 1 turns the
                                    // default black heart red.
                                    if (mCkwStatus == 0) {
                                        mDetailIvLike.setImageResource(R.mipmap.love_black);
                                    } else {
                                        mDetailIvLike.setImageResource(R.mipmap.love_red);
                                    }
                                } else {
                                    // Without obj there is no count or picture, so zero is shown
                                    // and loading ends.
                                    mDetailTvNumber.setText(" / 0 ");
                                    mProgressBar.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                } else {
                    // A failed request leaves nothing to load, so the bar goes.
                    Utils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 初始化normal
     * 转态
     */
    private void setNormalData() {
        // Resets the program background and the back, share and like icons. The like icon starts
        // black until the loaded status is applied.
        mDetailTvProgram.setBackgroundResource(R.drawable.shape_deflut_bg);
        mDetailIvBack.setImageResource(R.mipmap.prepager);
        mDetailIvShare.setImageResource(R.mipmap.share_icon);
        mDetailIvLike.setImageResource(R.mipmap.love_black);
    }


    @OnClick({R.id.iv_userPic, R.id.detali_product, R.id.detail_iv_back, R.id.detail_iv_share, R.id.detail_iv_like, R.id.detail_ll_consult})
    public void onClick(View view) {
        // The six ids match the listeners set by the binder. The avatar case is bound but does
        // nothing.
        switch (view.getId()) {
            case R.id.detail_ll_consult://点击咨询
                Intent intent = new Intent(DetailsActivity.this, TipAdvisoryActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_userPic://点击头像
                break;

            case R.id.detali_product://点击大图作品
                // The id travels under the "mId" key. Request code 999 is what onActivityResult
                // checks before closing on result 888.
                Intent intentImage = new Intent(DetailsActivity.this, ImageShowActivity.class);
                intentImage.putExtra("mId", mId);
                startActivityForResult(intentImage, 999);
                overridePendingTransition(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out);
                break;

            case R.id.detail_iv_back:// 返回事件
                finish();
                overridePendingTransition(R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out);
                break;

            case R.id.detail_iv_share://分享事件
                // The shared link is the SHAREZUOPINJIURL constant with the collection id
                // appended.
                mShareDialog = new ShareDialog(DetailsActivity.this,ContentUtil.SHAREZUOPINJIURL+mId);
                mShareDialog.setPlatformCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Only a completed share closes the dialog; errors and cancels leave it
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

            case R.id.detail_iv_like://喜欢事件
                // Liking needs a non-empty stored token; without one, TelephoneActivity is opened
                // instead.
                if(!TextUtils.isEmpty(SpUtil.getString(DetailsActivity.this,ContentUtil.TOKEN_VALUE))){
                    if (mCkwStatus == 0) {
                        // The animation and red heart appear at once on the UI thread. mCkwStatus
                        // becomes 1 only after the server call returns, so a second tap before
                        // then takes this branch again.
                        showLove();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mCollectPost = new HashMap<>();
                                mCollectPost.put("ckcwType", "1");
                                mCollectPost.put("worksId", mId);
                                // The return value is not read. The vibration and the status
                                // change follow as soon as the call returns.
                                LoadData.getInstance().postBeanData(CollectURL, null, mCollectPost, mToken);
                                VibratorUtil.Vibrate(DetailsActivity.this, 100);
                                mCkwStatus = 1;
                            }
                        }).start();
                    } else {
                        // Mirrors the like branch: black heart and fade at once, then the quit
                        // call, a vibration and mCkwStatus set to 0 on the worker thread.
                        dismissLove();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mCancelCollectPost = new HashMap<>();
                                mCancelCollectPost.put("ckcwType", "1");
                                mCancelCollectPost.put("worksId", mId);
                                LoadData.getInstance().postBeanData(CancelCollectURL, null, mCancelCollectPost, mToken);
                                VibratorUtil.Vibrate(DetailsActivity.this, 100);
                                mCkwStatus = 0;
                            }
                        }).start();
                    }
                }else {
                    startActivity(new Intent(getApplicationContext(), TelephoneActivity.class));
                }
                break;
        }

    }

    /**
     * 取消喜欢
     */
    private void dismissLove() {
        // Fades the overlay from fully opaque to transparent over 1000 ms. The end listener sets
        // it to INVISIBLE so it does not come back once the animation stops.
        mShowLove.setVisibility(View.VISIBLE);
        mDetailIvLike.setImageResource(R.mipmap.love_black);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setDuration(1000);
        mShowLove.setAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 当动画开始时调用

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 当动画结束时调用
                mShowLove.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // 当动画重复时调用
            }
        });
    }

    /**
     * 喜欢
     */
    private void showLove() {
        // Grows the overlay on both axes from 0 to full size about its own centre (pivots at 0.5
        // of its width and height) over 1000 ms. The end listener hides it again.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 当动画开始时调用
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 当动画结束时调用
                mShowLove.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // 当动画重复时调用
            }
        });
        // The listener is attached before setAnimation, so the hide at the end cannot be missed.
        mDetailIvLike.setImageResource(R.mipmap.love_red);
        mShowLove.setVisibility(View.VISIBLE);
        mShowLove.setAnimation(scaleAnimation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the binder's unbind, which clears nothing because the binder stores no views.
        ButterKnife.unbind(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the details each time the screen comes to the front, for example after returning
        // from the picture page or the token screen, so the like status is read from the server
        // again.
        initdata();
    }

    /**
     * 点击返回时发送关闭事件
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts the plain string "COLLECT_CLOSE" on the default EventBus for its subscribers. The
        // on-screen back icon finishes without posting it.
        EventBus.getDefault().post("COLLECT_CLOSE");
        finish();
        //左右切换
        overridePendingTransition(R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out);
    }

    /**
     * 大图页返回结果码888时关闭当前页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999 is the request code used when opening the picture page. Result 888 from that page
        // closes this screen as well.
        if (requestCode == 999 && resultCode == 888) {

            finish();
        }
    }
}
