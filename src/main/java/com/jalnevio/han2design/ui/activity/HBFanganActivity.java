/*
 * Collects a name, a phone number and a gender, then posts them as a form to the server and closes
 * on success. One TextWatcher instance listens to both text fields. It keeps canNextStep true only
 * while both hold non-blank text, which also brightens the button label, and huoquAction returns
 * at once while the flag is false. The two gender handlers flip sexFlag and swap the radio images
 * and label colors; the flag becomes "1" or "2" in the request.
 */
package com.jalnevio.han2design.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.ThreadUtils;
import com.jalnevio.han2design.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class HBFanganActivity extends BaseActivity implements TextWatcher {

    ImageView nanImg;
    ImageView nvImage;
    TextView nanText;
    TextView nvText;
    EditText phone;
    EditText name;
    boolean sexFlag;

    TextView fanganTextView; //方案的查看方案

    /**
     * Only onTextChanged writes this flag. It starts false, so huoquAction does nothing until both
     * fields have been edited to non-blank text.
     */
    boolean canNextStep; //true代表當前數據驗證已可以進入下一頁

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hb_fangan);
        // Male is preselected, so a request sent without touching the gender handlers carries
        // gender "1".
        sexFlag = true; //默认为男
        canNextStep = false;
        fanganTextView = (TextView) findViewById(R.id.my_fangan_text);
        nanImg = (ImageView) findViewById(R.id.hb_frame_radio_nan_img);
        nvImage = (ImageView) findViewById(R.id.hb_frame_radio_nv_img);

        nanText = (TextView) findViewById(R.id.hb_frame_radio_nan_text);
        nvText = (TextView) findViewById(R.id.hb_frame_radio_nv_text);

        phone = (EditText) findViewById(R.id.hb_fangan_phone);
        phone.addTextChangedListener(this);
        name = (EditText) findViewById(R.id.hb_fangan_name);
        name.addTextChangedListener(this);
    }

    //返回上一頁
    public void leftAction(View view) {
        finish();
    }

    //请求服务器,获取方案
    public void huoquAction(View view) {
        // With a blank name or phone, no request is sent and no message is shown.
        if(!canNextStep) {
            return;
        }
        String twoYuGuURL = ContentUtil.BASE_URL + "saveWxKfigureCallBack.do";
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name.getText().toString().trim());
        map.put("phone", phone.getText().toString().trim());
        // true (male) maps to "1" and false (female) to "2"; "type" is fixed at "1".
        map.put("gender", sexFlag ? "1" : "2");
        map.put("type", "1");
        PostFormBuilder builder = OkHttpUtils.post().url(twoYuGuURL).params(map);
        builder.build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // The body is parsed here, while the toast and finish are posted to the main
                // thread through ThreadUtils.runOnMainThread. Returning null means onResponse
                // receives null.
                String body = response.body().string();
                final JSONObject jsonObject = new JSONObject(body);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The status must be the string "200". A JSON number 200 comes back from
                        // opt as an Integer and goes to the failure toast.
                        if(jsonObject.opt("status").equals("200")) {
                            ToastUtil.showToast("获取成功");
                            finish();
                        } else {
                            ToastUtil.showToast("获取失败");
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

    //选择男
    public void nanAction(View view) {
        sexFlag = true;
        nanImg.setImageResource(R.mipmap.hb_frame_xuanzhong);
        nvImage.setImageResource(R.mipmap.hb_frame_unxuanzhong);
        // The selected label gets the darker #313232 and the other gets the lighter #797878;
        // nvAction mirrors this.
        nanText.setTextColor(Color.parseColor("#313232"));
        nvText.setTextColor(Color.parseColor("#797878"));
    }
    //选择女
    public void nvAction(View view) {
        sexFlag = false;
        nanImg.setImageResource(R.mipmap.hb_frame_unxuanzhong);
        nvImage.setImageResource(R.mipmap.hb_frame_xuanzhong);
        nvText.setTextColor(Color.parseColor("#313232"));
        nanText.setTextColor(Color.parseColor("#797878"));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields are rechecked on each edit, whichever one changed, because the same watcher
        // serves both.
        boolean hasName = false;
        boolean hasPhone = false;
        if(name.getText().toString().trim().length()>0) {
            hasName = true;
        }
        if(phone.getText().toString().trim().length()>0) {
            hasPhone = true;
        }
        if(hasName&&hasPhone) {
            canNextStep = true;
            fanganTextView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            // For example, a name of "  " trims to length 0, so the flag clears and the label
            // drops to #80FFFFFF, which is white at about half opacity (alpha 0x80 = 128 of 255).
            canNextStep = false;
            fanganTextView.setTextColor(Color.parseColor("#80FFFFFF"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
