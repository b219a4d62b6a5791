/*
 * Shows a paged, pull-to-refresh list of designers for one business type and sends taps to the
 * detail, works or phone screens. The base refresh fragment drives it. setNetData builds the page
 * request and returns the designer list fetched through LoadData, setBodyView supplies the row
 * layout, and bindBodyView fills each row and wires its tap handlers. The yetaiType argument from
 * getFragment filters the request unless it is "0". Each tap handler lets a user with a stored
 * token through and gives a user without one a single free pass under its own preference key, then
 * sends them to TelephoneActivity.
 */
package com.jalnevio.han2design.ui.fragment.service_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.FinalAdapter;
import com.jalnevio.han2design.adapter.TypeServiceAdapter;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.bean.StylistBean;
import com.jalnevio.han2design.cachemanager.LoadData;
import com.jalnevio.han2design.holder.MyViewHolder;
import com.jalnevio.han2design.inteface.ItemType;
import com.jalnevio.han2design.ui.activity.StylistDetailActivity;
import com.jalnevio.han2design.ui.activity.StylistProductActivity;
import com.jalnevio.han2design.ui.activity.TelephoneActivity;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.view.FootViewLayout;
import com.jalnevio.han2design.view.RatingBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HBServiceStylistFragment extends ServiceRefreshFragment {
    private ImageView mStylist_Pic;//设计师的头像
    private TextView mStylist_Name;//设计师的名字
    private TextView mStylist_Year;//设计师的从业年龄
    private TextView mStylistCompany;//设计师的公司
    private TextView mStylistTvCity;//设计师的城市
    private RecyclerView mRvStylistProduct;//设计师的作品风格
    private ImageView mStylistIvImg;//设计师的图片
    private Map<String, String> mStylistMap;
    /**
     * Last page requested. A refresh load resets it to 1 and each load-more pre-increments it, so
     * after setNetData it equals the page just sent.
     */
    private int currentIndex;//当前页数
    private int mStartY;
    private String mToken;
    private List<ItemType> mStylistItems = new ArrayList<>();
    protected FinalAdapter mFinalAdapter;
    private StylistBean mStylistBean;
    private List<StylistBean.ObjBean.CkuDicTypesBean> mCku_dicTypes;
    private LayoutInflater mLayoutInflater;
    private LinearLayout mServiceStylistProt_Layout;
    private TextView msStylistTvNuber;
    private TextView mServiceStylisTitle;
    private SwipeRefreshLayout mSrlStylistProduct;
    /**
     * Endpoint for the designer query that setNetData posts to.
     */
    private String StylistURL = ContentUtil.BASE_URL + "queryDesigner.do";
    private LinearLayout mStylist_Layout;
    /**
     * Item bound most recently; every bindBodyView call overwrites it, so afterwards it does not
     * identify any particular row.
     */
    private StylistBean.ObjBean mItemsBean;
    /**
     * Business-type filter, kept as a string from the arguments; it is null when the fragment was
     * created without arguments.
     */
    private String yetaiType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments come from getFragment. Without them yetaiType stays null, and setNetData
        // treats that like any value other than "0".
        Bundle bundle = getArguments();
        if (bundle != null) {
            yetaiType = bundle.getString("yetaiType");
        }

    }

    @Override
    public void bindFootView(FootViewLayout footViewLayout) {

    }

    /**
     * Stores the int type as a string, e.g. 3 becomes "3". Passing 0 gives "0", which turns off
     * the type filter in setNetData.
     */
    public static HBServiceStylistFragment getFragment(int yetaiType) {
        HBServiceStylistFragment fragment = new HBServiceStylistFragment();
        Bundle bundle = new Bundle();
        bundle.putString("yetaiType", "" + yetaiType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isShowFootView() {
        return true;
    }

    @Override
    protected boolean isRefresh() {
        return true;
    }

    @Override
    public void bindHeadView(MyViewHolder myViewHolder, int position) {

    }

    /**
     * Fills one designer row from items.get(position), which must be a StylistBean.ObjBean or the
     * cast fails. The view fields are reassigned on every call, so they hold the views of the last
     * row bound. For this reason the tap handlers capture the local objBean rather than these
     * fields.
     */
    @Override
    public void bindBodyView(MyViewHolder myViewHolder, int position, List<ItemType> items) {
        mStylist_Name = (TextView) myViewHolder.getViewById(R.id.stylist_tv_name);
        mStylist_Year = (TextView) myViewHolder.getViewById(R.id.stylist_tv_year);
        mStylistCompany = (TextView) myViewHolder.getViewById(R.id.stylist_tv_company);
        mStylistTvCity = (TextView) myViewHolder.getViewById(R.id.stylist_tv_city);
        mStylistIvImg = (ImageView) myViewHolder.getViewById(R.id.stylist_iv_img);
        msStylistTvNuber = (TextView) myViewHolder.getViewById(R.id.stylist_tv_nuber);
        // Grid of service types, five per row. A new TypeServiceAdapter is attached on every bind,
        // so a recycled row shows the current item's types rather than the previous ones.
        final RecyclerView mRvStylistProduct = (RecyclerView) myViewHolder.getViewById(R.id.stylist_recyclerview);
        //设置固定大小
        mRvStylistProduct.setHasFixedSize(true);
        //创建网格布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        //设置网格布局管理器
        mRvStylistProduct.setLayoutManager(gridLayoutManager);

        mStylist_Pic = (ImageView) myViewHolder.getViewById(R.id.stylist_civ_pic);
        mStylist_Layout = (LinearLayout) myViewHolder.getViewById(R.id.service_stylist_click_layout);
        final LinearLayout stylist_ll_nuber = (LinearLayout) myViewHolder.getViewById(R.id.stylist_ll_nuber);

        mItemsBean = (StylistBean.ObjBean) items.get(position);

        RatingBar ratingBar = (RatingBar) myViewHolder.getViewById(R.id.stylist_rb_start);
        ratingBar.setStar(mItemsBean.getEvaluation());
        ratingBar.setClickable(false);

        mStylist_Name.setText(mItemsBean.getCm_Name());
        mStylist_Year.setText(mItemsBean.getCku_year() + "年经验");
        // A null or empty country falls back to the korea string resource. E.g. an empty country
        // with province P shows the resource text, a space, then P.
        if (TextUtils.isEmpty(mItemsBean.getCku_countries())) {
            mStylistTvCity.setText(getString(R.string.korea) + " " + mItemsBean.getCku_province());
        } else {
            mStylistTvCity.setText(mItemsBean.getCku_countries() + " " + mItemsBean.getCku_province());
        }
        msStylistTvNuber.setText(String.valueOf(mItemsBean.getCollection_count()));
        // The avatar loads asynchronously, and the default mipmap is shown if loading fails.
        Glide.with(getContext())
                .load(mItemsBean.getCkf_url())
                .error(R.mipmap.myfragment_deflut)
                .into(mStylist_Pic);
        mCku_dicTypes = mItemsBean.getCku_dicTypes();
        //根据服务类型排序
        Collections.sort(mCku_dicTypes, new Comparator<StylistBean.ObjBean.CkuDicTypesBean>() {
            @Override
            public int compare(StylistBean.ObjBean.CkuDicTypesBean ckuDicTypesBean, StylistBean.ObjBean.CkuDicTypesBean t1) {
                return ckuDicTypesBean.getDic_value() - t1.getDic_value();
            }
        });

        // The same element as mItemsBean, but held in a final local so each listener keeps this
        // row's item even after later binds replace mItemsBean.
        final StylistBean.ObjBean objBean = (StylistBean.ObjBean) items.get(position);
        // The company label shows only for user type 2; every other type hides it with GONE so it
        // takes no space.
        if (objBean.getCku_userType() == 2) {
            mStylistCompany.setVisibility(View.VISIBLE);
        } else {
            mStylistCompany.setVisibility(View.GONE);
        }
        //创建后布局的适配器
        TypeServiceAdapter mTypeServiceAdapter = new TypeServiceAdapter(getActivity(), mCku_dicTypes);
        //设置适配器
        mRvStylistProduct.setAdapter(mTypeServiceAdapter);
        // A row tap opens StylistDetailActivity with the designer id and the first type's
        // dic_value as strings, or "1" when the type list is empty.
        mStylist_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-empty stored token counts as signed in. The token is read when the tap
                // happens, not when the row is bound.
                String token = SpUtil.getString(getActivity(),ContentUtil.TOKEN_VALUE);
                if (!TextUtils.isEmpty(token)){
                    //设置Intent设计师点击就进入详情
                    int cku_id = objBean.getCku_id();
                    //跳转到设计师详情
                    Intent intent = new Intent(getContext(), StylistDetailActivity.class);
                    intent.putExtra("id", "" + cku_id);
                    if (objBean.getCku_dicTypes().size() > 0) {
                        intent.putExtra("type", "" + objBean.getCku_dicTypes().get(0).getDic_value());
                    } else {
                        intent.putExtra("type", "1");
                    }
                    startActivity(intent);
                }
                else {
                    // The is_first_get_stylist1 flag defaults to true and is saved as false before
                    // the detail screen opens. A user without a token therefore gets one detail
                    // view from row taps and goes to TelephoneActivity after that.
                    boolean isFirstUse = SpUtil.getBoolean(getActivity(), "is_first_get_stylist1",true);
                    if (isFirstUse) {
                        //设置Intent设计师点击就进入详情
                        SpUtil.saveBoolean(getActivity(), "is_first_get_stylist1",false);
                        int cku_id = objBean.getCku_id();
                        //跳转到设计师详情
                        Intent intent = new Intent(getContext(), StylistDetailActivity.class);
                        intent.putExtra("id", "" + cku_id);
                        if (objBean.getCku_dicTypes().size() > 0) {
                            intent.putExtra("type", "" + objBean.getCku_dicTypes().get(0).getDic_value());
                        } else {
                            intent.putExtra("type", "1");
                        }
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), TelephoneActivity.class));
                    }
                }
            }
        });
        //头像点击事件
        mStylist_Pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = SpUtil.getString(getActivity(),ContentUtil.TOKEN_VALUE);
                if (!TextUtils.isEmpty(token)){
                    //设置Intent设计师点击就进入详情
                    int cku_id = objBean.getCku_id();
                    //跳转到设计师详情
                    Intent intent = new Intent(getContext(), StylistDetailActivity.class);
                    intent.putExtra("id", "" + cku_id);
                    if (objBean.getCku_dicTypes().size() > 0) {
                        intent.putExtra("type", "" + objBean.getCku_dicTypes().get(0).getDic_value());
                    } else {
                        intent.putExtra("type", "1");
                    }
                    startActivity(intent);
                }
                else {
                    // Uses its own key, is_first_get_stylist2, so the avatar's free pass is
                    // counted apart from the passes for the row and the follower count.
                    boolean isFirstUse = SpUtil.getBoolean(getActivity(), "is_first_get_stylist2", true);
                    if (isFirstUse) {
                        SpUtil.saveBoolean(getActivity(), "is_first_get_stylist2", false);
                        //设置Intent设计师点击就进入详情
                        int cku_id = objBean.getCku_id();
                        //跳转到设计师详情
                        Intent intent = new Intent(getContext(), StylistDetailActivity.class);
                        intent.putExtra("id", "" + cku_id);
                        if (objBean.getCku_dicTypes().size() > 0) {
                            intent.putExtra("type", "" + objBean.getCku_dicTypes().get(0).getDic_value());
                        } else {
                            intent.putExtra("type", "1");
                        }
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), TelephoneActivity.class));
                    }
                }

            }
        });
        //关注人数点击事件
        stylist_ll_nuber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = SpUtil.getString(getActivity(),ContentUtil.TOKEN_VALUE);
                // Opens the designer's works screen with the designer id and name, both converted
                // to strings.
                if (!TextUtils.isEmpty(token)){
                    //需要查询关注的设计师的作品 所以传入他的id
                    Intent intent = new Intent(getActivity(), StylistProductActivity.class);
                    intent.putExtra("servicestylistfragment_id", String.valueOf(objBean.getCku_id()));
                    intent.putExtra("servicestylistfragment_name", String.valueOf(objBean.getCm_Name()));
                    startActivity(intent);
                }
                else {
                    // A third, independent one-time flag, used only by the follower-count tap.
                    boolean isFirstUse = SpUtil.getBoolean(getActivity(), "is_first_get_stylist3", true);
                    if (isFirstUse) {
                        SpUtil.saveBoolean(getActivity(), "is_first_get_stylist3", false);
                        //需要查询关注的设计师的作品 所以传入他的id
                        Intent intent = new Intent(getActivity(), StylistProductActivity.class);
                        intent.putExtra("servicestylistfragment_id", String.valueOf(objBean.getCku_id()));
                        intent.putExtra("servicestylistfragment_name", String.valueOf(objBean.getCm_Name()));
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), TelephoneActivity.class));
                    }
                }
            }
        });


    }

    @Override
    protected int setBodyView() {

        // Registers with EventBus here, in the layout-id hook, and onDestroy unregisters. The
        // inflater is cached at the same time from getLayoutInflater.
        EventBus.getDefault().register(this);


        mLayoutInflater = getLayoutInflater(Bundle.EMPTY);
        return R.layout.item_service_stylist;
    }

    /**
     * Builds the request for one page of ten designers and posts it with the stored token. Returns
     * the bean's obj list, or null when postBeanData yields no bean.
     */
    @Override
    protected Collection<? extends ItemType> setNetData(LoadState loadState) {
        mToken = SpUtil.getString(getContext(), ContentUtil.TOKEN_VALUE);
        mStylistMap = new HashMap<>();
        mStylistMap.put("pageCount", "10");
        // Example: a refresh sends pageNow 1, and the next two load-mores send 2 and 3. Any state
        // other than MORELOAD starts again at 1.
        if (loadState == LoadState.MORELOAD) {
            mStylistMap.put("pageNow", "" + (++currentIndex));
        } else {
            currentIndex = 1;
            mStylistMap.put("pageNow", "" + currentIndex);
        }
        // Only the exact string "0" leaves out the cku_dicId filter.
        if (!"0".equals(yetaiType)) {
            mStylistMap.put("cku_dicId", yetaiType);
        }
        mStylistBean = LoadData.getInstance().postBeanData(StylistURL, StylistBean.class, mStylistMap,
                mToken);
        if (mStylistBean != null) {
            return mStylistBean.getObj();
        }
        return null;
    }


    /**
     * Receives EventBus MessageEvents and only logs their text; nothing in the list changes.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        Log.e("HEBIAO", " //////   " + messageEvent.message);

    }

    /**
     * Empty-state view with the no_works image and a no-designers message, inflated without being
     * attached to the container.
     */
    @Override
    protected View loadNoData(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.page_no_data, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.no_data_pic);
        TextView textView = (TextView) view.findViewById(R.id.no_data_text);
        imageView.setImageResource(R.mipmap.no_works);
        textView.setText("没有设计师");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }
}
