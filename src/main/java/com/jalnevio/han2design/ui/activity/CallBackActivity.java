/*
 * Lets a user submit a callback reservation with a phone number, a name and a sex. onCreate binds
 * the views, reads the token once and starts getData, which fetches saved reservation info on a
 * background thread and fills the form on the UI thread. The radio group listener keeps sex at 1
 * or 2. The save click validates the input and calls saveCallBack, which posts the form and closes
 * the screen when the reply status is "200".
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.CallBackBean;
import com.jalnevio.han2design.cachemanager.LoadData;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.StringUtils;
import com.jalnevio.han2design.utils.ThreadUtils;
import com.jalnevio.han2design.utils.ToastUtil;
import com.jalnevio.han2design.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class CallBackActivity extends BaseActivity {

    @Bind(R.id.callback_back)
    ImageView callbackBack;
    @Bind(R.id.callback_save)
    TextView callbackSave;
    @Bind(R.id.callback_phone)
    EditText callbackPhone;
    @Bind(R.id.callback_username)
    EditText callbackUsername;
    @Bind(R.id.callback_men)
    RadioButton callbackMen;
    @Bind(R.id.callback_women)
    RadioButton callbackWomen;
    @Bind(R.id.callback_sex)
    RadioGroup callbackSex;
    @Bind(R.id.callback_layout)
    RelativeLayout callbackLayout;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;
    private InputMethodManager mInputMethodManager;
    private Map<String, String> mHeader;
    private Map<String, String> mCallBack;
    /**
     * 1 means men and 2 means women, following the radio listener; it stays 1 until the user or
     * the loaded data checks a button.
     */
    private int sex = 1;
    private String mToken;
    private Map<String, String> mLoadHeader;
    /**
     * The first URL loads the saved reservation and the second saves one.
     */
    private String getCallBackUrl = ContentUtil.BASE_URL + "getxxddUserRvInfo.do";
    private String CallBackUrl = ContentUtil.BASE_URL + "saveKfigureReservation.do";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_back);
        // Must follow setContentView, because binding looks the views up in the content; the bound
        // fields are null before this line.
        ButterKnife.bind(this);
        // Read once here. saveCallBack sends this value, not a fresh read.
        mToken = SpUtil.getString(this, ContentUtil.TOKEN_VALUE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        callbackSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves sex unchanged.
                switch (checkedId) {
                    case R.id.callback_men:
                        sex = 1;
                        break;
                    case R.id.callback_women:
                        sex = 2;
                        break;
                }
            }
        });
        // Runs after the listener is installed, so the check() calls made from loaded data also
        // update sex through it.
        getData();
    }

    private void getData() {
        // Read again for the Authorization header, while mToken from onCreate is passed as the
        // last postBeanData argument; both come from the same key.
        final String token = SpUtil.getString(this, ContentUtil.TOKEN_VALUE);
        mLoadHeader = new HashMap<>();
        mLoadHeader.put("Authorization", token);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final CallBackBean mCallBackBean = LoadData.getInstance().postBeanData(getCallBackUrl, CallBackBean.class, mLoadHeader, mToken);
                // A null bean or a null obj leaves the form blank and shows no message.
                if (mCallBackBean == null || mCallBackBean.getObj() == null) {
                    return;
                }
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                        callbackPhone.setText(mCallBackBean.getObj().getCkr_phone());
                        callbackUsername.setText(mCallBackBean.getObj().getCkr_user_name());
                        // An empty sex value leaves the radio selection as it is; "1" selects men
                        // and any other number selects women.
                        if (!TextUtils.isEmpty(mCallBackBean.getObj().getCkr_sex()))
                            if (Integer.parseInt(mCallBackBean.getObj().getCkr_sex()) == 1) {
                                callbackSex.check(R.id.callback_men);
                            } else {
                                callbackSex.check(R.id.callback_women);
                            }
                    }
                });

            }
        }).start();
    }

    @OnClick({R.id.callback_back, R.id.callback_save, R.id.callback_women, R.id.callback_sex})
    public void onClick(View view) {
        // The women and sex ids listed above fall through this switch, so clicks on them do
        // nothing here.
        switch (view.getId()) {
            case R.id.callback_back:
                finish();
                break;
            case R.id.callback_save:
                String phone = callbackPhone.getText().toString();
                String username = callbackUsername.getText().toString();
                // The hint lists each failing part. For example, an invalid phone and an empty
                // name append both string resources, while a valid phone with an empty name
                // appends only the name resource.
                if (!StringUtils.isMobileNum(phone) || TextUtils.isEmpty(username)) {
                    ToastUtil.showToast("请输入正确的" + (!StringUtils.isMobileNum(phone) ? getString(R.string.phone) : "") + (TextUtils.isEmpty(username) ? getString(R.string.chenghu) : ""));
                    return;
                }
                saveCallBack(phone, username, sex);
                break;
        }
    }

    public void saveCallBack(String phone, String username, int sex) {
        mHeader = new HashMap<>();
        mHeader.clear();
        // When no token is currently stored, an empty Authorization header is sent.
        if (TextUtils.isEmpty(SpUtil.getString(this, ContentUtil.TOKEN_VALUE))) {
            mHeader.put("Authorization", "");
        } else {
            mHeader.put("Authorization", mToken);
        }
        // The params map is rebuilt on each save, so no values from an earlier attempt remain.
        mCallBack = new HashMap<>();
        mCallBack.clear();
        mCallBack.put("ckr_phone", phone);
        mCallBack.put("ckr_user_name", username);
        mCallBack.put("ckr_sex", String.valueOf(sex));
        OkHttpUtils.post().url(CallBackUrl).headers(mHeader).params(mCallBack).build().execute(new com.zhy.http.okhttp.callback.Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                final JSONObject jsonObject = new JSONObject(string);

                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts as success only when status equals the string "200". Anything
                        // else, a missing status too, shows the network hint.
                        if ("200".equals(jsonObject.opt("status"))) {
                            finish();
                            ToastUtil.showToast("预约成功");
                        } else {
                            ToastUtil.showToast("请检查网络设置");
                        }
                    }
                });

                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport errors are only logged; the user sees no toast in this case.
                Log.e("TAG", "GET" + e.toString());
            }

            @Override
            public void onResponse(Object response, int id) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        // Hides the keyboard using the phone field's window token before super.onDestroy tears the
        // window down.
        mInputMethodManager.hideSoftInputFromWindow(callbackPhone.getWindowToken(), 0);
        super.onDestroy();
    }

}
