/*
 * Shows a form where the user leaves a message with name, phone and sex, fills it from the server,
 * and posts it back. onCreate binds the views, reads the stored token, keeps the sex field in step
 * with the radio group, then starts getMessageCallback. That method fetches the saved entry on a
 * worker thread and fills the fields on the UI thread. Save validates the inputs in onClick, and
 * saveMessage then posts them with the token header, finishing only when the reply's status is
 * "200".
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.CallbackMessageBean;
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

public class CallbackMessageActivity extends BaseActivity {

    @Bind(R.id.callbackmessage_back)
    ImageView callbackmessageBack;
    @Bind(R.id.callbackmessage_save)
    TextView callbackmessageSave;
    @Bind(R.id.callbackmessage_message)
    EditText callbackmessageMessage;
    @Bind(R.id.callbackmessage_tell)
    EditText callbackmessageTell;
    @Bind(R.id.callbackmessage_username)
    EditText callbackmessageUsername;
    @Bind(R.id.rl_words_content)
    RelativeLayout activityCallbackMessage;
    @Bind(R.id.rg_editmydata_sex)
    RadioGroup rgEditmydataSex;
    private Map<String, String> mMessageCallBack;
    /**
     * Read once in onCreate and sent by the save request, which substitutes an empty header value
     * when it is null or empty.
     */
    private String mToken;
    private String getMessageCallbackUrl = ContentUtil.BASE_URL + "getxxddUserMessage.do";
    private String MessageUrl = ContentUtil.BASE_URL + "saveKfigureAdvice.do";

    private Map<String, String> mHeader;
    private Map<String, String> mMessage;
    private InputMethodManager mInputMethodManager;
    /**
     * Sex code sent with the message: 1 for the men button, 2 for the other. It starts at 1, so a
     * save with no button ever checked still sends 1.
     */
    private int sex=1;

    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callback_message);
        // Must follow setContentView, because binding looks the views up in the content just set;
        // every @Bind field is null before this call.
        ButterKnife.bind(this);
        mToken = SpUtil.getString(this, ContentUtil.TOKEN_VALUE);
        // Asks for the soft keyboard to show when the window gains focus; onDestroy hides it
        // again.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        rgEditmydataSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Ids other than the two buttons leave sex unchanged. RadioGroup.check also fires
                // this listener, so a button checked from fetched data updates sex as well.
                switch (i) {
                    case R.id.rb_editmydata_men:
                        sex=1;
                        break;
                    case R.id.rb_editmydata_wnmen:
                        sex=2;
                        break;
                }
            }
        });
        // Runs after the listener is set, so the button that the fetch checks also updates sex.
        getMessageCallback();
    }

    private void getMessageCallback() {
        // The token is read again here for the Authorization header, while mToken is passed
        // separately to postBeanData.
        String token = SpUtil.getString(this, ContentUtil.TOKEN_VALUE);
        //登录信息
        mMessageCallBack = new HashMap<>();
        mMessageCallBack.put("Authorization", token);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This call blocks, which is why it runs off the main thread. A null result, or a
                // result with no obj, leaves the form empty and shows nothing.
                final CallbackMessageBean mcallbackMessageBean = LoadData.getInstance().postBeanData(getMessageCallbackUrl, CallbackMessageBean.class, mMessageCallBack, mToken);
                if (null != mcallbackMessageBean && null != mcallbackMessageBean.getObj()) {
                    // Views may only be touched on the UI thread, so the fill is posted there.
                    Utils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            callbackmessageMessage.setText(mcallbackMessageBean.getObj().getCka_content());
                            callbackmessageUsername.setText(mcallbackMessageBean.getObj().getCka_username());
                            callbackmessageTell.setText(mcallbackMessageBean.getObj().getCka_phone());
                            // An empty sex leaves the group unchecked and sex at 1. Any number
                            // other than 1, for example "2" or "0", checks the second button. A
                            // non-numeric value makes parseInt throw NumberFormatException on the
                            // UI thread.
                            if (!TextUtils.isEmpty(mcallbackMessageBean.getObj().getCka_sex())) {
                                if (Integer.parseInt(mcallbackMessageBean.getObj().getCka_sex()) == 1) {
                                    rgEditmydataSex.check(R.id.rb_editmydata_men);
                                } else {
                                    rgEditmydataSex.check(R.id.rb_editmydata_wnmen);

                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @OnClick({R.id.ll_words_parent_content, R.id.callbackmessage_back, R.id.callbackmessage_save})
    public void onClick(View view) {
        // The parent layout and the back icon share one path, so a tap outside the content area
        // closes the screen the same way back does.
        switch (view.getId()) {
            case R.id.ll_words_parent_content:
            case R.id.callbackmessage_back:
                finish();
                break;
            case R.id.callbackmessage_save:
                String phone = callbackmessageTell.getText().toString();
                String content = callbackmessageMessage.getText().toString();
                String username = callbackmessageUsername.getText().toString();
                // All three checks must pass: the phone must satisfy StringUtils.isMobileNum, and
                // the name and message must be non-empty. Sex needs no check because it only ever
                // holds 1 or 2.
                if (StringUtils.isMobileNum(phone) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(content)) {
                    saveMessage(content, phone, username);
                } else {
                    // Builds one toast from a fixed prefix followed by the label of each failing
                    // field, in the order phone, name, message. For example, with an empty name
                    // and an empty message the text is the prefix plus the chenghu and megssage
                    // string resources.
                    ToastUtil.showToast("请输入正确的" + ((!StringUtils.isMobileNum(phone)) ? getString(R.string.phone) : "") + (TextUtils.isEmpty(username) ? getString(R.string.chenghu) : "") + (TextUtils.isEmpty(content) ? getString(R.string.megssage) : ""));
                }
                break;
        }
    }

    /*
    * 网络请求下留信息
    * */
    public void saveMessage(String content, String phone, String username) {
        mHeader = new HashMap<>();
        mHeader.clear();
        // A null or empty token is sent as an empty Authorization header, not left out.
        if (TextUtils.isEmpty(mToken)) {
            mHeader.put("Authorization", "");
        } else {
            mHeader.put("Authorization", mToken);
        }
        mMessage = new HashMap<>();
        mMessage.clear();
        // The form keys match the fields the fetch reads back (cka_phone, cka_username,
        // cka_content, cka_sex), and sex is sent as its decimal text, "1" or "2".
        mMessage.put("cka_phone",phone);
        mMessage.put("cka_username",username);
        mMessage.put("cka_content",content);
        mMessage.put("cka_sex",String.valueOf(sex));
        // The request runs asynchronously, so this method returns at once and the outcome is
        // handled only in the callback below.
        OkHttpUtils
                .post()
                .url(MessageUrl)
                .headers(mHeader)
                .params(mMessage)
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // parseNetworkResponse runs off the main thread, so the body is read and
                        // parsed here and only the UI step is posted to the main thread. A body
                        // that is not a JSON object throws JSONException out of this method.
                        String string = response.body().string();
                        final JSONObject jsonObject = new JSONObject(string);
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Success requires status to be the JSON string "200". Any other
                                // value, including the number 200 or none, shows the network toast
                                // and keeps the screen open.
                                if ("200".equals(jsonObject.opt("status"))) {
                                    finish();
                                    ToastUtil.showToast("留言成功");
                                } else {
                                    ToastUtil.showToast("请检查网络设置");
                                }
                            }
                        });
                        // Returning null means onResponse receives null; the result has already
                        // been handled above.
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged: the user sees no toast and the form stays as
                        // it was.
                        Log.e("TAG", "GET" + e.toString());
                    }

                    @Override
                    public void onResponse(Object response, int id) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean) onward; older versions
        // offer only the deprecated removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
        } else {
            getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutChangeListener);
        }
        // Hides the keyboard before teardown, using the phone field's window token, which belongs
        // to the whole window.
        mInputMethodManager.hideSoftInputFromWindow(callbackmessageTell.getWindowToken(), 0);
        super.onDestroy();
    }
}
