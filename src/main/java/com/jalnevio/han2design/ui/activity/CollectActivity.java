/*
 * Shows collected items in a three-page ViewPager (product, products and stylist fragments) with a
 * row of three text tabs and one indicator view per tab. The tab styling is kept in step with the
 * pager in two ways. A tab tap styles the tab and then moves the pager, and a swipe reaches the
 * same styling through onPageSelected. Each show method makes its own indicator visible and its
 * label large, dark and bold, and resets the other two tabs. The activity also reads a from-chat
 * flag from its intent, and setChatCollectInfoData stores the reported info and closes the screen.
 */
package com.jalnevio.han2design.ui.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.CollectPagerAdapter;
import com.jalnevio.han2design.bean.ChatCollectInfo;
import com.jalnevio.han2design.bean.FragmentInfo;
import com.jalnevio.han2design.ui.fragment.collect_fragment.ProductFragment;
import com.jalnevio.han2design.ui.fragment.collect_fragment.ProductsFragment;
import com.jalnevio.han2design.ui.fragment.collect_fragment.StylistFragment;
import com.jalnevio.han2design.widget.ChatServiceView;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity
        implements View.OnClickListener {
    private ImageView mCollectIvBack;
    private TextView mCollectIvConsult;
    private RelativeLayout mCollectBottomBar;
    /**
     * Key of the boolean intent extra read in init; callers that build the intent use this same
     * constant.
     */
    public static String FROM_CHAT_PAGE_FLAG = "mFromChatPageFlag";
    /**
     * Set once in onCreate from the launching intent, before the layout is inflated; it stays
     * false when the extra is absent.
     */
    public boolean mFromChatPage = false;
    private android.support.v4.view.ViewPager mVP_contant;
    private TextView mCollectTvProduct;
    private TextView mCollectTvProducts;
    private TextView mCollectTvStylist;
    /**
     * Indicator views for tabs 0, 1 and 2; after any show method runs, exactly one of them is
     * visible.
     */
    private View mView1;
    private View mView2;
    private View mView3;
    /**
     * Page order in this list fixes the pager indexes 0, 1 and 2 that the switches in
     * onPageSelected and onClick depend on.
     */
    private List<FragmentInfo> mShowItems = new ArrayList<>();
    /**
     * Filled only through setChatCollectInfoData.
     */
    public ChatCollectInfo mChatCollectInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // The translucent status and navigation flags need API 19 (KitKat), so they are skipped on
        // older devices; they are added before setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_collect);
        mCollectIvBack = ((ImageView) findViewById(R.id.collect_iv_back));
        mCollectIvConsult = ((TextView) findViewById(R.id.collect_iv_consult));
        mCollectBottomBar = ((RelativeLayout) findViewById(R.id.collect_bottom_bar));
        mVP_contant = ((android.support.v4.view.ViewPager) findViewById(R.id.collect_vp_content));
        mCollectTvProduct = ((TextView) findViewById(R.id.collect_tv_product));
        mCollectTvProducts = ((TextView) findViewById(R.id.collect_tv_products));
        mCollectTvStylist = ((TextView) findViewById(R.id.collect_tv_stylist));
        mView1 = (findViewById(R.id.view1));
        mView2 = (findViewById(R.id.view2));
        mView3 = (findViewById(R.id.view3));
        // Runs after setContentView because the binder finds its six views inside this activity's
        // content and gives each one a debouncing click listener.
        ButterKnife.bind(this);
        initData();
    }

    private void init() {
        mFromChatPage = getIntent().getBooleanExtra(FROM_CHAT_PAGE_FLAG, false);
    }

    private void initData() {
        // initData runs after ButterKnife.bind, so these three calls replace the debouncing
        // listeners on the tab labels, and tab taps reach onClick without debouncing.
        mCollectTvProduct.setOnClickListener(this);
        mCollectTvProducts.setOnClickListener(this);
        mCollectTvStylist.setOnClickListener(this);
        mShowItems.add(new FragmentInfo(new ProductFragment(), getString(R.string.Product)));
        mShowItems.add(new FragmentInfo(new ProductsFragment(), getString(R.string.Products)));
        mShowItems.add(new FragmentInfo(new StylistFragment(), getString(R.string.Stylist)));
        // The adapter receives the fragment manager together with the page list built just above.
        mVP_contant.setAdapter(new CollectPagerAdapter(getSupportFragmentManager(), mShowItems));
        mVP_contant.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // Fires when a swipe or a setCurrentItem call changes the page. For example, a swipe
            // from page 0 to page 1 calls showProducts. Any position other than 0 to 2 leaves the
            // tabs unchanged.
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        showProduct();
                        break;
                    case 1:
                        showProducts();
                        break;
                    case 2:
                        showStylist();
                        break;
                }
            }
        });
    }

    @OnClick({R.id.collect_iv_back,
            R.id.collect_iv_consult,
            R.id.collect_tv_product,
            R.id.collect_tv_products,
            R.id.collect_tv_stylist,
            R.id.chat_icon_collect})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collect_iv_back:
                onBackPressed();
                break;
            // Both the consult label and the chat icon look up chat_icon_collect, cast it to
            // ChatServiceView and open its service dialog; the cast requires that id to be a
            // ChatServiceView.
            case R.id.collect_iv_consult:
            case R.id.chat_icon_collect:
                ((ChatServiceView) findViewById(R.id.chat_icon_collect)).showServiceDialog();
                break;
            case R.id.collect_tv_product:
                // Styling runs before setCurrentItem so that the tab highlights even when the
                // pager is already on that page and no onPageSelected follows; when the page does
                // change, onPageSelected applies the same styling again.
                showProduct();
                mVP_contant.setCurrentItem(0);
                break;
            case R.id.collect_tv_products:
                showProducts();
                mVP_contant.setCurrentItem(1);
                break;
            case R.id.collect_tv_stylist:
                showStylist();
                mVP_contant.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Highlights tab 2. Its indicator becomes visible and its label turns 18sp, rgb(68,68,68) and
     * bold, while the other two labels become 14sp, rgb(168,168,168) and normal. INVISIBLE rather
     * than GONE keeps the hidden indicators taking up their layout space.
     */
    private void showStylist() {
        mView1.setVisibility(View.INVISIBLE);
        mView2.setVisibility(View.INVISIBLE);
        mView3.setVisibility(View.VISIBLE);
        mCollectTvStylist.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mCollectTvProduct.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mCollectTvProducts.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mCollectTvStylist.setTextColor(Color.rgb(68,68,68));
        mCollectTvProducts.setTextColor(Color.rgb(168,168,168));
        mCollectTvProduct.setTextColor(Color.rgb(168,168,168));
        mCollectTvStylist.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mCollectTvProducts.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mCollectTvProduct.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Applies the same styling as showStylist, with the middle tab (page 1) as the highlighted
     * one.
     */
    private void showProducts() {
        mView1.setVisibility(View.INVISIBLE);
        mView2.setVisibility(View.VISIBLE);
        mView3.setVisibility(View.INVISIBLE);
        mCollectTvProducts.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mCollectTvStylist.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mCollectTvProduct.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mCollectTvProducts.setTextColor(Color.rgb(68,68,68));
        mCollectTvStylist.setTextColor(Color.rgb(168,168,168));
        mCollectTvProduct.setTextColor(Color.rgb(168,168,168));
        mCollectTvProducts.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mCollectTvStylist.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mCollectTvProduct.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Applies the same styling with the first tab (page 0) as the highlighted one.
     */
    private void showProduct() {
        mView1.setVisibility(View.VISIBLE);
        mView2.setVisibility(View.INVISIBLE);
        mView3.setVisibility(View.INVISIBLE);
        mCollectTvProduct.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mCollectTvProducts.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mCollectTvStylist.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mCollectTvProduct.setTextColor(Color.rgb(68,68,68));
        mCollectTvProducts.setTextColor(Color.rgb(168,168,168));
        mCollectTvStylist.setTextColor(Color.rgb(168,168,168));
        mCollectTvProduct.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mCollectTvStylist.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mCollectTvProducts.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Stores the given info in the public field and then calls finish, so the screen closes as
     * soon as a selection is reported.
     */
    public void setChatCollectInfoData(ChatCollectInfo mChatCollectInfo) {
        this.mChatCollectInfo = mChatCollectInfo;
        finish();
    }
}
