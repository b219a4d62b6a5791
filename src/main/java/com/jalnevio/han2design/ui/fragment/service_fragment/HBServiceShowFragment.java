/*
 * Shows a paged list of work items for one category inside the refreshable list that
 * ServiceRefreshFragment drives: setNetData fetches one page of KoreaBean items and bindBodyView
 * fills each row. getFragment stores the category as a string argument, and onCreate reads it back
 * into yetaiType, which both the request and the header images branch on. Picture taps either open
 * DetailsActivity or TelephoneActivity, depending on a stored token and a one-time preference
 * flag. Header taps post sticky EventBus messages. The fragment registers with EventBus when its
 * body layout is requested and unregisters in onDestroy.
 */
package com.jalnevio.han2design.ui.fragment.service_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.KoreaBean;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.cachemanager.LoadData;
import com.jalnevio.han2design.holder.MyViewHolder;
import com.jalnevio.han2design.inteface.ItemType;
import com.jalnevio.han2design.ui.activity.DetailsActivity;
import com.jalnevio.han2design.ui.activity.TelephoneActivity;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.TypenName;
import com.jalnevio.han2design.view.FootViewLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务界面的fragment
 */
public class HBServiceShowFragment extends ServiceRefreshFragment {

    /**
     * The endpoint is built from ContentUtil.BASE_URL, so it follows whatever host that constant
     * holds.
     */
    private String ServiceURL = ContentUtil.BASE_URL + "getIndexCollection.do";
    /**
     * Holds the page last requested: it is reset to 1 on any load other than MORELOAD and
     * incremented before each MORELOAD.
     */
    private int currentIndex;
    private Map<String, String> mServiceShowMap;
    private KoreaBean mServiceShowBean;
    private String yetaiType;
    private String mToken;
    private TextView mService_Show_Title;
    private TextView mService_Show_Name;
    private ImageView mService_Show_Pic;
    private ImageView mArrowUp;
    private View mDividerView;
    private ImageView mService_header_Pic;


    /**
     动态传值新建Fragment
     */
    public static HBServiceShowFragment getFragment(int yetaiType) {
        // The int category becomes a string here, for example 8 becomes "8", because later code
        // compares it against "0", "7", "8" and "9".
        HBServiceShowFragment serviceShowFragment = new HBServiceShowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("yetaiType",yetaiType+"");
        serviceShowFragment.setArguments(bundle);
        return serviceShowFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only if the fragment was created without getFragment, and then
        // yetaiType stays null.
        Bundle bundle = getArguments();
        if (null != bundle) {
            yetaiType = bundle.getString("yetaiType");
        }
    }

