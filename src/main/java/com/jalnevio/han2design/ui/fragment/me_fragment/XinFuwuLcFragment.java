/*
 * Drives a nine-step horizontal flow: a ViewPager of nine child pages is kept in step with a
 * scrollable strip of nine step buttons, and both a button tap and a page swipe lead into
 * scrollViewMove. That method selects the page, shows the large icon and bold label only for the
 * chosen step, shows the small icon for every other step, and scrolls the strip so the chosen
 * button sits at the center. The fragment is also the delegate for its pages. Their callbacks open
 * the inquiry dialog, check for a stored token before opening the quote web page, dial or copy a
 * number, and jump between pages. After an upload on page three, they also flag pages four to
 * nine. xq_yetai carries the value from the dialog callback over to page three.
 */
package com.jalnevio.han2design.ui.fragment.me_fragment;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.ui.activity.HBBaoJiaLeiWangyeActivity;
import com.jalnevio.han2design.ui.activity.SettingActivity;
import com.jalnevio.han2design.ui.activity.TelephoneActivity;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.PermissionsUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.view.ShareDialog;
import com.jalnevio.han2design.view.ShouyeXunjiaXinDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XinFuwuLcFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, XinfwlcView1.XinfwlcView1Delegate, XinfwlcView2.XinfwlcView2Delegate, XinfwlcView456789.ViewNumberDeletate, XinfwlcView3.View3Delegate {

    /**
     * Distance in pixels between the left edges of two neighbouring step buttons, which is one
     * button width plus one spacer width. It is set in onCreateView and used by scrollViewMove.
     */
    int viewSpaceWidth = 0;
    /**
     * Index i in bigList, smallList and textList belongs to step button i + 1 and to page i in
     * fragmentList; scrollViewMove relies on this alignment.
     */
    List<ImageView> bigList = new ArrayList<ImageView>();
    List<ImageView> smallList = new ArrayList<ImageView>();
    List<TextView> textList = new ArrayList<TextView>();

    ViewPager viewPager = null;
    /**
     * Pages in button order: index 2 is xinfwlcView3 and indices 3 to 8 are the XinfwlcView456789
     * pages for numbers 4 to 9. The list lives as long as the fragment instance, not its view.
     */
    List<Fragment> fragmentList = new ArrayList<Fragment>();

    HorizontalScrollView horizontalScrollView;

    /**
     * Created anew in each onCreateView and shown by onNextButtonClickAction.
     */
    ShouyeXunjiaXinDialog2 xunjiaXinDialog2;
    XinfwlcView3 xinfwlcView3;

    /**
     * Last value handed over by onOkButtonClickAction, which tianxieClickAction passes to page
     * three; until a handover it keeps its initial value.
     */
    String xq_yetai = "其他";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xin_fuwulc_fragment, container, false);

        rootView.findViewById(R.id.xin_fwlc_shezhi).setOnClickListener(this);
        rootView.findViewById(R.id.xin_fwlc_fenxiang).setOnClickListener(this);

        View vLeft = rootView.findViewById(R.id.xin_fwlc_view_left);
        View vRight = rootView.findViewById(R.id.xin_fwlc_view_right);
        horizontalScrollView = (HorizontalScrollView) rootView.findViewById(R.id.xin_fwlc_hscview);

        // The dialog's OK action makes the same check as onOkButtonClickAction. A non-empty stored
        // token opens the quote web page; otherwise TelephoneActivity opens.
        xunjiaXinDialog2 = new ShouyeXunjiaXinDialog2(getContext());
        xunjiaXinDialog2.setListerDelegate(new ShouyeXunjiaXinDialog2.ShouyeXunjiaXinDialog2Delegate() {
            @Override
            public void okButtonClickAction() {
                if (!TextUtils.isEmpty(SpUtil.getString(getContext(), ContentUtil.TOKEN_VALUE))) {
                    Intent intent = new Intent(getActivity(), HBBaoJiaLeiWangyeActivity.class);
                    intent.putExtra("webUrl", "http://www.studio.example/appweb/webbj1");
                    startActivity(intent);
                } else {
                    Intent i = new Intent(getContext(), TelephoneActivity.class);
                    startActivity(i);
                }
            }
        });

        RelativeLayout button1 = (RelativeLayout) rootView.findViewById(R.id.xin_fwlc_button1);
        RelativeLayout button2 = (RelativeLayout) rootView.findViewById(R.id.xin_fwlc_button2);
        RelativeLayout button3 = (RelativeLayout) rootView.findViewById(R.id.xin_fwlc_button3);
        RelativeLayout button4 = (RelativeLayout) rootView.findViewById(R.id.xin_fwlc_button4);
        RelativeLayout button5 = (RelativeLayout) rootView.findViewById(R.id.xin_fwlc_button5);
        RelativeLayout button6 = (RelativeLayout) rootView.findViewById(R.id.xin_fwlc_button6);
        RelativeLayout button7 = (RelativeLayout) rootView.findViewById(R.id.xin_fwlc_button7);
        RelativeLayout button8 = (RelativeLayout) rootView.findViewById(R.id.xin_fwlc_button8);
        RelativeLayout button9 = (RelativeLayout) rootView.findViewById(R.id.xin_fwlc_button9);

        // All nine buttons share onClick, which maps each id to a zero-based step index.
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);

        // A rebuilt view brings new step views, so the old ones are dropped first.
        bigList.clear();
        smallList.clear();
        textList.clear();
        ImageView bi1 = (ImageView) rootView.findViewById(R.id.xin_fwlc_button1_img1);
        ImageView bi2 = (ImageView) rootView.findViewById(R.id.xin_fwlc_button2_img1);
        ImageView bi3 = (ImageView) rootView.findViewById(R.id.xin_fwlc_button3_img1);
        ImageView bi4 = (ImageView) rootView.findViewById(R.id.xin_fwlc_button4_img1);
        ImageView bi5 = (ImageView) rootView.findViewById(R.id.xin_fwlc_button5_img1);
        ImageView bi6 = (ImageView) rootView.findViewById(R.id.xin_fwlc_button6_img1);
        ImageView bi7 = (ImageView) rootView.findViewById(R.id.xin_fwlc_button7_img1);
        ImageView bi8 = (ImageView) rootView.findViewById(R.id.xin_fwlc_button8_img1);
        ImageView bi9 = (ImageView) rootView.findViewById(R.id.xin_fwlc_button9_img1);
        bigList.add(bi1);
        bigList.add(bi2);
        bigList.add(bi3);
        bigList.add(bi4);
        bigList.add(bi5);
        bigList.add(bi6);
        bigList.add(bi7);
        bigList.add(bi8);
        bigList.add(bi9);

        ImageView si1 = (ImageView) rootView.findViewById(R.id.xin_fwlc_button1_img2);
        ImageView si2 = (ImageView) rootView.findViewById(R.id.xin_fwlc_button2_img2);
        ImageView si3 = (ImageView) rootView.findViewById(R.id.xin_fwlc_button3_img2);
        ImageView si4 = (ImageView) rootView.findViewById(R.id.xin_fwlc_button4_img2);
        ImageView si5 = (ImageView) rootView.findViewById(R.id.xin_fwlc_button5_img2);
        ImageView si6 = (ImageView) rootView.findViewById(R.id.xin_fwlc_button6_img2);
        ImageView si7 = (ImageView) rootView.findViewById(R.id.xin_fwlc_button7_img2);
        ImageView si8 = (ImageView) rootView.findViewById(R.id.xin_fwlc_button8_img2);
        ImageView si9 = (ImageView) rootView.findViewById(R.id.xin_fwlc_button9_img2);
        smallList.add(si1);
        smallList.add(si2);
        smallList.add(si3);
        smallList.add(si4);
        smallList.add(si5);
        smallList.add(si6);
        smallList.add(si7);
        smallList.add(si8);
        smallList.add(si9);

        TextView t1 = (TextView) rootView.findViewById(R.id.xin_fwlc_button1_text);
        TextView t2 = (TextView) rootView.findViewById(R.id.xin_fwlc_button2_text);
        TextView t3 = (TextView) rootView.findViewById(R.id.xin_fwlc_button3_text);
        TextView t4 = (TextView) rootView.findViewById(R.id.xin_fwlc_button4_text);
        TextView t5 = (TextView) rootView.findViewById(R.id.xin_fwlc_button5_text);
        TextView t6 = (TextView) rootView.findViewById(R.id.xin_fwlc_button6_text);
        TextView t7 = (TextView) rootView.findViewById(R.id.xin_fwlc_button7_text);
        TextView t8 = (TextView) rootView.findViewById(R.id.xin_fwlc_button8_text);
        TextView t9 = (TextView) rootView.findViewById(R.id.xin_fwlc_button9_text);
        textList.add(t1);
        textList.add(t2);
        textList.add(t3);
        textList.add(t4);
        textList.add(t5);
        textList.add(t6);
        textList.add(t7);
        textList.add(t8);
        textList.add(t9);

        // Both widths come straight from layout params, so the button and the spacer need fixed
        // pixel widths in the layout for this arithmetic to hold.
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) button1.getLayoutParams();
        viewSpaceWidth = layoutParams1.width;
        RelativeLayout spView = (RelativeLayout) rootView.findViewById(R.id.xin_fwlc_sp_view);
        LinearLayout.LayoutParams layoutParamsSpView = (LinearLayout.LayoutParams) spView.getLayoutParams();
        viewSpaceWidth += layoutParamsSpView.width;

        //屏幕的宽度
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // getWidth on the default display gives the full screen width in pixels.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // Side spacers of this width let the first and last buttons be centered too. Example: a
        // screen of 1080 and a button of 200 give 440 on each side, so at scroll 0 the first
        // button spans 440 to 640 and its center sits at 540, the middle of the screen.
        int viewWidth = (screenWidth - layoutParams1.width) / 2;

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) vLeft.getLayoutParams();
        layoutParams2.width = viewWidth;
        vLeft.setLayoutParams(layoutParams2);

        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) vRight.getLayoutParams();
        layoutParams3.width = viewWidth;
        vRight.setLayoutParams(layoutParams3);

        viewPager = (ViewPager) rootView.findViewById(R.id.xin_fwlc_viewpager);
        // The pages are built once: a rebuilt view shows again the pages the child manager keeps.
        if (fragmentList.isEmpty()) {
            XinfwlcView1 fragment1 = new XinfwlcView1();
            fragment1.setXinfwlcView1Delegate(this);
            fragmentList.add(fragment1);
            XinfwlcView2 fragment2 = new XinfwlcView2();
            fragment2.setXinfwlcView2Delegate(this);
            fragmentList.add(fragment2);

            xinfwlcView3 = new XinfwlcView3();
            xinfwlcView3.setView3Delegate(this);
            fragmentList.add(xinfwlcView3);

            // getFragment receives the step number itself, 4 to 9, and these pages land at list
            // indices 3 to 8.
            for (int i = 4; i <= 9; i++) {
                XinfwlcView456789 fragment = XinfwlcView456789.getFragment(i);

                fragment.setViewNumberDeletate(this);

                fragmentList.add(fragment);
            }
        }

        // The adapter serves the instances held in fragmentList, so the delegates set above stay
        // attached; a new adapter over the child manager is made on each view rebuild.
        FwlcPagerAdapter pagerAdapter = new FwlcPagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        // A swipe reaches scrollViewMove through onPageSelected, so the strip and the pager stay
        // matched whichever one the user moves.
        viewPager.setOnPageChangeListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xin_fwlc_shezhi:
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.xin_fwlc_fenxiang:
                // Permissions are requested without waiting for the answer, and the share dialog
                // opens right away.
                PermissionsUtil.checkAndRequestPermissions(getActivity());
                final ShareDialog mShareDialog = new ShareDialog(getContext(), "http://www.studio.example/appweb/gywmhtml");
                // Only a finished share closes the dialog; on error or cancel it stays open.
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
            // Button n selects the zero-based step n - 1.
            case R.id.xin_fwlc_button1:
                scrollViewMove(0);
                break;
            case R.id.xin_fwlc_button2:
                scrollViewMove(1);
                break;
            case R.id.xin_fwlc_button3:
                scrollViewMove(2);
                break;
            case R.id.xin_fwlc_button4:
                scrollViewMove(3);
                break;
            case R.id.xin_fwlc_button5:
                scrollViewMove(4);
                break;
            case R.id.xin_fwlc_button6:
                scrollViewMove(5);
                break;
            case R.id.xin_fwlc_button7:
                scrollViewMove(6);
                break;
            case R.id.xin_fwlc_button8:
                scrollViewMove(7);
                break;
            case R.id.xin_fwlc_button9:
                scrollViewMove(8);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Called for swipes and also by setCurrentItem inside scrollViewMove. That inner round
        // ends there because ViewPager reports only a change of page, and on the second call the
        // page is already current.
        scrollViewMove(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /**
     * Makes a zero-based step (0 to 8) current in both the pager and the strip. The loops treat
     * every other index as unselected, so after each call exactly one large icon and one bold
     * label show.
     */
    private void scrollViewMove(int number) {
        viewPager.setCurrentItem(number);

        for (int i = 0; i < bigList.size(); i++) {
            ImageView imageView = bigList.get(i);
            if (i == number) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < smallList.size(); i++) {
            ImageView imageView = smallList.get(i);
            if (i != number) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < textList.size(); i++) {
            TextView textView = textList.get(i);
            if (i == number) {
                textView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            } else {
                textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            }
        }

        // Example: a button of 200 and a spacer of 40 give viewSpaceWidth 240, so step index 2
        // scrolls to 480. Because the left spacer is half the free screen width, this places that
        // button at the center, and HorizontalScrollView clamps values past its content.
        horizontalScrollView.scrollTo(number * viewSpaceWidth, 0);
    }

    /**
     * The count and the items both come from fragmentList, so there are nine pages once
     * onCreateView has filled it.
     */
    private class FwlcPagerAdapter extends FragmentPagerAdapter {
        public FwlcPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    @Override
    public void onNextButtonClickAction() {
        // Page one's next action only opens the dialog; the dialog's own OK handler decides where
        // to go.
        xunjiaXinDialog2.show();
    }

    @Override
    public void onOkButtonClickAction(String xq_yetai) {
        // Stored before the token check, so the value is kept even when TelephoneActivity opens
        // instead of the web page.
        this.xq_yetai = xq_yetai;

        if (!TextUtils.isEmpty(SpUtil.getString(getContext(), ContentUtil.TOKEN_VALUE))) {
            Intent intent = new Intent(getActivity(), HBBaoJiaLeiWangyeActivity.class);
            intent.putExtra("webUrl", "http://www.studio.example/appweb/webbj1");
            startActivity(intent);
        } else {
            Intent i = new Intent(getActivity(), TelephoneActivity.class);
            startActivity(i);
        }
    }

    @Override
    public void onView2DianhuaClickAction() {
        dianhuaClickAction();
    }

    @Override
    public void onView2WeixinClickAction() {
        fuzhiClick();
    }

    @Override
    public void tianxieClickAction() {
        // With a stored token, page three receives the saved xq_yetai and becomes current; without
        // one, TelephoneActivity opens and the current page stays as it is.
        if (!TextUtils.isEmpty(SpUtil.getString(getContext(), ContentUtil.TOKEN_VALUE))) {
            xinfwlcView3.setYetainString(xq_yetai);
            scrollViewMove(2);
        } else {
            Intent i = new Intent(getActivity(), TelephoneActivity.class);
            startActivity(i);
        }
    }

    @Override
    public void dianhuaClickAction() {
        // ACTION_DIAL only fills the dialer with the number and leaves placing the call to the
        // user, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13800001234"));
        startActivity(intent);
    }

    @Override
    public void fuzhiClick() {
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The plain-text setText replaces whatever the clipboard held before with this number.
        cm.setText("13800001234");

        // Confirm dismisses the dialog and then opens the other app through dakaiClick; cancel
        // only dismisses it.
        new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("微信号已复制")
                .setContentText("打开微信 ‣ 直接粘贴 ‣ 添加为好友")
                .setConfirmText("打开")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();

                        dakaiClick();
                    }
                }).setCancelText("取消")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                }).show();
    }

    @Override
    public void dakaiClick() {
        // Builds an explicit launcher intent naming the other app's package and launcher activity,
        // the same form a home screen uses. FLAG_ACTIVITY_NEW_TASK starts the app in its own task.
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivityForResult(intent, 0);
    }

    @Override
    public void view3UploadSuc() {
        // Only pages of type XinfwlcView456789, list indices 3 to 8, are flagged; the first three
        // pages are left unchanged.
        for (Fragment f : fragmentList) {
            if (f instanceof XinfwlcView456789) {
                ((XinfwlcView456789) f).setShowText(true);
            }
        }
    }

    @Override
    public void view3BackAction() {
        // Going back from page three selects index 1, the second page.
        scrollViewMove(1);
    }
}
