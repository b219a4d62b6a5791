/*
 * Shows a designer's works by hosting StylistProductFragment in the content frame. The designer id
 * and name come from whichever of three extra pairs has a non-empty id. The id goes to the
 * fragment as the "id" argument, and the name titles the page. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy. Its event handler takes two messages but does
 * nothing for either. The consult tap opens the advisory screen when a token is stored, and the
 * phone-login screen otherwise.
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.ui.fragment.StylistProductFragment;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class StylistProductActivity extends BaseActivity {
    /**
     * These fields are filled by the generated binder, so they cannot be private.
     */
    @Bind(R.id.stylist_product_name)
    TextView mStylistProductName;
    @Bind(R.id.stylist_product_content)
    FrameLayout mStylistProductContent;
    @Bind(R.id.stylist_product_prepager)
    ImageView mStylistProductPrepager;
    @Bind(R.id.stylistproduct_bottom)
    RelativeLayout mStylistproductBottom;

    private StylistProductFragment mStylistProductFragment;
    private FragmentManager mSupportFragmentManager;
    private RelativeLayout mDetailLlConsult;
    private static String mName;
    private TextView mUserName;
    private String userId;
    private String userName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before any layout work, and onDestroy undoes it, so the bus does not
        // keep a destroyed instance.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_stylist_product);
        ButterKnife.bind(this);
        mDetailLlConsult = (RelativeLayout) findViewById(R.id.detail_ll_consult);
        initFragment();

    }

    /**
     * Checks the extras in a fixed order: the service-list keys, then the plain "id" and "name",
     * then the works keys. The first pair with a non-empty id wins, so an intent with both "id"
     * and "stylistdetail_id" uses "id". If none is set, userId stays null.
     */
    private void initFragment() {
        Intent intent = getIntent();
        if(!TextUtils.isEmpty(intent.getStringExtra("servicestylistfragment_id"))){//服务-设计师
            userId = intent.getStringExtra("servicestylistfragment_id");
            userName = intent.getStringExtra("servicestylistfragment_name");
        }else if(!TextUtils.isEmpty(intent.getStringExtra("id"))){//跳转
            userId = intent.getStringExtra("id");
            userName = intent.getStringExtra("name");
        }else if(!TextUtils.isEmpty(intent.getStringExtra("stylistdetail_id"))){//作品
            userId = intent.getStringExtra("stylistdetail_id");
            userName = intent.getStringExtra("stylistdetail_name");
        }

        Bundle bundle = new Bundle();
        // With no id, the fragment gets an empty bundle with no "id" key.
        if(!TextUtils.isEmpty(userId)) {
            bundle.putString("id", userId);
        }
        // This is the same view as the bound mStylistProductName.
        mUserName = (TextView)findViewById(R.id.stylist_product_name);
        if(!TextUtils.isEmpty(userName)){
            // It shows the name followed by the R.string.zuopingji suffix. With no name, the title
            // keeps its text from the layout.
            mUserName.setText(userName+getString(R.string.zuopingji));
        }

        mSupportFragmentManager = getSupportFragmentManager();
        // A recreated screen keeps the fragment that the manager put back; only a new one is added.
        mStylistProductFragment = (StylistProductFragment) mSupportFragmentManager.findFragmentById(R.id.stylist_product_content);
        if (mStylistProductFragment == null) {
            mStylistProductFragment = new StylistProductFragment();
            mStylistProductFragment.setArguments(bundle);
            mSupportFragmentManager.beginTransaction().
                    add(R.id.stylist_product_content, mStylistProductFragment).commit();
        }
    }

    /**
     * Both known messages only break, and any other message is ignored too, so no event changes
     * this screen.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        switch (messageEvent.message) {
            case "STYLIST_PRODUCT_VISIBLE":
                break;
            case "STYLIST_PRODUCT_GONE":
                break;
        }
    }

    @OnClick({R.id.stylist_product_prepager, R.id.detail_ll_consult})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stylist_product_prepager:
                finish();
                break;
            case R.id.detail_ll_consult://点击咨询
                // A stored non-empty token opens the advisory screen. Without one, the phone-login
                // screen opens instead.
                if(!TextUtils.isEmpty(SpUtil.getString(this,ContentUtil.TOKEN_VALUE))){
                    Intent intent = new Intent(this,TipAdvisoryActivity.class);
                    startActivity(intent);
                }else {
                    Intent consult= new Intent(this,TelephoneActivity.class);
                    startActivity(consult);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // It unregisters from the bus, then nulls the four bound fields through the binder's
        // unbind.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }
}
