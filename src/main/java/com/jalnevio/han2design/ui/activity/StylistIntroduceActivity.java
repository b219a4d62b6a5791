/*
 * Shows a designer's profile, selected by the "id" and "type" intent extras. getNetDatas posts
 * them to the detail endpoint with the stored token as the Authorization header, parses the JSON
 * on the callback thread and fills the views on the main thread. The follow button flips
 * mCkwStatus through the save or quit endpoint and then reloads the profile. Other taps open the
 * detail page, the "more" page or the phone-login page, or close the screen. A swipe to the right
 * or the back key closes the screen with a slide animation.
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.StylistDetailBean;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.GsonUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.StringUtils;
import com.jalnevio.han2design.utils.ThreadUtils;
import com.jalnevio.han2design.utils.ToastUtil;
import com.jalnevio.han2design.utils.TypenName;
import com.jalnevio.han2design.utils.VibratorUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.jalnevio.han2design.view.HorizontalActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class StylistIntroduceActivity extends HorizontalActivity{
    private StylistDetailBean mStylistDetailBean;
    private TextView mStylistDetailName;
    private TextView mStylistDetailAge;
    private TextView mStylistDetailFocus;
    private TextView mStylistLookDetail;
    private TextView mStylistDetailPrice;
    private TextView mStylistDetailTypename;
    private TextView mStylistDetailCollect;
    private TextView mStylistDetailLook;
    private TextView mTextView;
    private TextView mStylistDetailTalk;
    private ImageView mStylistDetailDelete;
    private CircleImageView mStylistDetailCiv;
    private ImageView mChatIconCollect;
    private LinearLayout mStylistLayoutLlshow;
    private RelativeLayout mstylistConsultLayout;
    private String mToken;
    private String mId;
    private String mType;
    /**
     * Follow state from the server: 0 means not followed and shows R.string.focus, and any other
     * value shows R.string.no_focus. A successful save or quit request also sets it locally to 1
     * or 0.
     */
    private int mCkwStatus;
    private Map<String, String> mStylistPost;
    private Map<String, String> mFocusMap;
    private Map<String, String> mHeadMap;
    /**
     * startX is the x of the last ACTION_DOWN and endX the latest x, both in whole pixels, used by
     * onTouchEvent to detect a right swipe.
     */
    private int startX;
    private int endX;
    /**
     * Each successful load replaces this list with the server's price categories.
     */
    private List<StylistDetailBean.ObjBean.ClassIfyBean> mClassIfyList = new ArrayList<>();
    private Boolean collection = true;
    /**
     * Profile endpoint; the save and quit endpoints below share its base URL, and all three take
     * form-encoded POST parameters.
     */
    protected String StylistDetailURL = ContentUtil.BASE_URL + "queryDesignerDetail.do";
    //收藏链接
    protected String CollectURL = ContentUtil.BASE_URL + "saveWorks.do";
    //取消收藏链接
    protected String CancelCollectURL = ContentUtil.BASE_URL + "quitWorks.do";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are found by id below rather than through ButterKnife fields, because the
        // binder for this class only attaches click listeners.
        setContentView(R.layout.fragment_stylist_introduce);
        mTextView = (TextView) findViewById(R.id.textView);
        mStylistDetailCiv = (CircleImageView) findViewById(R.id.stylist_detail_civ);
        mstylistConsultLayout = (RelativeLayout) findViewById(R.id.stylist_consult_layout);
        mStylistDetailName = (TextView) findViewById(R.id.stylist_detail_name);
        mStylistDetailAge = (TextView) findViewById(R.id.stylist_detail_age);
        mStylistDetailFocus = (TextView) findViewById(R.id.stylist_detail_focus);
        mStylistLookDetail = (TextView) findViewById(R.id.stylist_look_detail);
        mStylistDetailPrice = (TextView) findViewById(R.id.stylist_detail_price);
        mStylistDetailTypename = (TextView) findViewById(R.id.stylist_tv_typename);
        mStylistDetailTalk = (TextView) findViewById(R.id.stylist_detail_talk);
        mStylistDetailLook = (TextView) findViewById(R.id.stylist_detail_look);
        mStylistDetailCollect = (TextView) findViewById(R.id.stylist_detail_collect);
        mChatIconCollect = (ImageView) findViewById(R.id.chat_icon_collect);
        mStylistDetailDelete = (ImageView) findViewById(R.id.iv_delete);
        mStylistLayoutLlshow = (LinearLayout) findViewById(R.id.stylist_detail_llshow);
        mToken = SpUtil.getString(this.getApplication(),ContentUtil.TOKEN_VALUE);
        // Adds the debounced click listeners for the eight ids named in @OnClick. It must come
        // after setContentView so that the views exist.
        ButterKnife.bind(this);
        // onResume also calls getNetDatas, so a newly created screen sends the profile request
        // twice.
        getNetDatas();
    }
    /**
     * Sends cku_id and ckc_type from the intent, then fills the views from the reply. Each call
     * re-reads the extras and the token, so a login made in another screen takes effect on the
     * next reload.
     */
    private void getNetDatas() {
        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
        mType = intent.getStringExtra("type");
        mStylistPost = new HashMap<>();
        mStylistPost.put("cku_id",mId);
        mStylistPost.put("ckc_type",mType);
        // The "type" extra must be a decimal integer string, because Integer.valueOf throws on
        // null or on other text. The same string is also sent as ckc_type.
        mStylistDetailTypename.setText(TypenName.getValueByKey(Integer.valueOf(mType)));
        Map<String,String> mHeader = new HashMap<>();
        mToken = SpUtil.getString(this,ContentUtil.TOKEN_VALUE);
        // With no token, an Authorization header with an empty value is still sent.
        if(!TextUtils.isEmpty(mToken)){
            mHeader.put("Authorization",mToken);
        }else {
            mHeader.put("Authorization","");
        }
        // All work happens in parseNetworkResponse. It returns null, so the empty onResponse gets
        // nothing to handle.
        OkHttpUtils.post().url(StylistDetailURL).headers(mHeader).params(mStylistPost).build().execute(
                new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        final String json = response.body().string();
                        final JSONObject jsonObject = new JSONObject(json);
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The status must be the string "200"; a numeric 200 in the JSON
                                // is an Integer and does not match, and any other status leaves
                                // the views as they were.
                                if(jsonObject.opt("status").equals("200")){
                                    // The raw text is parsed a second time, now into the bean,
                                    // because org.json was only used for the status check.
                                    mStylistDetailBean = GsonUtil.parseJsonToBean(json, StylistDetailBean.class);
                                    if (mStylistDetailBean!=null&&mStylistDetailBean.getObj()!=null){
                                        Glide.with(StylistIntroduceActivity.this.getApplication())
                                                .load(mStylistDetailBean.getObj().getCkf_url())
                                                .error(R.mipmap.myfragment_deflut)
                                                .into(mStylistDetailCiv);
                                        mTextView.setText(mStylistDetailBean.getObj().getCku_introduce());
                                        // The year value and the R.string.stylist_age suffix are
                                        // joined with no space between them.
                                        mStylistDetailAge.setText(mStylistDetailBean.getObj().getCku_year()+getResources()
                                                .getString(R.string.stylist_age));
                                        mStylistDetailName.setText(mStylistDetailBean.getObj().getCm_Name());
                                        mStylistDetailAge.setBackgroundResource(R.drawable.shape_deflut_bg);
                                        // Label, one space, then the count, for example the
                                        // collnum label followed by " 12".
                                        mStylistDetailCollect.setText(getResources().getString(R.string.stylist_collnum)+" "+mStylistDetailBean.getObj().getCku_works());
                                        mStylistDetailLook.setText(getResources().getString(R.string.stylist_look)+" "+mStylistDetailBean.getObj().getCku_browse());
                                        mCkwStatus = mStylistDetailBean.getObj().getCkwStatus();
                                        // Both states use white text; only the label differs.
                                        if(mCkwStatus==0){
                                            mStylistDetailFocus.setText(R.string.focus);
                                            mStylistDetailFocus.setTextColor(getResources().getColor(R.color.colorWhite));
                                        }else{
                                            mStylistDetailFocus.setText(R.string.no_focus);
                                            mStylistDetailFocus.setTextColor(getResources().getColor(R.color.colorWhite));
                                        }
                                        // The old list is cleared and then its reference is
                                        // replaced by the server's list.
                                        mClassIfyList.clear();
                                        mClassIfyList = mStylistDetailBean.getObj().getClassIfy();
                                        if (mClassIfyList.size()!=0){
                                            // Each pass overwrites the same TextView, so only the
                                            // last category's range is shown. For two entries,
                                            // 100–200 then 300–500, the text ends up as "¥  " plus
                                            // the formatted 300, " ~ ", and the formatted 500.
                                            for (int i = 0; i < mClassIfyList.size(); i++) {
                                                mStylistDetailPrice.setText("¥  "+ StringUtils.formateNumString(mClassIfyList.get(i).getCkd_startprice())+" ~ "+StringUtils
                                                        .formateNumString(mClassIfyList.get(i).getCkd_endprice())
                                                );
                                            }
                                        }else {
                                            // An empty category list shows a fixed zero price.
                                            mStylistDetailPrice.setText("¥ 0 ");
                                        }
                                    }else {
                                        // This toast appears only when the status is "200" but the
                                        // bean or its obj is missing.
                                        ToastUtil.showToast("网络异常");
                                    }
                                }
                            }
                        });
                        return null;
                    }
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }
                    @Override
                    public void onResponse(Object o, int i) {
                    }
                }
        );
    }
    /**
     * All eight ids route here through the binder's debounced listeners, and the view id picks the
     * action.
     */
    @OnClick({ R.id.chat_icon_collect,
            R.id.stylist_detail_focus, R.id.stylist_look_detail, R.id.textView,
            R.id.stylist_detail_civ,R.id.stylist_detail_talk,R.id.stylist_detail_llshow,R.id.iv_delete})
        public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_icon_collect://点击收藏
            case R.id.stylist_detail_talk://点击我要聊聊
                // These two taps do something only when no token is stored, and then open the
                // phone-login screen. With a token, they fall through to break and nothing
                // happens.
                if(TextUtils.isEmpty(SpUtil.getString(this,ContentUtil.TOKEN_VALUE))){
                    startActivity(new Intent(this,TelephoneActivity.class));
                }
                break;
            case R.id.iv_delete:
                finish();
                break;
            case R.id.stylist_detail_civ:
            case R.id.stylist_detail_llshow:
            case R.id.textView:
                // The avatar, the intro row and the intro text all open the full detail page with
                // the same id and type.
                Intent intent = new Intent(this,StylistDetailActivity.class);
                intent.putExtra("id",mId);
                intent.putExtra("type",mType);
                startActivity(intent);
                overridePendingTransition(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out);
                break;
            case R.id.stylist_detail_focus://收藏作品
                // ckcwType "2" is sent with the designer id as worksId, to both the save and the
                // quit endpoint.
                mFocusMap = new HashMap<>();
                mFocusMap.put("ckcwType","2");
                mFocusMap.put("worksId",mId);
                mHeadMap = new HashMap<>();
                mHeadMap.put("Authorization",SpUtil.getString(this,ContentUtil.TOKEN_VALUE));
                // Without a token nothing is posted, and the login screen opens instead.
                if(!TextUtils.isEmpty(SpUtil.getString(this,ContentUtil.TOKEN_VALUE))){
                    // The label changes before the reply arrives. When mCkwStatus is 0 it shows
                    // no_focus while the save request runs. Otherwise it is set straight back to
                    // focus just below, and the quit request is sent.
                    mStylistDetailFocus.setText(R.string.no_focus);
                    mStylistDetailFocus.setTextColor(getResources().getColor(R.color.colorWhite));
                    if (mCkwStatus==0){
                        OkHttpUtils.post().url(CollectURL).headers(mHeadMap).params(mFocusMap).build().execute(
                                new Callback() {
                                    @Override
                                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                                        String string = response.body().string();
                                        final JSONObject jsonObject = new JSONObject(string);
                                        ThreadUtils.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // On "200", the state is flipped locally and the
                                                // profile is reloaded, so the label is then set from
                                                // the server's ckwStatus. On any other status the
                                                // label keeps the value set before the request.
                                                if (jsonObject.opt("status").equals("200")){
                                                    VibratorUtil.Vibrate(StylistIntroduceActivity.this,100);
                                                    mCkwStatus = 1;
                                                    getNetDatas();
                                                }
                                            }
                                        });
                                        return null;
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int i) {
                                        // Only transport failures show this toast. A non-"200"
                                        // reply gives no message at all.
                                        ToastUtil.showToast("请检查网络连接");
                                    }

                                    @Override
                                    public void onResponse(Object o, int i) {

                                    }
                                }
                        );
                    }else {
                        mStylistDetailFocus.setText(R.string.focus);
                        mStylistDetailFocus.setTextColor(getResources().getColor(R.color.colorWhite));
                        OkHttpUtils.post().url(CancelCollectURL).headers(mHeadMap).params(mFocusMap).build().execute(
                                new Callback() {
                                    @Override
                                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                                        String string = response.body().string();
                                        final JSONObject jsonObject = new JSONObject(string);
                                        ThreadUtils.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // It mirrors the save path: on success the state
                                                // becomes 0 and the profile is reloaded.
                                                if (jsonObject.opt("status").equals("200")){
                                                    VibratorUtil.Vibrate(StylistIntroduceActivity.this,100);
                                                    mCkwStatus = 0;
                                                    getNetDatas();
                                                }
                                            }
                                        });
                                        return null;
                                    }
                                    @Override
                                    public void onError(Call call, Exception e, int i) {
                                        ToastUtil.showToast("请检查网络连接");
                                    }

                                    @Override
                                    public void onResponse(Object o, int i) {

                                    }
                                }
                        );
                    }
                }else {
                    startActivity(new Intent(this,TelephoneActivity.class));
                }
                break;
            case R.id.stylist_look_detail:
                // It opens the "more" page with the same id and type, and without the slide
                // animation used for the detail page.
                Intent detail = new Intent(this,StylistMoreActivity.class);
                detail.putExtra("id",mId);
                detail.putExtra("type",mType);
                startActivity(detail);
                break;
        }
    }
    /**
     * An activity only gets touches that its child views did not consume, so swipes that start on
     * clickable views may not arrive here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取X坐标
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch starts with no move, so an earlier swipe's end counts no more.
            startX = endX = (int) event.getX();
        }
        // endX follows the finger, so the swipe is measured from the down point to the current
        // position.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            endX= (int) event.getX();
        }
        // a swipe to the right closes the page
        if(endX-startX>30){
            // A right move of more than 30 pixels closes the screen. For example, down at x=100
            // and a move to x=131 gives 31, which closes it, while a move to 130 gives 30, which
            // does not.
            finish();
            overridePendingTransition(R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out);
        }
        // The event is still passed to the base class whether or not the screen was closed.
        return super.onTouchEvent(event);
    }
    @Override
    public void onBackPressed() {
        // super already finishes the activity. The override after it replaces the default exit
        // animation with the slide pair that the swipe also uses.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, so follow state or login changes
        // made elsewhere show up.
        getNetDatas();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // It runs this class's binder unbind, which clears nothing because no fields are bound.
        ButterKnife.unbind(this);
    }
}
