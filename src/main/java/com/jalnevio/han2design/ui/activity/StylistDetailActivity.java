/*
 * Shows one stylist's profile. onCreate reads the id and type extras, caches view references and
 * binds click handlers. getData then posts those values with the stored token on a worker thread
 * and fills the views from the returned bean on the main thread. onResume runs getData again, so
 * each return to the screen reloads and re-renders the profile. The introduction is clamped to
 * five lines with a toggle when longer, and the price list keeps only the classification matching
 * the requested type. Clicks on six views go through one onClick switch, and follow and quote
 * require a saved token.
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.StylistPriceAdapter;
import com.jalnevio.han2design.bean.StylistDetailBean;
import com.jalnevio.han2design.cachemanager.LoadData;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.PermissionsUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.ThreadUtils;
import com.jalnevio.han2design.utils.VibratorUtil;
import com.jalnevio.han2design.view.HorizontalActivity;
import com.jalnevio.han2design.view.ShareDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StylistDetailActivity extends HorizontalActivity {

    private RecyclerView detailRecyclerview;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private SlidingTabLayout mStylistDetailProgram;
    private TextView mStylistDetailText;
    /**
     * Stylist id from the "id" extra. It is sent as cku_id, used as worksId when following,
     * appended to the share URL and passed on to the works and more screens.
     */
    private String mId;
    /**
     * Type from the "type" extra. It is sent as ckc_type and parsed as an int to pick the matching
     * classification, so it must hold a decimal integer for the price list to be built.
     */
    private String mType;
    /**
     * Token read from SpUtil and sent with every request. The follow and quote clicks re-check the
     * stored value itself, not this field.
     */
    private String mToken;
    private Map<String, String> mStylistIntrMap;
    private Map<String, String> mFocusMap;
    /**
     * Endpoints built on ContentUtil.BASE_URL: the detail query, plus the follow and unfollow
     * posts used by the collect button.
     */
    protected String StylistIntrURL = ContentUtil.BASE_URL + "queryDesignerDetail.do";
    protected String CollectURL = ContentUtil.BASE_URL + "saveWorks.do";
    protected String CancelCollectURL = ContentUtil.BASE_URL + "quitWorks.do";

    private StylistDetailBean mStylistIntroBean;
    private StylistDetailBean.ObjBean.ClassIfyBean mIfyBean;
    private String mName;
    private int worknuber;
    private TextView mStylistName;
    private TextView mStylistWorkAge;
    private TextView mStylistWorkAll;
    private TextView mStylistEnterprise;
    /**
     * True while the introduction is clamped to five lines; it starts true to match the first
     * clamp and flips on each tap of the expand row.
     */
    private Boolean mCollapsed = true;
    private ImageView mStylistImgDownArrow;
    private TextView mstylistintroduce;
    private TextView mstylistcollnum;
    private ImageView mStylistImgNumber;
    private TextView mStylistClickLook;
    private ImageView mLookMoreArrow;
    private LinearLayout mStylistLayoutBack;
    private LinearLayout mStylistLayoutCollect;
    private LinearLayout mStylistLayoutConsult;
    private LinearLayout mStylistLayoutQuote;
    private TextView mTvStylistCollect;
    private ImageView mStylistShare;
    private ShareDialog mShareDialog;
    private View mDecorView;
    /**
     * Follow state from the server. At 0 the focus label shows and a tap follows; any other value
     * shows no_focus and a tap unfollows. Worker threads write it after the follow request
     * returns.
     */
    private int mCkwStatus;
    private List<Integer> prograsnuber;
    private LinearLayout mOpusLlCount;
    private TextView mOpusCount;
    private TextView mOpusWork;
    private LinearLayout mStylistLlAll;
    private ImageView mStylistPic;
    private Boolean mFlag;
    /**
     * classifyList is replaced by the server list on each load. priceList is the list handed to
     * the adapter and is cleared inside the selection loop.
     */
    private List<StylistDetailBean.ObjBean.ClassIfyBean> classifyList = new ArrayList<>();
    private List<StylistDetailBean.ObjBean.ClassIfyBean> priceList= new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
        mType = intent.getStringExtra("type");
        // init must run after setContentView so findViewById finds the views, and ButterKnife.bind
        // needs the same layout for its required lookups.
        init();
        ButterKnife.bind(this);
        getData();
    }

    /**
     * Caches the views the loader fills and reads the token. It must run before getData, which
     * uses detailRecyclerview at once.
     */
    private void init() {
        mStylistName = (TextView) findViewById(R.id.stylist_name);
        mStylistWorkAge = (TextView) findViewById(R.id.stylist_work_age);
        mStylistWorkAll = (TextView) findViewById(R.id.stylist_work_all);
        mStylistEnterprise = (TextView) findViewById(R.id.stylist_enterprise);
        mStylistImgDownArrow = (ImageView) findViewById(R.id.stylist_img_downarrow);
        mstylistintroduce = (TextView) findViewById(R.id.stylist_work_introduce);
        mstylistcollnum = (TextView) findViewById(R.id.stylist_work_number);
        mStylistImgNumber = (ImageView) findViewById(R.id.stylist_work_imgnumber);
        detailRecyclerview = (RecyclerView) findViewById(R.id.detail_recyclerview);
        mTvStylistCollect = (TextView) findViewById(R.id.stylist_tv_collect);
        mStylistShare = (ImageView) findViewById(R.id.stylist_share);
        mStylistPic = (ImageView) findViewById(R.id.Stylist_pic);
        mStylistLlAll = (LinearLayout) findViewById(R.id.stylist_layout_all);
        mStylistLayoutBack = (LinearLayout) findViewById(R.id.stylist_layout_back);
        mStylistLayoutCollect = (LinearLayout) findViewById(R.id.stylist_layout_collect);
        mStylistLayoutConsult = (LinearLayout) findViewById(R.id.stylist_layout_consult);
        mStylistLayoutQuote = (LinearLayout) findViewById(R.id.stylist_layout_quote);
        mToken = SpUtil.getString(getApplication(), ContentUtil.TOKEN_VALUE);
    }

    /**
     * Rebuilds the request from the intent extras and the stored token on each call, since
     * onResume calls it too. postBeanData returns its result synchronously, so it runs on a new
     * thread. The bean is stored in mStylistIntroBean, and every view update is posted to the main
     * thread. A null bean leaves the views as they were.
     */
    private void getData() {
        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
        mType = intent.getStringExtra("type");
        mToken = SpUtil.getString(getApplication(), ContentUtil.TOKEN_VALUE);
        mStylistIntrMap = new HashMap<>();
        mStylistIntrMap.put("cku_id", mId);
        mStylistIntrMap.put("ckc_type", mType);
        // With nested scrolling off, the list moves with its parent; it holds at most one price
        // row.
        detailRecyclerview.setNestedScrollingEnabled(false);
        detailRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        new Thread(new Runnable() {
            @Override
            public void run() {
                mStylistIntroBean = LoadData.getInstance().postBeanData(StylistIntrURL,
                        StylistDetailBean.class, mStylistIntrMap, mToken);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // An exception anywhere in this block is printed and stops the update at
                        // that step, leaving later views unfilled. For example, parseInt throws on
                        // a non-numeric type.
                        try {
                            if (mStylistIntroBean!=null){
                                mName = mStylistIntroBean.getObj().getCm_Name();
                                mStylistName.setText(mName);
                                worknuber = mStylistIntroBean.getObj().getCollnum();
                                // With no country, the localized korea string stands in. The line
                                // reads years, the fixed experience suffix, a spaced bar, then
                                // country and province; e.g. year 8 and province P gives "8", the
                                // suffix, "   |   ", the country and " P".
                                if (TextUtils.isEmpty(mStylistIntroBean.getObj().getCku_countries())) {
                                    mStylistWorkAge.setText(mStylistIntroBean.getObj().getCku_year() + "年经验" + "   " + "|" + "   " + StylistDetailActivity.this.getString(R.string.korea) + " " + mStylistIntroBean.getObj().getCku_province());

                                } else {
                                    mStylistWorkAge.setText(mStylistIntroBean.getObj().getCku_year() + "年经验" + "   " + "|" + "   " + mStylistIntroBean.getObj().getCku_countries() + " " + mStylistIntroBean.getObj().getCku_province());
                                }
                                // A null or empty index background URL skips Glide and shows the
                                // worknumber mipmap directly; a failed load falls back to the same
                                // image.
                                if (mStylistIntroBean.getObj().getIndexbgUrl() != null && mStylistIntroBean.getObj().getIndexbgUrl().length() != 0) {
                                    Glide.with(StylistDetailActivity.this.getApplication()).load(mStylistIntroBean.getObj().getIndexbgUrl()).error(R.mipmap.worknumber).into(mStylistImgNumber);
                                } else {
                                    mStylistImgNumber.setImageResource(R.mipmap.worknumber);
                                }
                                mstylistintroduce.setText(mStylistIntroBean.getObj().getCku_introduce());
                                // Only userType 2 shows the enterprise label; every other value
                                // hides it.
                                if (mStylistIntroBean.getObj().getCku_userType() == 2) {
                                    mStylistEnterprise.setVisibility(View.VISIBLE);
                                } else {
                                    mStylistEnterprise.setVisibility(View.GONE);
                                }
                                // The line count is known only after layout, so the check waits
                                // for the next global layout. It removes its listener first so it
                                // runs once per load.
                                mstylistintroduce.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        mstylistintroduce.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        // Five lines or fewer fit without clamping, so the expand
                                        // row is hidden. E.g. three lines hides it, while six
                                        // lines clamps to five and wires the toggle.
                                        if (mstylistintroduce.getLineCount() <= 5) {
                                            mstylistintroduce.setText(mStylistIntroBean.getObj().getCku_introduce());
                                            mStylistLlAll.setVisibility(View.GONE);
                                        } else {
                                            setHeight(5, 5);
                                            mstylistintroduce.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            mStylistLlAll.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The first tap expands: label shouqi, up arrow, and
                                                    // max lines from the current line count. The next
                                                    // tap restores five lines with quangwen and the down
                                                    // arrow.
                                                    if (mCollapsed) {
                                                        mStylistWorkAll.setText(R.string.shouqi);
                                                        mStylistImgDownArrow.setImageResource(R.mipmap.texticonup);
                                                        setHeight(5, mstylistintroduce.getLineCount());
                                                        mCollapsed = false;
                                                    } else {
                                                        mStylistWorkAll.setText(R.string.quangwen);
                                                        mStylistImgDownArrow.setImageResource(R.mipmap.texticondown);
                                                        setHeight(5, 5);
                                                        mCollapsed = true;
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                                mstylistcollnum.setText(mStylistIntroBean.getObj().getCollnum() + "");
                                String ckf_bgurl = mStylistIntroBean.getObj().getCkf_bgurl();
                                // An empty ckf_bgurl loads ckf_url into the portrait instead; both
                                // paths fall back to the groups mipmap if loading fails.
                                if (ckf_bgurl.equals("")) {
                                    Glide.with(StylistDetailActivity.this.getApplication()).load(mStylistIntroBean.getObj().getCkf_url()).error(R.mipmap.groups).into(mStylistPic);
                                } else {
                                    Glide.with(StylistDetailActivity.this.getApplication()).load(ckf_bgurl).error(R.mipmap.groups).into(mStylistPic);
                                }
                                mCkwStatus = mStylistIntroBean.getObj().getCkwStatus();
                                // The label mirrors the server follow state; onClick reads
                                // mCkwStatus to choose which request to send.
                                if (mCkwStatus == 0) {
                                    mTvStylistCollect.setText(R.string.focus);
                                    mTvStylistCollect.setTextColor(getResources().getColor(R.color.color_text_selected));
                                } else {
                                    mTvStylistCollect.setText(R.string.no_focus);
                                    mTvStylistCollect.setTextColor(getResources().getColor(R.color.colorservicergbg));
                                }
                                classifyList=mStylistIntroBean.getObj().getClassIfy();
                                // Sorts ascending by subtracting ckd_Value, e.g. values 3, 1, 2
                                // become 1, 2, 3; the list object returned by the bean is sorted
                                // in place.
                                Collections.sort(classifyList, new Comparator<StylistDetailBean.ObjBean.ClassIfyBean>() {
                                    @Override
                                    public int compare(StylistDetailBean.ObjBean.ClassIfyBean o1, StylistDetailBean.ObjBean.ClassIfyBean o2) {
                                        return o1.getCkd_Value()-o2.getCkd_Value();
                                    }
                                });
                                // keep only the price range of the requested type
                                for (int i=0;i<classifyList.size();i++){
                                    // priceList is cleared on each pass, so afterwards it holds
                                    // one copy of the first entry whose ckd_Value equals mType, or
                                    // nothing. E.g. type "2" with values 1, 2, 3 yields one entry
                                    // with value 2 and its start and end prices. An empty
                                    // classifyList skips the loop and leaves priceList as the
                                    // previous load left it.
                                    priceList.clear();
                                    if (classifyList.get(i).getCkd_Value()==Integer.parseInt(mType)){
                                        // A fresh bean receives the copied value and prices
                                        // instead of reusing the server entry.
                                        priceList.add(0,new StylistDetailBean.ObjBean.ClassIfyBean());
                                        priceList.get(0).setCkd_Value(classifyList.get(i).getCkd_Value());
                                        priceList.get(0).setCkd_startprice(classifyList.get(i).getCkd_startprice());
                                        priceList.get(0).setCkd_endprice(classifyList.get(i).getCkd_endprice());
                                        break;
                                    }
                                }
                                // A new adapter is set on every load. Any row tap opens
                                // StylistMoreActivity with the same id, type and current follow
                                // state, whatever the position.
                                StylistPriceAdapter adapter = new StylistPriceAdapter(StylistDetailActivity.this, priceList);
                                detailRecyclerview.setAdapter(adapter);
                                adapter.setOnItemClickListener(new StylistPriceAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int pos) {
                                        Intent intent1 = new Intent(StylistDetailActivity.this, StylistMoreActivity.class);
                                        intent1.putExtra("id", mId);
                                        intent1.putExtra("type", mType);
                                        intent1.putExtra("mCkwStatus", mCkwStatus);
                                        startActivity(intent1);
                                    }
                                });
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Sets the introduction's max lines from an Animation's per-frame callback over one second.
     * Every frame applies the same value, so the limit changes at the first frame. A LineCount at
     * or below maxlines applies maxlines, e.g. (5, 5) clamps to five. A larger LineCount applies
     * whatever getLineCount reports for the view.
     */
    public void setHeight(final int maxlines, final int LineCount) {
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (LineCount < maxlines) {
                    mstylistintroduce.setMaxLines(maxlines);
                } else {
                    if (maxlines == LineCount) {
                        mstylistintroduce.setMaxLines(maxlines);
                    } else {
                        mstylistintroduce.setMaxLines(mstylistintroduce.getLineCount());
                    }
                }
            }
        };
        animation.setDuration(1000);
        mstylistintroduce.startAnimation(animation);
    }

    /**
     * Reloads on every resume, including the first start right after onCreate. So the request is
     * sent twice on launch, and the follow state refreshes after returning from other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    protected void onDestroy() {
        // Calls the generated binder's unbind, which clears nothing since no fields are bound.
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.stylist_share, R.id.stylist_work_imgnumber, R.id.stylist_layout_back,
            R.id.stylist_layout_consult, R.id.stylist_layout_collect, R.id.stylist_layout_quote})
    public void onClick(View v) {
        // The cases match the six ids the generated binder wires to this method.
        switch (v.getId()) {
            case R.id.stylist_layout_back:
                finish();
                break;
            case R.id.stylist_layout_consult:
                Intent intent = new Intent(this, TipAdvisoryActivity.class);
                startActivity(intent);
                break;
            case R.id.stylist_layout_collect:
                // The token is reread from SpUtil at click time, so a login made on another screen
                // counts. Without one, TelephoneActivity opens and nothing is sent.
                if (!TextUtils.isEmpty(SpUtil.getString(this, ContentUtil
                        .TOKEN_VALUE))) {
                    // The label flips at once, while the request, a 100 ms vibration and the
                    // mCkwStatus change run on a worker thread. The status changes only after
                    // postBeanData returns, so a second tap before then picks the same branch
                    // again.
                    if (mCkwStatus == 0) {
                        mTvStylistCollect.setText(R.string.no_focus);
                        mTvStylistCollect.setTextColor(getResources().getColor(R.color
                                .colorservicergbg));
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mFocusMap = new HashMap<String, String>();
                                mFocusMap.put("ckcwType", "2");
                                mFocusMap.put("worksId", mId);
                                // The response is not read, so a null class is passed.
                                LoadData.getInstance().postBeanData(CollectURL, null,
                                        mFocusMap, mToken);
                                VibratorUtil.Vibrate(StylistDetailActivity.this, 100);
                                mCkwStatus = 1;
                            }
                        }).start();
                    } else {
                        mTvStylistCollect.setText(R.string.focus);
                        mTvStylistCollect.setTextColor(getResources().getColor(R.color.color_text_selected));
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mFocusMap = new HashMap<String, String>();
                                mFocusMap.put("ckcwType", "2");
                                mFocusMap.put("worksId", mId);
                                LoadData.getInstance().postBeanData(CancelCollectURL, null,
                                        mFocusMap, mToken);
                                VibratorUtil.Vibrate(StylistDetailActivity.this, 100);
                                mCkwStatus = 0;
                            }
                        }).start();
                    }
                } else {
                    startActivity(new Intent(this, TelephoneActivity.class));
                }
                break;
            case R.id.stylist_layout_quote:
                // The permission check runs before the token check, whether or not the user is
                // logged in.
                PermissionsUtil.checkAndRequestPermissions(this);
                if (!TextUtils.isEmpty(SpUtil.getString(this, ContentUtil.TOKEN_VALUE))) {
                    Intent intent2 = new Intent(this, HBZhuangxiuBaojiaActivity.class);
                    startActivity(intent2);
                } else {
                    Intent intent3 = new Intent(this, TelephoneActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.stylist_work_imgnumber:
                // Opens the works list with this stylist's id and the name from the last loaded
                // bean; mName stays null until a load has finished.
                Intent intent4 = new Intent(this, StylistProductActivity.class);
                intent4.putExtra("stylistdetail_id", mId);
                intent4.putExtra("stylistdetail_name", mName);
                startActivity(intent4);
                break;
            case R.id.stylist_share:
                // The share link is the fixed share URL with the stylist id appended. Only a
                // completed share dismisses the dialog; errors and cancels leave it open.
                mShareDialog = new ShareDialog(this, ContentUtil.SHARESHEJISHIURL + mId);
                mShareDialog.setPlatformCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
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
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called right after the activity finishes, this sets the slide-left-in, slide-right-out
        // exit animation. The back view's finish() path does not call it and uses the default
        // transition.
        overridePendingTransition(R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out);
    }


}
