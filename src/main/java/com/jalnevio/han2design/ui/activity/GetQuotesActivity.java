/*
 * Shows a quote passed in as a JSON string and offers follow-up actions on it. onCreate inflates
 * the layout and binds the fields through ButterKnife. It then sets the fixed title texts with a
 * spacing of 6 and copies values from the nested "obj" object of the "jsonObject" intent extra
 * into the price and area text views. onViewClicked handles the back, free-plan, callback and dial
 * buttons by view id.
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.view.ShangshabanChangeTextSpaceView;

import org.json.JSONException;
import org.json.JSONObject;

public class GetQuotesActivity extends AppCompatActivity {
    @Bind(R.id.text_originalprice)
    TextView textOriginalprice;
    @Bind(R.id.text_evaluate)
    TextView textEvaluate;
    @Bind(R.id.text_usablearea)
    TextView textUsablearea;
    @Bind(R.id.text_designprice)
    TextView textDesignprice;
    @Bind(R.id.designunitprice)
    TextView designunitprice;
    @Bind(R.id.text_renovationcosts)
    TextView textRenovationcosts;
    @Bind(R.id.renovationprice)
    TextView renovationprice;
    @Bind(R.id.text_fitmentcosts)
    TextView textFitmentcosts;
    @Bind(R.id.text_callback)
    TextView textCallback;
    @Bind(R.id.text_makingacall)
    TextView textMakingacall;
    @Bind(R.id.text_onlinecustomerservice)
    TextView textOnlinecustomerservice;
    @Bind(R.id.rl_service)
    RelativeLayout rlService;
    @Bind(R.id.text_freeplan)
    ShangshabanChangeTextSpaceView textFreeplan;
    @Bind(R.id.text_title)
        ShangshabanChangeTextSpaceView textTitle;
    @Bind(R.id.text_designpricetitle)
        ShangshabanChangeTextSpaceView textDesignpricetitle;
    @Bind(R.id.text_renovationcoststitle)
        ShangshabanChangeTextSpaceView textRenovationcoststitle;
    @Bind(R.id.text_fitmentcoststitle)
        ShangshabanChangeTextSpaceView textFitmentcoststitle;
    @Bind(R.id.text_zongjia)
    TextView textZongjia;
    @Bind(R.id.text_shejifei)
    TextView textShejifei;
    @Bind(R.id.text_zhuangxiufei)
    TextView textZhuangxiufei;
    @Bind(R.id.text_yuanjia)
    TextView textYuanjia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_quotes);
        // This must follow setContentView, because binding searches the activity's current view
        // hierarchy and throws if any bound id is missing there.
        ButterKnife.bind(this);
        // Makes textOriginalprice draw its text with a line through it.
        textOriginalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textFreeplan.setText(R.string.mianfeishejifangan);
        textFreeplan.setSpacing(6);
        textTitle.setText(R.string.yuguzongjia);
        textTitle.setSpacing(6);
        textDesignpricetitle.setText(R.string.shejifei);
        textDesignpricetitle.setSpacing(6);
        textRenovationcoststitle.setText(R.string.zhuangxiufei);
        textRenovationcoststitle.setSpacing(6);
        textFitmentcoststitle.setText(R.string.jiajuruanzhuang);
        textFitmentcoststitle.setSpacing(6);
        // getStringExtra returns null when the starting intent carries no "jsonObject" extra. The
        // value is expected to be a JSON object string that holds an "obj" object.
        String quoteJson = getIntent().getStringExtra("jsonObject");
        try {
            // getJSONObject and getString throw JSONException when a key is missing or has the
            // wrong type. The catch below only prints it, so every view set after the failing line
            // keeps its text from the layout.
            JSONObject quote = new JSONObject(quoteJson);
            JSONObject obj = quote.getJSONObject("obj");
            textEvaluate.setText(obj.getString("zongjia"));
            textUsablearea.setText(obj.getString("shiyongmianji"));
            textDesignprice.setText(obj.getString("shejifei"));
            textEvaluate.setText(obj.getString("zongjia"));
            // getString resolves the R.string.pingjundanjia text, and the raw JSON value is
            // appended directly after it with no separator.
            designunitprice.setText(getString(R.string.pingjundanjia)+obj.getString("sheji_danjia"));
            textOriginalprice.setText(obj.getString("shejifei_yuanjia"));
            renovationprice.setText(getString(R.string.pingjundanjia)+obj.getString("zhuangxiu_danjia"));
            textRenovationcosts.setText(obj.getString("zhuanxiufei"));
            textZongjia.setText(obj.getString("zongjia_danwei"));
            textShejifei.setText(obj.getString("shejifei_danwei"));
            textZhuangxiufei.setText(obj.getString("zhuanxiufei_danwei"));
            textYuanjia.setText(obj.getString("shejifei_yuanjia_danwei"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One handler serves all five ids listed here. Each bound listener forwards the clicked view,
     * and the switch on getId picks the action.
     */
    @OnClick({R.id.text_back, R.id.text_callback, R.id.text_makingacall, R.id.text_onlinecustomerservice, R.id.text_freeplan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_back:
                finish();
                break;
            case R.id.text_freeplan:
                // Gives the free-plan button the gray text background and reveals rlService.
                // Nothing here hides the panel again, so repeat clicks keep it shown.
                textFreeplan.setBackgroundResource(R.drawable.shape_graytext_bg);
                rlService.setVisibility(View.VISIBLE);
                break;
            case R.id.text_callback:
                startActivity(new Intent(GetQuotesActivity.this,CallBackActivity.class));
                break;
            case R.id.text_makingacall:
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01234567890"));
                // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task rather than on this
                // activity's stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }
}
