/*
 * Shows a stylist's profile page for the id and type passed in the intent. onCreate looks up the
 * views, then starts the evaluation list load, the swipe-driven header switch, the profile load
 * and the trade-record load. The profile and trade records come from blocking LoadData calls on
 * new threads and are applied on the UI thread. Evaluations come through OkHttpUtils and are
 * applied through ThreadUtils. Taps arrive in onClick, wired by the ViewBinder, and branch by id
 * into navigation, sharing, follow requests and the size of the evaluation list. onResume reloads
 * the profile and the evaluations, and ckwStatus carries the follow state between the profile load
 * and the follow taps.
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.StylistEvalutAdapter;
import com.jalnevio.han2design.adapter.StylistPricesAdapter;
import com.jalnevio.han2design.adapter.StylistTradingRecordAdapter;
import com.jalnevio.han2design.bean.EvaluateBean;
import com.jalnevio.han2design.bean.StylistDetailBean;
import com.jalnevio.han2design.cachemanager.LoadData;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.PermissionsUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.ThreadUtils;
import com.jalnevio.han2design.utils.Utils;
import com.jalnevio.han2design.utils.VibratorUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.jalnevio.han2design.view.HorizontalActivity;
import com.jalnevio.han2design.view.RatingBar;
import com.jalnevio.han2design.view.ShareDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class StylistMoreActivity extends HorizontalActivity {
    /**
     * Page arguments passed to initEvaluate: PAGNUM for the normal list, and PAGMAX after a "see
     * more" tap.
     */
    private String PAGNOW = "1";
    private String PAGNUM = "2";
    private String PAGMAX = "20";
    private RecyclerView mRecyclerEvaluate;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ImageView mStylistImgDownArrow;
    /**
     * True while the introduction is cut to five lines. It is flipped by the expand toggle that
     * getData wires up once the text is longer than five lines.
     */
    private Boolean collapsed = true;
    private LinearLayout mStylistLayoutBack;
    private LinearLayout mStylistLayoutConsult;
    private LinearLayout mStylistLayoutCollect;
    private LinearLayout mStylistLayoutQuote;
    private RecyclerView moreRecyclerview;
    private LinearLayout mStylistLlAll;
    private TextView mStylistWorkAll;
    private TextView mTvStylistCollect;
    /**
     * classifyList is replaced by the response's list and then sorted. priceList holds at most one
     * price range, the one whose value matches mType.
     */
    private List<StylistDetailBean.ObjBean.ClassIfyBean> classifyList = new ArrayList<>();
    private List<StylistDetailBean.ObjBean.ClassIfyBean> priceList = new ArrayList<>();
    private Map<String, String> mStylistMoreMap;
    private String mToken;
    private CircleImageView mCivStylistPic;
    private CircleImageView mCivStylistgonePic;
    private TextView mTvStylistName;
    private TextView mTvStylistYear;
    private TextView mTvStylistCity;
    private TextView mTvDealProgram;
    private TextView mTvDealNumber;
    private TextView mTvDealPrice;
    private TextView mTvStylistText;
    private RatingBar mRbTimeFinish;
    private RatingBar mRbMajorLevel;
    private RatingBar mRbAdmire;
    private ShareDialog mShareDialog;
    private TextView mTvStylistUpName;
    private TextView mTvStylistUpAge;
    private TextView mTvStylistmoreEvaluate;
    private LinearLayout mBottomLayout;
    private ScrollView mScrollLayout;
    private View mDecorView;
    private LayoutInflater mInflater;
    private FrameLayout mStylistLayoutFrame;
    private RecyclerView mTradingRecordRecyclerview;
    private String StylistMoreURL = ContentUtil.BASE_URL + "queryDesignerDetail.do"; //风格设计师详情
    /**
     * Static, so every instance of this activity shares them. clinchList is replaced by each
     * trade-record response, and mSetData holds the two zero rows shown when that response has no
     * records.
     */
    private static List<StylistDetailBean.ObjBean.ClinchBean> clinchList = new ArrayList<>();
    private static List<StylistDetailBean.ObjBean.ClinchBean> mSetData = new ArrayList<>();
    /**
     * Rebuilt on every follow tap: body parameters in mFocusMap and the Authorization header in
     * mHeadMap.
     */
    private Map<String, String> mFocusMap, mHeadMap;
    protected String CollectURL = ContentUtil.BASE_URL + "saveWorks.do";
    //取消
    protected String CancelCollectURL = ContentUtil.BASE_URL + "quitWorks.do";
    private String mMoreEvaluateURL = ContentUtil.BASE_URL + "queryDesignerEvaluation.do";
    /**
     * Follow state. 0 means not followed, and the button offers "focus"; any other value means
     * followed. It is set by getData and changed only after a follow or unfollow request gets a
     * "200" reply.
     */
    private int ckwStatus;
    private String mId;
    private String mType;
    private int mCkwStatus;
    private RelativeLayout mMoreEvaluateLayout, mNormalEvaluateLayout, mLlMoreUpLayout, mLlMorePicLayout;
    /**
     * Touch-down coordinates. The two touch listeners subtract them from the finger's later
     * position to get the swipe distance.
     */
    private int mStartX;
    private int mStartY;
    private boolean isStartStylistDetailActivity = false;
    private boolean isStartDetailActivity = false;
    /**
     * Set by the scroll view's touch listener during a drag: true after an upward drag of more
     * than 50 px, false after a downward one.
     */
    private Boolean show = true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and above, the translucent status and navigation flags let the layout draw
        // behind both system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_stylist_more);

        // Binding runs the ViewBinder's findRequiredView lookups, so it has to come after
        // setContentView.
        ButterKnife.bind(this);
        // The extras are read before the loads start, because every request sends mId and, for the
        // profile, mType.
        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
        mType = intent.getStringExtra("type");
        mCkwStatus = intent.getIntExtra("mCkwStatus", 0);
        // init fills the view fields that the four calls below use, so it must run first.
        init();

        initEvaluate(PAGNOW, PAGNUM);
        initLayout();
        getData();
        getTradingRecordData();
    }

    //交易记录切换
    private void getTradingRecordData() {
        // Trade records: nested scrolling is turned off so the list scrolls with the outer
        // ScrollView instead of on its own.
        mTradingRecordRecyclerview.setNestedScrollingEnabled(false);
        mTradingRecordRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mToken = SpUtil.getString(getApplication(), ContentUtil.TOKEN_VALUE);
        mStylistMoreMap = new HashMap<>();
        mStylistMoreMap.clear();
        mStylistMoreMap.put("cku_id", mId);
        mStylistMoreMap.put("ckc_type", mType);
        // postBeanData blocks and returns the parsed bean, so it runs on a new thread and the
        // views are updated on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each load keeps its own answer, so another load running beside it can't empty it.
                //通过传入url、 JavaBean 、Map字段 得到StylistDetailBean对象
                final StylistDetailBean detailBean = LoadData.getInstance().postBeanData
                        (StylistMoreURL, StylistDetailBean.class, mStylistMoreMap, mToken);
                // A failed request, or a reply without obj, ends the load and leaves the list
                // without an adapter.
                if (detailBean == null || detailBean.getObj() == null) {
                    return;
                }
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        clinchList.clear();
                        clinchList = detailBean.getObj().getClinch();
                        // Records present: they are shown with adapter mode "1".
                        if (clinchList.size() > 0) {
                            StylistTradingRecordAdapter mAdapter = new StylistTradingRecordAdapter(StylistMoreActivity.this, clinchList, "1");
                            mTradingRecordRecyclerview.setAdapter(mAdapter);
                        } else {
                            // No records: two zero-priced rows are built. Because each is inserted
                            // at index 0, the clothing shop row ends up first and the coffee shop
                            // row second. The setters below write the same zero price, zero count
                            // and type again, and the list is shown with mode "2".
                            mSetData.clear();
                            mSetData.add(0, new StylistDetailBean.ObjBean.ClinchBean("咖啡店", 0, 0));
                            mSetData.add(0, new StylistDetailBean.ObjBean.ClinchBean("服装店", 0, 0));
                            mSetData.get(0).setCkc_price(0);
                            mSetData.get(0).setTypeNum(0);
                            mSetData.get(0).setCkc_type("咖啡店");
                            mSetData.get(1).setCkc_price(0);
                            mSetData.get(1).setTypeNum(0);
                            mSetData.get(1).setCkc_type("服装店");
                            StylistTradingRecordAdapter mAdapter = new StylistTradingRecordAdapter(StylistMoreActivity.this, mSetData, "2");
                            mTradingRecordRecyclerview.setAdapter(mAdapter);
                        }
                    }
                });
            }
        }).start();
    }

    private void initLayout() {
        // Only the picture header is shown at first; the compact header appears once the page is
        // scrolled or dragged upward.
        mLlMoreUpLayout.setVisibility(View.GONE);
        mScrollLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On every touch event, the headers are first matched to the scroll position:
                // scrolled down shows the compact header, at the top shows the picture header. The
                // drag checks below can then override this.
                if (mScrollLayout.getScrollY() > 0) {
                    mLlMorePicLayout.setVisibility(View.GONE);
                    mLlMoreUpLayout.setVisibility(View.VISIBLE);
                } else {
                    mLlMorePicLayout.setVisibility(View.VISIBLE);
                    mLlMoreUpLayout.setVisibility(View.GONE);
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Worked example: down at y=400 and move to y=320 gives dis1 = -80, below
                        // -50, so the compact header shows. Moving to y=460 gives +60, so the
                        // picture header returns. A drag within ±50 px keeps what the scroll check
                        // chose.
                        int dis1 = (int) event.getY() - mStartY;
                        if (dis1 < -50) {
                            mLlMoreUpLayout.setVisibility(View.VISIBLE);
                            mLlMorePicLayout.setVisibility(View.GONE);
                            show = true;
                        }
                        if (dis1 > 50) {
                            mLlMoreUpLayout.setVisibility(View.GONE);
                            mLlMorePicLayout.setVisibility(View.VISIBLE);
                            show = false;
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        //获取起始Y坐标
                        mStartY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        //松手计算偏移量
                        int dis = (int) event.getY() - mStartY;
                        //如果dis<-50 则向上滑动
                        if (dis < -50) {
                            mLlMoreUpLayout.setVisibility(View.VISIBLE);
                            mLlMorePicLayout.setVisibility(View.GONE);
                        }
                        //如果dis>50 则向下滑动
                        if (dis > 50) {
                            mLlMoreUpLayout.setVisibility(View.GONE);
                            mLlMorePicLayout.setVisibility(View.VISIBLE);
                        }
                }
                // Returning false leaves the event to the ScrollView, so the page still scrolls
                // normally.
                return false;
            }
        });
        mScrollLayout.computeScroll();
    }

    private void init() {
        // Looks up the views the loads and listeners use. It needs the layout set by onCreate.
        mRecyclerEvaluate = (RecyclerView) findViewById(R.id.rv_evaluate);
        mStylistLayoutBack = (LinearLayout) findViewById(R.id.stylist_layout_back);
        mStylistLayoutConsult = (LinearLayout) findViewById(R.id.stylist_layout_consult);
        mStylistLayoutCollect = (LinearLayout) findViewById(R.id.stylist_layout_collect);
        mStylistLayoutQuote = (LinearLayout) findViewById(R.id.stylist_layout_quote);
        mStylistLlAll = (LinearLayout) findViewById(R.id.stylist_layout_all);
        mStylistImgDownArrow = (ImageView) findViewById(R.id.stylist_img_downarrow);
        mTvStylistCollect = (TextView) findViewById(R.id.stylist_tv_collect);
        moreRecyclerview = (RecyclerView) findViewById(R.id.more_recyclerview);
        mStylistLayoutFrame = (FrameLayout) findViewById(R.id.stylist_more_frame);
        mTradingRecordRecyclerview = (RecyclerView) findViewById(R.id.tradingrecordrecyclerview);
        mTvStylistCity = (TextView) findViewById(R.id.tv_stylist_city);
        mLlMoreUpLayout = (RelativeLayout) findViewById(R.id.stylist_more_up_layout);
        mLlMorePicLayout = (RelativeLayout) findViewById(R.id.stylist_more_pic_layout);
        mTvStylistUpName = (TextView) findViewById(R.id.stylist_more_name);
        mTvStylistUpAge = (TextView) findViewById(R.id.stylist_more_age);
        mStylistWorkAll = (TextView) findViewById(R.id.stylist_work_all);
        mCivStylistPic = (CircleImageView) findViewById(R.id.civ_stylist_pic);
        mCivStylistgonePic = (CircleImageView) findViewById(R.id.civ_stylist_gonepic);
        mTvStylistName = (TextView) findViewById(R.id.tv_stylist_name);
        mTvStylistYear = (TextView) findViewById(R.id.tv_stylist_year);
        mTvStylistText = (TextView) findViewById(R.id.tv_stylist_text);
        mRbTimeFinish = (RatingBar) findViewById(R.id.rb_time_finish);
        mRbMajorLevel = (RatingBar) findViewById(R.id.rb_major_level);
        mRbAdmire = (RatingBar) findViewById(R.id.rb_admire);
        mBottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_layout);
        mMoreEvaluateLayout = (RelativeLayout) findViewById(R.id.rl_more_layout);
        mNormalEvaluateLayout = (RelativeLayout) findViewById(R.id.rl_normal_layout);
        mScrollLayout = (ScrollView) findViewById(R.id.sv_scroll_layout);
        mToken = SpUtil.getString(getApplication(), ContentUtil.TOKEN_VALUE);
        mInflater = getLayoutInflater();
        // The three rating bars only display the scores from the profile load.
        mRbAdmire.setClickable(false);
        mRbMajorLevel.setClickable(false);
        mRbTimeFinish.setClickable(false);
        // A swipe to the right across the introduction opens StylistDetailActivity with the same
        // id and type. For example, down at x=100 and up at x=180 gives dis=80, above 50, so it
        // opens with the slide transition. A leftward swipe or a short one does nothing.
        mTvStylistText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //按下时的X坐标
                    case MotionEvent.ACTION_DOWN:
                        //获取起始X坐标
                        mStartX = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        //松手计算偏移量，如果dis>50 则向右滑动
                        int dis = (int) event.getX() - mStartX;
                        if (dis > 50) {
                            isStartStylistDetailActivity = true;
                            Intent intent = new Intent(StylistMoreActivity.this, StylistDetailActivity.class);
                            intent.putExtra("id", mId);
                            intent.putExtra("type", mType);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out);
                        }
                        break;
                    default:
                }
                // Returning false lets the text view's own click handling still receive the event;
                // onClick has no action for this id.
                return false;
            }
        });
    }

    private void initEvaluate(String pagenow, String pagnum) {
        // The request body holds cku_id with pageNow "1" and pageCount "10000", whatever page
        // arguments were passed.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.clear();
        mapParams.put("cku_id", mId);
        mapParams.put("pageNow", "1");
        mapParams.put("pageCount", "10000");
        Map<String, String> headers = new HashMap<>();
        headers.clear();
        TextUtils.isEmpty(SpUtil.getString(getApplication(), ContentUtil.TOKEN_VALUE));
        // Nested scrolling is turned off so the evaluation list scrolls with the outer ScrollView.
        mRecyclerEvaluate.setNestedScrollingEnabled(false);
        mRecyclerEvaluate.setLayoutManager(new LinearLayoutManager(this));
        OkHttpUtils.post().url("http://www.designhome.example/sjs/pjlist").headers(headers).params(mapParams).build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read and parsed in the callback's parse step, and the views
                        // are touched only inside the runnable posted to the main thread.
                        String string = response.body().string();
                        final JSONObject jsonObject = new JSONObject(string);
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list is rebuilt only when status is the string "200"; any
                                // other reply leaves the current adapter in place.
                                if (jsonObject.opt("status").equals("200")) {
                                    JSONArray array = jsonObject.optJSONArray("obj");
                                    List<EvaluateBean.ObjBean> evaluations = new ArrayList<>();
                                    //遍历array中的每一个JSONObject对象 逐个取出key值
                                    for (int i = 0; i < array.length(); i++) {
                                        final JSONObject object = array.optJSONObject(i);
                                        //将数据解析赋值给javabean准备传给适配器
                                        try {
                                            EvaluateBean.ObjBean evaluation = new EvaluateBean.ObjBean();
                                            evaluation.setCm_Name(object.optString("cm_Name"));
                                            evaluation.setCkf_url(object.optString("ckf_url"));
                                            evaluation.setCkc_acreage(object.optString("ckc_acreage"));
                                            evaluation.setCkc_province(object.optString("ckc_province"));
                                            evaluation.setCkc_city("");
                                            evaluation.setCke_type(object.optString("dic_Name"));
                                            evaluation.setDic_Name(object.optString("dic_Name"));
                                            evaluation.setCkr_common(object.optString("ckr_common"));
                                            evaluation.setCke_comments(object.optString("cke_comments"));
                                            evaluation.setCke_createTime(object.optString("cke_createTime"));
                                            evaluation.setEval(object.optString("eval"));
                                            // imgarr lists image URLs separated by "#". For
                                            // example, "a.jpg##b.jpg" splits into "a.jpg", "" and
                                            // "b.jpg"; the empty piece is skipped, giving two
                                            // images, each with id "1".
                                            String imgarr = object.optString("imgarr");
                                            EvaluateBean.ObjBean.EvalFileBean img = null;
                                            List<EvaluateBean.ObjBean.EvalFileBean> images = new ArrayList<EvaluateBean.ObjBean.EvalFileBean>();
                                            for (String each : imgarr.split("#")) {
                                                if (each.length() > 0) {
                                                    img = new EvaluateBean.ObjBean.EvalFileBean();
                                                    img.setCkf_url(each);
                                                    img.setId("1");
                                                    images.add(img);
                                                }
                                            }
                                            evaluation.setEvalFile(images);
                                            evaluations.add(evaluation);
                                        } catch (Exception e) {
                                            Log.e("eeeee", e.toString());
                                        }
                                    }
                                    // The frame holding the more/less toggles is hidden when there
                                    // are two evaluations or fewer, since there is nothing to
                                    // expand.
                                    if (evaluations.size() <= 2) {
                                        mStylistLayoutFrame.setVisibility(View.GONE);
                                    } else {
                                        mStylistLayoutFrame.setVisibility(View.VISIBLE);
                                    }
                                    //将数据传给适配器
                                    StylistEvalutAdapter mAdapter = new StylistEvalutAdapter(getApplication(), evaluations, mInflater);
                                    mRecyclerEvaluate.setAdapter(mAdapter);
                                }
                            }
                        });
                        // The parse step returns null because all the work is done in the posted
                        // runnable, so onResponse gets null and does nothing.
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request changes nothing; the list keeps whatever adapter it
                        // had.
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                    }
                });
    }

    private void getData() {
        // Profile load: it sends cku_id and ckc_type, the same request as the trade-record load,
        // and fills the header, follow button, introduction, ratings and price range.
        moreRecyclerview.setNestedScrollingEnabled(false);
        moreRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mToken = SpUtil.getString(getApplication(), ContentUtil.TOKEN_VALUE);
        mStylistMoreMap = new HashMap<>();
        mStylistMoreMap.clear();
        mStylistMoreMap.put("cku_id", mId);
        mStylistMoreMap.put("ckc_type", mType);
        // Same threading as the trade-record load: a blocking LoadData call on a new thread, with
        // the results applied on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each load keeps its own answer, so another load running beside it can't empty it.
                //通过传入url、 JavaBean 、Map字段 得到StylistDetailBean对象
                final StylistDetailBean detailBean = LoadData.getInstance().postBeanData
                        (StylistMoreURL, StylistDetailBean.class, mStylistMoreMap, mToken);
                if (detailBean == null || detailBean.getObj() == null) {
                    return;
                }
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (detailBean != null && detailBean.getObj() != null) {
                            // Both avatars, the full-size one and the compact header's, load the
                            // same URL through Glide with the application context, falling back to
                            // the default image on error.
                            Glide.with(StylistMoreActivity.this.getApplication()).load(detailBean.getObj().getCkf_url()).error(R.mipmap.myfragment_deflut).into(mCivStylistPic);
                            Glide.with(StylistMoreActivity.this.getApplication()).load(detailBean.getObj().getCkf_url()).error(R.mipmap.myfragment_deflut).into(mCivStylistgonePic);
                            mTvStylistName.setText(detailBean.getObj().getCm_Name());
                            mTvStylistYear.setText(detailBean.getObj().getCku_year() + getResources().getString(R.string.stylist_age));
                            mTvStylistUpName.setText(detailBean.getObj().getCm_Name());
                            // With an empty country field, the korea string resource is shown in
                            // its place before the province.
                            if (TextUtils.isEmpty(detailBean.getObj().getCku_countries())) {
                                mTvStylistUpAge.setText(detailBean.getObj().getCku_year() + getResources().getString(R.string.stylist_age) + "," + getString(R.string.korea) + "  " + detailBean.getObj().getCku_province());
                            } else {
                                mTvStylistUpAge.setText(detailBean.getObj().getCku_year() + getResources().getString(R.string.stylist_age) + "," + detailBean.getObj().getCku_countries() + "  " + detailBean.getObj().getCku_province());
                            }
                            // The follow button text and colour follow ckwStatus: 0 shows "focus"
                            // in the selected colour, and anything else shows "no_focus".
                            ckwStatus = detailBean.getObj().getCkwStatus();
                            if (ckwStatus == 0) {
                                mTvStylistCollect.setText(getResources().getString(R.string.focus));
                                mTvStylistCollect.setTextColor(getResources().getColor(R.color.color_text_selected));
                            } else {
                                mTvStylistCollect.setText(getResources().getString(R.string.no_focus));
                                mTvStylistCollect.setTextColor(getResources().getColor(R.color.colorservicergbg));
                            }
                            if (TextUtils.isEmpty(detailBean.getObj().getCku_countries())) {
                                mTvStylistCity.setText("我在 " + getString(R.string.korea) + "  " + detailBean.getObj().getCku_province());
                                mTvStylistText.setText(detailBean.getObj().getCku_introduce());
                            } else {
                                mTvStylistCity.setText("我在 " + detailBean.getObj().getCku_countries() + "  " + detailBean.getObj().getCku_province());
                                mTvStylistText.setText(detailBean.getObj().getCku_introduce());
                            }
                            // The line count is only known after layout, so it is read in a global
                            // layout listener. The listener removes itself first so it acts only
                            // once per load.
                            mTvStylistText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    mTvStylistText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    // Five lines or fewer: the full text is shown and the expand
                                    // toggle is hidden.
                                    if (mTvStylistText.getLineCount() <= 5) {
                                        mTvStylistText.setText(detailBean.getObj().getCku_introduce());
                                        mStylistLlAll.setVisibility(View.GONE);
                                    } else {
                                        // Longer: the text is capped at five lines and the toggle
                                        // is wired. In the collapsed state a tap shows "shouqi"
                                        // with the up arrow and passes the current line count to
                                        // setHeight; the next tap goes back to five lines.
                                        setHeight(5, 5);
                                        mTvStylistText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        mStylistLlAll.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (collapsed) {
                                                    mStylistWorkAll.setText(getString(R.string.shouqi));
                                                    mStylistImgDownArrow.setImageResource(R.mipmap.texticonup);
                                                    setHeight(5, mTvStylistText.getLineCount());
                                                    collapsed = false;
                                                } else {
                                                    mStylistWorkAll.setText(getString(R.string.quangwen));
                                                    mStylistImgDownArrow.setImageResource(R.mipmap.texticondown);
                                                    setHeight(5, 5);
                                                    collapsed = true;
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                            // Star values come from the evaluation sub-object; these lines need
                            // getEvaluation() to be non-null.
                            mRbTimeFinish.setStar(detailBean.getObj().getEvaluation().getCke_isFinishTime());
                            mRbMajorLevel.setStar(detailBean.getObj().getEvaluation().getCke_isProfessionalleve());
                            mRbAdmire.setStar(detailBean.getObj().getEvaluation().getCke_isadmirable());
                            classifyList = detailBean.getObj().getClassIfy();
                            // Sorts ascending by ckd_Value through subtraction; for example,
                            // values 3, 1, 2 become 1, 2, 3.
                            Collections.sort(classifyList, new Comparator<StylistDetailBean.ObjBean.ClassIfyBean>() {
                                @Override
                                public int compare(StylistDetailBean.ObjBean.ClassIfyBean lhs, StylistDetailBean.ObjBean.ClassIfyBean rhs) {
                                    //比较的是什么字段是由客户端自己决定的,下面
                                    //是按照什么升序排列，如果是降序排列，将lhs和rhs位置交换即可
                                    return lhs.getCkd_Value() - rhs.getCkd_Value();
                                }
                            });
                            // Finds the first entry whose value equals mType, parsed as an
                            // integer, so mType must be a decimal number string. With sorted
                            // values 1, 2, 3 and mType "2", the loop stops at i=1. Only the value
                            // and the start and end prices are copied into a new bean. With no
                            // match, priceList ends empty.
                            for (int i = 0; i < classifyList.size(); i++) {
                                priceList.clear();
                                if (!(classifyList.get(i).getCkd_Value() == Integer.parseInt(mType))) {
                                    continue;
                                }
                                priceList.add(0, new StylistDetailBean.ObjBean.ClassIfyBean());
                                priceList.get(0).setCkd_Value(classifyList.get(i).getCkd_Value());
                                priceList.get(0).setCkd_startprice(classifyList.get(i).getCkd_startprice());
                                priceList.get(0).setCkd_endprice(classifyList.get(i).getCkd_endprice());
                                break;
                            }
                            // A new adapter is built on every load, including each one from
                            // onResume.
                            StylistPricesAdapter mAdapter = new StylistPricesAdapter(StylistMoreActivity.this, priceList);
                            moreRecyclerview.setAdapter(mAdapter);
                        }
                    }
                });
            }
        }).start();
    }

    public void setHeight(final int maxlines, final int LineCount) {
        // Works through an Animation lasting 1000 ms whose applyTransformation sets maxLines on
        // every frame. A LineCount at or below maxlines gives maxlines, so setHeight(5, 5) shows 5
        // lines. A larger value gives the view's own current line count. interpolatedTime is not
        // used, so every frame applies the same limit.
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (LineCount < maxlines) {
                    mTvStylistText.setMaxLines(maxlines);
                } else if (maxlines == LineCount) {
                    mTvStylistText.setMaxLines(maxlines);
                } else {
                    mTvStylistText.setMaxLines(mTvStylistText.getLineCount());
                }
            }
        };
        animation.setDuration(1000);
        mTvStylistText.startAnimation(animation);
    }

    /**
     * Receives every tap bound by the ViewBinder and branches on the view id. Actions that need a
     * signed-in user check the stored token first and open TelephoneActivity when it is empty.
     */
    @OnClick({R.id.stylist_more_share, R.id.tv_stylist_text,
            R.id.more_tv_evaluate, R.id.stylist_more_talkmore, R.id.look_more_talk, R.id.look_normal_talk, R.id.stylist_normal_talkmore,//查看更多留言、留言
            R.id.stylist_layout_back, R.id.stylist_layout_consult,
            R.id.stylist_layout_collect, R.id.stylist_layout_quote, R.id.iv_stylist_share, R.id.stylist_more_pic_layout,
            R.id.stylist_more_up_layout, R.id.stylist_more_focus})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stylist_more_focus:
                // The token is read fresh at tap time. With a token the tap opens
                // ObtainOfferActivity, otherwise TelephoneActivity.
                String token = SpUtil.getString(this, ContentUtil.TOKEN_VALUE);
                if (!TextUtils.isEmpty(token)) {
                    startActivity(new Intent(this, ObtainOfferActivity.class));
                } else {
                    startActivity(new Intent(this, TelephoneActivity.class));
                }
                break;
            // The picture header, the compact header and the back layout all leave the page.
            case R.id.stylist_more_pic_layout:
            case R.id.stylist_more_up_layout:
                onBackPressed();
                break;
            case R.id.stylist_layout_back:
                onBackPressed();
                break;
            // Nothing happens on tap; the introduction's swipe is handled by the touch listener
            // set in init.
            case R.id.tv_stylist_text:
                break;
            case R.id.more_tv_evaluate:
                String evatoken = SpUtil.getString(getApplication(), ContentUtil.TOKEN_VALUE);
                if (!TextUtils.isEmpty(evatoken)) {
                    // The evaluation screen receives the stylist id.
                    Intent intent = new Intent(this, EvaluateStylistActivity.class);
                    intent.putExtra("id", mId);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, TelephoneActivity.class));
                }
                break;
            case R.id.stylist_more_share://分享
            case R.id.iv_stylist_share:
                // The share link is SHARESHEJISHIURL followed by mId. The dialog closes when a
                // share completes; after an error or a cancel it stays open.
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
            case R.id.stylist_layout_consult://在线咨询
                startActivity(new Intent(this, TipAdvisoryActivity.class));
                break;
            case R.id.stylist_layout_collect://关注
                // The follow request sends ckcwType "2" and worksId mId. The Authorization header
                // uses mToken as read during the last load, while the sign-in check below reads
                // the token again.
                mFocusMap = new HashMap<>();
                mFocusMap.put("ckcwType", "2");
                mFocusMap.put("worksId", mId);
                mHeadMap = new HashMap<>();
                mHeadMap.put("Authorization", mToken);
                String tokens = SpUtil.getString(this, ContentUtil.TOKEN_VALUE);
                if (!TextUtils.isEmpty(tokens)) {
                    // The button text flips as soon as the request is sent, but ckwStatus changes
                    // only when the reply's status is the string "200". It becomes 1 after a
                    // follow and 0 after an unfollow.
                    if (ckwStatus == 0) {
                        mTvStylistCollect.setText(R.string.no_focus);
                        mTvStylistCollect.setTextColor(getResources().getColor(R.color.colorservicergbg));
                        OkHttpUtils.post().url(CollectURL).headers(mHeadMap).params(mFocusMap).build()
                                .execute(new Callback() {
                                    @Override
                                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                                        String string = response.body().string();
                                        final JSONObject jsonObject = new JSONObject(string);
                                        ThreadUtils.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (jsonObject.opt("status").equals("200")) {
                                                    VibratorUtil.Vibrate(StylistMoreActivity.this, 100);
                                                    ckwStatus = 1;
                                                }
                                            }
                                        });
                                        return null;
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                    }

                                    @Override
                                    public void onResponse(Object response, int id) {
                                    }
                                });
                    } else {
                        mTvStylistCollect.setText(R.string.focus);
                        mTvStylistCollect.setTextColor(getResources().getColor(R.color.color_text_selected));
                        OkHttpUtils.post().url(CancelCollectURL).headers(mHeadMap).params(mFocusMap).build()
                                .execute(new Callback() {
                                    @Override
                                    public Object parseNetworkResponse(Response response, int id) throws
                                            Exception {
                                        String string = response.body().string();
                                        final JSONObject jsonObject = new JSONObject(string);
                                        ThreadUtils.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (jsonObject.opt("status").equals("200")) {
                                                    VibratorUtil.Vibrate(StylistMoreActivity.this, 100);
                                                    ckwStatus = 0;
                                                }
                                            }
                                        });
                                        return null;
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                    }

                                    @Override
                                    public void onResponse(Object response, int id) {
                                    }
                                });
                    }
                } else {
                    startActivity(new Intent(this, TelephoneActivity.class));
                }
                break;
            case R.id.stylist_layout_quote://填写报价单
                // Permissions are requested before the token check, so they are asked for even
                // when the tap then goes to TelephoneActivity.
                PermissionsUtil.checkAndRequestPermissions(this);
                String is_tokens = SpUtil.getString(this, ContentUtil.TOKEN_VALUE);
                if (!TextUtils.isEmpty(is_tokens)) {
                    startActivity(new Intent(this, HBZhuangxiuBaojiaActivity.class));
                } else {
                    startActivity(new Intent(this, TelephoneActivity.class));
                }
                break;
            case R.id.stylist_more_talkmore://查看更多留言
            case R.id.look_more_talk://查看更多留言
                // See more: the list is reloaded with PAGMAX, and the layouts swap so the "back to
                // normal" control is shown.
                initEvaluate(PAGNOW, PAGMAX);
                mMoreEvaluateLayout.setVisibility(View.GONE);
                mNormalEvaluateLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.look_normal_talk:
            case R.id.stylist_normal_talkmore:
                // The reverse swap: the list is reloaded with PAGNUM and the "see more" control is
                // shown again.
                initEvaluate(PAGNOW, PAGNUM);
                mMoreEvaluateLayout.setVisibility(View.VISIBLE);
                mNormalEvaluateLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the ViewBinder's unbind, which has nothing to clear because bind stores no fields.
        ButterKnife.unbind(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Reloads the profile and the evaluations each time the page returns to the front. On
        // first launch this follows onCreate, so both loads run twice.
        super.onResume();
        getData();
        initEvaluate(PAGNOW, PAGNUM);
    }
}
