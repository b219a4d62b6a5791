/*
 * Screen where a user fills in a quote request (city, business type, phone, area size, name and
 * sex) and submits it to the server. onCreate binds the views, fills in the city from the device
 * location and starts a background fetch of the user's earlier saved request, whose answer
 * overwrites the form on the UI thread. City and type are picked in CityActivity, opened for a
 * result with request codes 1 and 2 and copied back in onActivityResult. Save checks the form in
 * upData, posts it with the stored token, and on status "200" opens GetQuotesActivity with the raw
 * JSON reply.
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.ObtainOfferBean;
import com.jalnevio.han2design.bean.VFcodeBean;
import com.jalnevio.han2design.cachemanager.LoadData;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.LocationUtils;
import com.jalnevio.han2design.utils.PermissionsUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.StringUtils;
import com.jalnevio.han2design.utils.ThreadUtils;
import com.jalnevio.han2design.utils.ToastUtil;
import com.jalnevio.han2design.utils.TypenName;
import com.jalnevio.han2design.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The form's state lives in the bound views. The private fields below are mostly copies taken from
 * those views when saving or when a picker returns.
 */
public class ObtainOfferActivity extends BaseActivity {
    @Bind(R.id.obtain_delete)
    ImageView obtainDelete;
    @Bind(R.id.obtain_title)
    TextView obtainTitle;
    @Bind(R.id.obtain_save)
    TextView obtainSave;
    @Bind(R.id.obtain_tv_city)
    TextView obtainTvCity;
    @Bind(R.id.obtain_iv_city)
    ImageView obtainIvCity;
    @Bind(R.id.obtain_city_layout)
    RelativeLayout obtainCityLayout;
    @Bind(R.id.obtain_tv_type)
    TextView obtainTvType;
    @Bind(R.id.obtain_iv_type)
    ImageView obtainIvType;
    @Bind(R.id.obtain_type_layout)
    RelativeLayout obtainTypeLayout;
    @Bind(R.id.obtain_et_phone)
    EditText obtainEtPhone;
    @Bind(R.id.obtain_phone_layout)
    RelativeLayout obtainPhoneLayout;
    @Bind(R.id.obtain_et_areas)
    EditText obtainEtAreas;
    @Bind(R.id.obtain_iv_areas)
    TextView obtainIvAreas;
    @Bind(R.id.obtain_areas_layout)
    RelativeLayout obtainAreasLayout;
    @Bind(R.id.obtain_et_username)
    EditText obtainEtUsername;
    @Bind(R.id.obtain_bg)
    View obtainBg;
    @Bind(R.id.obtain_rb_wnmen)
    RadioButton obtainRbWnmen;
    @Bind(R.id.obtain_rb_men)
    RadioButton obtainRbMen;
    @Bind(R.id.obtain_rg_sex)
    RadioGroup obtainRgSex;
    @Bind(R.id.obtain_button_layout)
    LinearLayout obtainButtonLayout;
    @Bind(R.id.obtain_offer_layout)
    RelativeLayout obtainOfferLayout;
    /**
     * Set in upData from the city text view, and sent as both the province and the city parameter.
     */
    private String city;
    private String mProgram;
    private String mProvince;
    private String mCity;
    private InputMethodManager mInputMethodManager;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;
    /**
     * Sex code sent as ckd_sex. It starts at 1 (men) until the radio group reports a change; women
     * is 2.
     */
    private int sex = 1;
    private String mPhoneNumber;
    private String mAreaSize;
    private String mName;
    /**
     * Business type key looked up from the type label. 0 means nothing is chosen, and upData will
     * not submit while it is 0.
     */
    private int type = 0;
    private Map<String, String> mVFcodePost;
    private VFcodeBean mVFcodeBean;
    private String mVfcode;
    private String mToken;
    /**
     * Both endpoints are built once from ContentUtil.BASE_URL when the instance is created, so
     * changing the base changes both.
     */
    private String getObtainOfferUrl = ContentUtil.BASE_URL
            + "getxxddUserDemand.do";
    private String OfferUrl = ContentUtil.BASE_URL + "saveDemand.do";
    private Map<String, String> mObtainOffer;
    private Map<String, String> mHeader;
    private Map<String, String> mOfferMap;
    private String mNumber;
    private String mCurrentProgram;

