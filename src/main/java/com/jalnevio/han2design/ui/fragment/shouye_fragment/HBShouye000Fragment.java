/*
 * Builds a home tab whose view pager holds a single page, made from the first entry of
 * FragmentInfo.getAll(), and wires the header buttons to dialogs. loadViewData inflates the layout
 * and creates the dialogs once per view. It registers this fragment as the space-type dialog's
 * delegate, so picks arrive in kongjianTypeSelect, and those are forwarded to the host through an
 * EventBus MessageEvent. shouyeXunjiaClickAction implements the ShouyeXunjiaDialog callback.
 * Several entry points read the stored token with SpUtil: a non-empty token opens the target
 * screen, and an empty one opens TelephoneActivity instead.
 */
package com.jalnevio.han2design.ui.fragment.shouye_fragment;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.ServicePagerAdapter;
import com.jalnevio.han2design.bean.FragmentInfo;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.ui.activity.HBBaoJiaLeiWangyeActivity;
import com.jalnevio.han2design.ui.activity.HBNewFanganActivity;
import com.jalnevio.han2design.ui.activity.HBZhuangxiuBaojiaActivity;
import com.jalnevio.han2design.ui.activity.TelephoneActivity;
import com.jalnevio.han2design.ui.fragment.BaseFragment;
import com.jalnevio.han2design.ui.fragment.service_fragment.HBServiceShowFragmentNew;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.UserUtils;
import com.jalnevio.han2design.view.ShouyeKongjianDialog;
import com.jalnevio.han2design.view.ShouyeLiuchengDialog;
import com.jalnevio.han2design.view.ShouyeXunjiaDialog;
import com.jalnevio.han2design.view.ShouyeXunjiaXinDialog2;
import com.jalnevio.han2design.view.ShouyeYouDialog;
import com.jalnevio.han2design.view.XieyiDialog;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HBShouye000Fragment extends BaseFragment implements ShouyeKongjianDialog.DelegateShouyeKongjian, ShouyeXunjiaDialog.ShouyeXunjiaDialogDelegate {


    private View mView;
    private ViewPager mViewPager;
    private List<FragmentInfo> mShowItems = new ArrayList<>();
    private SmartTabLayout mSmartTabLayout;
    /**
     * Assigned only inside loadViewData, so showLiuchengAction throws NullPointerException if it
     * is called before the view has been built.
     */
    ShouyeLiuchengDialog liuchengDialog;

    public void showLiuchengAction(){
        liuchengDialog.show();
    }

    /**
     * Builds the empty-state view from page_no_data, with a fixed picture and a fixed caption;
     * nothing in it depends on fragment state.
     */
    @Override
    protected View loadNoData(LayoutInflater inflater, ViewGroup container) {
        View noDataView = inflater.inflate(R.layout.page_no_data, container, false);
        ImageView no_data_pic = noDataView.findViewById(R.id.no_data_pic);
        TextView no_data_text = noDataView.findViewById(R.id.no_data_text);
        no_data_pic.setImageResource(R.mipmap.no_works);
        no_data_text.setText("没有作品");
        return noDataView;
    }

    /**
     * Builds the content view. The dialogs are created here with the current context and captured
     * by the click listeners, so each inflation gets fresh dialog instances.
     */
    @Override
    protected View loadViewData(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.hb_shouye_fragment_layout, container, false);
        mSmartTabLayout = mView.findViewById(R.id.hb_viewpager_title);
        mViewPager = mView.findViewById(R.id.hb_shouye_viewpager);
        liuchengDialog = new ShouyeLiuchengDialog(getContext());
        final ShouyeYouDialog youDialog = new ShouyeYouDialog(getContext());
        final ShouyeKongjianDialog kongjianDialog = new ShouyeKongjianDialog(getContext());
        // Without this registration, picks in the space-type dialog would never reach
        // kongjianTypeSelect.
        kongjianDialog.setDelegateShouyeKongjian(this);

        mView.findViewById(R.id.hb_shouye_fragment_left_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postSticky keeps the last event of this type in EventBus, so a subscriber that
                // registers after the tap still receives it.
                EventBus.getDefault().postSticky(new MessageEvent("hb_shouye_fragment_left_bar"));
            }
        });

        mView.findViewById(R.id.hb_shouye_fragmet_kongjian_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kongjianDialog.show();
            }
        });


        final ShouyeXunjiaXinDialog2 xunjiaXinDialog2 = new ShouyeXunjiaXinDialog2(getContext());
        xunjiaXinDialog2.setListerDelegate(new ShouyeXunjiaXinDialog2.ShouyeXunjiaXinDialog2Delegate() {
            @Override
            public void okButtonClickAction() {
                // Same token gate as the numbered actions: an empty or missing token sends the
                // user to TelephoneActivity instead of the web quote page.
                if (!TextUtils.isEmpty(SpUtil.getString(getContext(), ContentUtil.TOKEN_VALUE))) {
                    Intent intent = new Intent(getActivity(), HBBaoJiaLeiWangyeActivity.class);
                    intent.putExtra("webUrl", "http://www.app-host.example/appweb/webbj1");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), TelephoneActivity.class));
                }
            }
        });

        // The inquiry button opens the inquiry dialog; the right bar opens the shortcut panel.
        View.OnClickListener xunjiaClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xunjiaXinDialog2.show();
            }
        };

        mView.findViewById(R.id.hb_shouye_xunjiabutton).setOnClickListener(xunjiaClickListener);
        mView.findViewById(R.id.hb_shouye_fragment_right_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                youDialog.show();
            }
        });




        // 空间类型
        if (getArguments() != null) {
            mShowItems.clear();
        }
        // subList(0, 1) keeps only the first space type, so the pager has exactly one page; it
        // throws IndexOutOfBoundsException if getAll() returns an empty list.
        List<FragmentInfo.KongJian> kongJianList = FragmentInfo.getAll().subList(0, 1);
        for (FragmentInfo.KongJian pair : kongJianList) {
            // Each space type becomes one page: the child fragment comes from its type code, and
            // the tab title comes from its name.
            mShowItems.add(new FragmentInfo(HBServiceShowFragmentNew.getFragment(pair.getCkcType()), pair.getCkcName()));
        }
        // The child fragment manager nests the page fragments inside this fragment, so they follow
        // its lifecycle.
        mViewPager.setAdapter(new ServicePagerAdapter(getChildFragmentManager(), mShowItems));
        // Must run after setAdapter, because the tab strip builds its tabs from the adapter the
        // pager already has.
        mSmartTabLayout.setViewPager(mViewPager);
        mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment becomes visible, so a new agreement dialog is shown
        // on each start until UserUtils reports that the user agreed.
        if (!UserUtils.getUserAgreeXy(getContext())) {
            XieyiDialog xieyiDialog = new XieyiDialog(getContext());
            xieyiDialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returns a non-null empty string; no network request is made here.
     */
    @Override
    protected Object loadNetData() {
        return "";
    }

    /**
     * For every position except 1, the position is stored as text and then the event is posted.
     * For example, position 3 stores "3" under "toHomeIndex2Value" before "toHomeIndex2" goes out,
     * so the value is already saved when the event is sent. Position 1 does nothing.
     */
    @Override
    public void kongjianTypeSelect(int position) {
        if (position != 1) {
            SpUtil.putString(getContext(), "toHomeIndex2Value", position + "");
            EventBus.getDefault().post(new MessageEvent("toHomeIndex2"));
        }
    }

    /**
     * Index 1 and index 2 are token-gated screens. Index 3 opens the dialer with ACTION_DIAL,
     * which only pre-fills the number and places no call. Index 4 copies a fixed number to the
     * clipboard and offers to open another app. Any other index does nothing.
     */
    @Override
    public void shouyeXunjiaClickAction(int index) {
        if (index == 1) {
            if (!TextUtils.isEmpty(SpUtil.getString(getContext(), ContentUtil.TOKEN_VALUE))) {
                startActivity(new Intent(getContext(), HBNewFanganActivity.class));
            } else {
                startActivity(new Intent(getContext(), TelephoneActivity.class));
            }
        } else if (index == 2) {
            if (!TextUtils.isEmpty(SpUtil.getString(getContext(), ContentUtil.TOKEN_VALUE))) {
                startActivity(new Intent(getContext(), HBZhuangxiuBaojiaActivity.class));
            } else {
                startActivity(new Intent(getContext(), TelephoneActivity.class));
            }
        } else if (index == 3) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13800000000")));
        } else if (index == 4) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText("13800000000");

                // Confirm dismisses the dialog and then calls dakaiClick; cancel only dismisses
                // it.
                new SweetAlertDialog(getContext(),SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("微信号已复制")
                        .setContentText("打开微信 ‣ 直接粘贴 ‣ 添加为好友")
                        .setConfirmText("打开")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                dakaiClick();
                            }
                        })
                        .setCancelText("取消")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();

        }
    }

    /**
     * Launches the named package's launcher activity through an explicit ComponentName, as if it
     * had been started from the home screen. FLAG_ACTIVITY_NEW_TASK starts it in its own task. If
     * that package is not installed, startActivityForResult throws ActivityNotFoundException.
     */
    private void dakaiClick(){
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivityForResult(intent, 0);

    }
}