    @Override
    public void bindBodyView(MyViewHolder holder, final int position, final List<ItemType> showItems) {
        // These view fields are overwritten on every bind, so they refer to the row bound last;
        // the click listeners rely on the captured position and showItems instead.
        mService_Show_Pic = holder.getViewById(R.id.service_iv_pic);
        mService_header_Pic = holder.getViewById(R.id.service_header_pic);

        mArrowUp = holder.getViewById(R.id.arrow_up);
        mArrowUp.setImageResource(R.mipmap.arrow_up);
        mService_Show_Title = holder.getViewById(R.id.service_tv_title);
        mService_Show_Name = holder.getViewById(R.id.service_tv_name);
        mDividerView = holder.getViewById(R.id.view);
        mDividerView.setBackgroundResource(R.color.color_line_gray);
        // The cast assumes every list item is a KoreaBean.ObjBean, as produced by setNetData.
        KoreaBean.ObjBean imageItem = (KoreaBean.ObjBean) showItems.get(position);
        // The title is "#" followed by the name that TypenName maps to the item's type key.
        mService_Show_Title.setText("#" + TypenName.getValueByKey(imageItem.getCkc_type()));
        mService_Show_Name.setText(imageItem.getCkc_name());

        Glide.with(getContext()).load(imageItem.getCkf_url()).into(mService_Show_Pic);

        mService_Show_Pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a non-empty token, the tap posts KOREAPIC_CLICK and opens DetailsActivity
                // with the item id. Without a token, only the first such tap opens details,
                // because the flag defaults to true and is then cleared; later tapes go to
                // TelephoneActivity.
                String token = SpUtil.getString(getActivity(), ContentUtil.TOKEN_VALUE);
                if (!TextUtils.isEmpty(token)) {
                    KoreaBean.ObjBean imageItem = (KoreaBean.ObjBean) showItems.get(position);
                    EventBus.getDefault().post(new MessageEvent("KOREAPIC_CLICK"));
                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    intent.putExtra("id", imageItem.getId());
                    startActivity(intent);
                } else {
                    // Another fragment reads and clears the same "is_first_get_details" key, so
                    // the single tokenless detail view is shared across both fragments.
                    boolean isFirstClick = SpUtil.getBoolean(getActivity(), "is_first_get_details", true);
                    if (isFirstClick) {
                        SpUtil.saveBoolean(getActivity(),"is_first_get_details",false);
                        KoreaBean.ObjBean imageItem = (KoreaBean.ObjBean) showItems.get(position);
                        EventBus.getDefault().post(new MessageEvent("KOREAPIC_CLICK"));
                        Intent intent = new Intent(getActivity(), DetailsActivity.class);
                        intent.putExtra("id", imageItem.getId());
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), TelephoneActivity.class));
                    }
                }
            }
        });
        //底部分割线如果是第3、6个item隐藏
        if (position == 2 || position == 5) {
            mDividerView.setVisibility(View.GONE);
        }

        // The header picture is shown at positions 3, 6 and 9. Every other position hides it in
        // the else branch.
        if (position == 3 || position == 6 || position == 9) {
            mService_header_Pic.setVisibility(View.VISIBLE);
            // 作品集组合图片特殊处理
            if (position == 3) {
                mService_header_Pic.setImageResource(R.mipmap.hb_dsb_img1);
            } else if (position == 6) {
                mService_header_Pic.setImageResource(R.mipmap.hb_dsb_img2);
            } else if (position == 9) {
                // At position 9 the image depends on the category: "8" uses hb_cellbg_9_2, "7" or
                // "9" uses hb_cellbg_9_5, and any other value uses hb_cellbg_9_3.
                if("8".equals(yetaiType)) {
                    mService_header_Pic.setImageResource(R.mipmap.hb_cellbg_9_2);
                }else if ("9".equals(yetaiType)||"7".equals(yetaiType)){
                    mService_header_Pic.setImageResource(R.mipmap.hb_cellbg_9_5);
                }else {
                    mService_header_Pic.setImageResource(R.mipmap.hb_cellbg_9_3);
                }
            }
            mService_header_Pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event name mirrors the image choice above, so it matches the picture
                    // shown; for example, position 9 with yetaiType "7" posts
                    // HBZuoPingJiCellClick95.
                    String index = "";
                    if (position == 3) {
                        index = "HBZuoPingJiCellClick3";
                    } else if (position == 6) {
                        index = "HBZuoPingJiCellClick6";
                    } else if (position == 9) {
                        if("8".equals(yetaiType)) {
                            index = "HBZuoPingJiCellClick92";
                        }else if ("9".equals(yetaiType)||"7".equals(yetaiType)){
                            index = "HBZuoPingJiCellClick95";
                        }else {
                            index = "HBZuoPingJiCellClick93";
                        }
                    }
                    // A sticky post keeps the last event of this type, so a subscriber that
                    // registers later still receives it.
                    EventBus.getDefault().postSticky((new MessageEvent(index)));
                }
            });
        } else {
            mService_header_Pic.setVisibility(View.GONE);
        }
    }

    @Override
    protected Collection<? extends ItemType> setNetData(LoadState loadState) {
        // A fresh map on each call keeps parameters from the previous page out of the new request.
        mServiceShowMap = new HashMap<>();

        mServiceShowMap.put("ckfr_model", "android");
        mServiceShowMap.put("ckfr_type", "6");
        mServiceShowMap.put("pageCount", "10");
        // For example, a refresh sends pageNow 1, and two following MORELOAD calls send 2 and then
        // 3; the next refresh starts again at 1.
        if (loadState == LoadState.MORELOAD) {
            mServiceShowMap.put("pageNow", ++currentIndex + "");
        } else {
            currentIndex = 1;
            mServiceShowMap.put("pageNow", currentIndex + "");
        }
        // Category "0" means no filter, so ckc_type is left out of the request.
        if (!"0".equals(yetaiType)) {
            mServiceShowMap.put("ckc_type", yetaiType);
        }
        //单利模式获取网络数据
        mServiceShowBean = LoadData.getInstance().postBeanData(ServiceURL, KoreaBean.class, mServiceShowMap, null);
        // Returns the bean's obj list, or null when the request produced no bean.
        if (null != mServiceShowBean) {
            return mServiceShowBean.getObj();
        } else {
            return null;
        }
    }

    @Override
    protected int setBodyView() {
        // Registration happens here and is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        return R.layout.item_service_showreel;
    }

    @Override
    public void bindFootView(FootViewLayout footView) {
    }

    @Override
    protected boolean isRefresh() {
        return true;
    }

    @Override
    protected boolean isShowFootView() {
        return true;
    }

    /**
     * Empty handler: incoming MessageEvents are accepted and ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
    }

    @Override
    protected View loadNoData(LayoutInflater layoutInflater, ViewGroup parent) {
        // Builds the empty-state view, with the no_works image and the text "没有作品".
        View noDataView = layoutInflater.inflate(R.layout.page_no_data, parent, false);
        ImageView noImage = (ImageView) noDataView.findViewById(R.id.no_data_pic);
        TextView noText = (TextView) noDataView.findViewById(R.id.no_data_text);
        noImage.setImageResource(R.mipmap.no_works);
        noText.setText("没有作品");
        return noDataView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