    /**
     * The order matters: ButterKnife.bind must follow setContentView, and the listeners and data
     * fetch below use the bound fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obtain_offer);
        ButterKnife.bind(this);
        PermissionsUtil.checkAndRequestPermissions(this);
        // Token read once here. It is used as the Authorization header on save and passed to
        // LoadData in the fetch.
        mToken = SpUtil.getString(this, ContentUtil.TOKEN_VALUE);
        // Asks the window to show the soft keyboard when the activity appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The location callback and the saved-request fetch both write obtainTvCity. Whichever
        // result lands last is what the user sees and what upData later sends.
        LocationUtils.loadLocation(ObtainOfferActivity.this, new LocationUtils.Callback() {
            @Override
            public void callback(Object accountInfo) {
                // An empty location string falls back to the city_shanghai resource.
                if (TextUtils.isEmpty(accountInfo.toString())) {
                    obtainTvCity.setText(R.string.city_shanghai);
                } else {
                    // Drops the last character of the located name: a five-character string is
                    // shown as its first four.
                    String cityName = accountInfo.toString().substring(0, accountInfo.toString().length() - 1);
                    obtainTvCity.setText(cityName);
                }
            }
        });

        // Keeps sex in step with the radio group. This also fires when the fetch calls
        // obtainRgSex.check, so a loaded "2" sets sex to 2.
        obtainRgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.obtain_rb_men:
                        sex = 1;
                        break;
                    case R.id.obtain_rb_wnmen:
                        sex = 2;
                        break;
                }
            }
        });
        // Started last, so the saved data can overwrite the location-based city set above if it
        // arrives later.
        getObtainOferData();

    }

    /**
     * 获取用户报价详情
     */
    private void getObtainOferData() {
        // Re-reads the token into a map that goes to LoadData together with mToken. Both come from
        // the same SpUtil key.
        String token = SpUtil.getString(this, ContentUtil.TOKEN_VALUE);
        mObtainOffer = new HashMap<>();
        mObtainOffer.put("Authorization", token);
        // The network call runs on a plain background thread. Only the view updates are posted
        // back through Utils.runOnUIThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ObtainOfferBean offerBean = LoadData.getInstance().postBeanData(getObtainOfferUrl, ObtainOfferBean.class, mObtainOffer, mToken);
                // A null bean or a missing obj leaves the form as it is, with no message to the
                // user.
                if (offerBean != null && offerBean.getObj() != null) {
                    Utils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            obtainTvCity.setText(offerBean.getObj().getCkd_province());
                            // The stored type code is parsed to an int and turned back into its
                            // label through TypenName. upData later reverses this with
                            // getKeyByValue, so the label must round-trip.
                            obtainTvType.setText(TypenName.getValueByKey(Integer.parseInt(offerBean.getObj().getCkd_type())));
                            obtainTvType.setTextColor(getResources().getColor(R.color.color_clear));
                            obtainEtPhone.setText(offerBean.getObj().getCkd_phone());
                            // The area value goes through StringUtils.toIntString before display.
                            obtainEtAreas.setText(StringUtils.toIntString(offerBean.getObj().getCkd_acreage()));
                            obtainEtUsername.setText(offerBean.getObj().getCkd_name());
                            // An empty sex keeps the default radio state. Code 1 selects men, and
                            // any other non-empty value selects women.
                            if (!TextUtils.isEmpty(offerBean.getObj().getCkd_sex())) {
                                if (Integer.parseInt(offerBean.getObj().getCkd_sex()) == 1) {
                                    obtainRgSex.check(R.id.obtain_rb_men);
                                } else {
                                    obtainRgSex.check(R.id.obtain_rb_wnmen);
                                }
                            }
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * One handler for the six click targets that the generated binder wires with debouncing
     * listeners.
     */
    @OnClick({R.id.obtain_delete, R.id.obtain_city_layout, R.id.obtain_type_layout, R.id.obtain_rb_men, R.id.obtain_rb_wnmen, R.id.obtain_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.obtain_delete:
                this.onBackPressed();
                break;
            case R.id.obtain_save:
                upData();
                break;
            case R.id.obtain_city_layout:
                showCity();
                break;
            case R.id.obtain_type_layout:
                showProgram();
                break;
            // Tapping a sex button dismisses the keyboard, using the phone field's window token,
            // so it does not cover the form.
            case R.id.obtain_rb_men:
                obtainEtUsername.setClickable(false);
                mInputMethodManager.hideSoftInputFromWindow(obtainEtPhone.getWindowToken(), 0);
                break;
            case R.id.obtain_rb_wnmen:
                obtainEtUsername.setClickable(false);
                mInputMethodManager.hideSoftInputFromWindow(obtainEtPhone.getWindowToken(), 0);
                break;
        }
    }

    /**
     * Reads every field fresh from the views. Only the phone, area, name and type are checked
     * before the request is built.
     */
    public void upData() {
        mPhoneNumber = obtainEtPhone.getText().toString();
        mAreaSize = obtainEtAreas.getText().toString();
        mName = obtainEtUsername.getText().toString();
        city = obtainTvCity.getText().toString();
        // An empty type label yields type 0, which fails the check below.
        if (TextUtils.isEmpty(obtainTvType.getText())) {
            type = 0;
        } else {
            type = TypenName.getKeyByValue(obtainTvType.getText().toString());
        }
        // The toast appends one label per failing field. With an invalid phone and an empty name,
        // for example, it shows the prefix followed by the phone and chenghu labels and nothing
        // else.
        if (!StringUtils.isMobileNum(mPhoneNumber) || TextUtils.isEmpty(mAreaSize) || TextUtils.isEmpty(mName) || type == 0) {
            ToastUtil.showToast("请输入正确的"
                    + (!StringUtils.isMobileNum(mPhoneNumber) ? getString(R.string.phone) : "")
                    + (TextUtils.isEmpty(mAreaSize) ? getString(R.string.areasize) : "")
                    + (TextUtils.isEmpty(mName) ? getString(R.string.chenghu) : "")
                    + (type == 0 ? getString(R.string.yetai) : ""));
        } else {
            mHeader = new HashMap<>();
            mHeader.clear();
            mHeader.put("Authorization", mToken);
            mOfferMap = new HashMap<>();
            mOfferMap.clear();
            // Both location keys carry the same city text.
            mOfferMap.put("ckd_province", city);
            mOfferMap.put("ckd_city", city);
            mOfferMap.put("ckd_acreage", mAreaSize);
            mOfferMap.put("ckd_sex", sex + "");
            mOfferMap.put("ckd_name", mName);
            mOfferMap.put("ckd_type", type + "");
            mOfferMap.put("ckd_phone", mPhoneNumber);
            // The result is handled inside parseNetworkResponse, which returns null, so onResponse
            // receives nothing useful and stays empty.
            OkHttpUtils.post().url(OfferUrl).headers(mHeader).params(mOfferMap).build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    final String json = response.body().string();
                    final JSONObject jsonObject = new JSONObject(json);
                    Runnable run = new Runnable() {

                        @Override
                        public void run() {
                            // Only a status value equal to the string "200" counts as success. Any
                            // other reply shows the network-settings toast.
                            if (jsonObject.opt("status").equals("200")) {
                                Intent intent = new Intent(ObtainOfferActivity.this, GetQuotesActivity.class);
                                // The reply is passed on as the raw JSON string, so
                                // GetQuotesActivity parses it again.
                                intent.putExtra("jsonObject", json);
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast("请检查网络设置");
                            }
                        }
                    };
                    // startActivity and the toast are posted through ThreadUtils.runOnMainThread
                    // rather than called from the parse callback directly.
                    ThreadUtils.runOnMainThread(run);
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Request failures are only logged; the user gets no toast on this path.
                    Log.e("TAG", "GET" + e.toString());

                }

                @Override
                public void onResponse(Object response, int id) {

                }
            });
        }
    }


    /**
     * 弹出对话框
     */
    private void showProgram() {
        // Both pickers open CityActivity. The "dialog" extra selects the list, and the request
        // code tells the results apart: 2 for the business type, 1 for the city.
        Intent intent = new Intent(ObtainOfferActivity.this, CityActivity.class);
        intent.putExtra("dialog", "program");
        this.startActivityForResult(intent, 2);
        this.overridePendingTransition(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out);

    }

    /**
     * Request code 1 is matched with result code 1 in onActivityResult.
     */
    private void showCity() {
        Intent intent = new Intent(ObtainOfferActivity.this, CityActivity.class);
        intent.putExtra("dialog", "address");
        this.startActivityForResult(intent, 1);
        this.overridePendingTransition(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out);

    }

    /**
     * Each branch needs both the request code and CityActivity's result code to match, so other
     * result codes, such as a cancel, leave the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1 && requestCode == 1) {

            mProvince = data.getStringExtra("province");
            mCity = data.getStringExtra("city");
            // With no city extra the province name is shown; otherwise the city wins.
            if (mCity == null) {
                obtainTvCity.setText(mProvince);
            } else {
                obtainTvCity.setText(mCity);
            }
        }
        // The type label turns black here, where the fetch had set it to color_clear, so a picked
        // type is drawn differently from a loaded one.
        if (resultCode == 3 && requestCode == 2) {
            mProgram = data.getStringExtra("program");
            obtainTvType.setText(mProgram);
            obtainTvType.setTextColor(getResources().getColor(R.color.color_text_black));
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard before the base teardown, using the name field's window token.
        mInputMethodManager.hideSoftInputFromWindow(obtainEtUsername.getWindowToken(), 0);
        super.onDestroy();
    }

    /**
     * Adds nothing to the base behaviour. The delete button calls it to close the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
