/*
 * Shows a paged, filterable list of designers, each with rating, experience, location, work count,
 * avatar and a grid of type tags, and opens detail or works screens on tap. setNetData builds the
 * page request from currentIndex and mType and posts it through LoadData, and bindBodyView fills
 * one row from the returned beans. EventBus messages change mType and trigger a reload, so the
 * filter and the page counter are state shared between the event handler and the request builder.
 * Subscription starts in setBodyView and ends in onDestroy.
 */
package com.jalnevio.han2design.ui.fragment.service_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

/**
 * 服务下面的设计师对应的Fragment
 */
public class ServiceStylistFragment extends ServiceRefreshFragment {
    protected FinalAdapter mFinalAdapter;
    /**
     * One-based page number sent as pageNow; reset to 1 on a fresh load and incremented before
     * each MORELOAD request.
     */
    private int currentIndex;
    private List<ItemType> mStylistItems = new ArrayList<>();
    private Map<String, String> mStylistMap;
    private StylistBean.ObjBean mItemsBean;
    private StylistBean mStylistBean;
    /**
     * Endpoint posted to by setNetData with the paging and type parameters.
     */
    private String StylistURL = ContentUtil.BASE_URL + "queryDesigner.do";
    private SwipeRefreshLayout mSrlStylistProduct;
    private TextView msStylistTvNuber;
    private RecyclerView mRvStylistProduct;
    private LayoutInflater mLayoutInflater;

    private TextView mServiceStylisTitle;
    private TextView mStylistTvCity;
    private TextView mStylistCompany;
    private ImageView mStylistIvImg;
    private ImageView mStylist_Pic;
    private TextView mStylist_Name;
    private TextView mStylist_Year;
    private LinearLayout mServiceStylistProt_Layout;
    private String mToken;
    private LinearLayout mStylist_Layout;
    private int mStartY;
    /**
     * Designer type sent as cku_dicId; the empty string is used for the LOOKALL case, and it stays
     * empty until a type event arrives.
     */
    private String mType = "";

    @Override
    protected boolean isRefresh() {
        return true;
    }

    @Override
    protected boolean isShowFootView() {
        return true;
    }

    @Override
    public void bindFootView(FootViewLayout footViewLayout) {

    }

    @Override
    public void bindHeadView(MyViewHolder headHolder, int position) {

    }

    /**
     * Holds the type list of the row bound most recently; it is overwritten on every bindBodyView
     * call.
     */
    private List<StylistBean.ObjBean.CkuDicTypesBean> mCku_dicTypes;
    @Override
    public void bindBodyView(MyViewHolder bodyHolder, final int position, List<ItemType> itemList) {
        // The view fields assigned in this method are reassigned for every bound row, so after
        // binding they point at the last row's views. The click handlers below therefore capture
        // the final local objBean rather than reading these fields.
        mStylist_Name = (TextView) bodyHolder.getViewById(R.id.stylist_tv_name);//设计师名字
        mStylist_Year = (TextView) bodyHolder.getViewById(R.id.stylist_tv_year);//设计师经验,后台给的是int,所以需要拼接字符串
        mStylistCompany = (TextView) bodyHolder.getViewById(R.id.stylist_tv_company);//设计师公司

        mStylistTvCity = (TextView) bodyHolder.getViewById(R.id.stylist_tv_city);//设计师城市
        mStylistIvImg = (ImageView) bodyHolder.getViewById(R.id.stylist_iv_img);//设计师作品图片
        msStylistTvNuber = (TextView) bodyHolder.getViewById(R.id.stylist_tv_nuber);//设计师作品数量

        //下面是有关类型的RecyclerView
        RecyclerView mRvTypeProduct = (RecyclerView) bodyHolder.getViewById(R.id.stylist_recyclerview);
        mRvTypeProduct.setHasFixedSize(true);
        mRvTypeProduct.setLayoutManager(new GridLayoutManager(getContext(), 5));

        mStylist_Pic = (ImageView) bodyHolder.getViewById(R.id.stylist_civ_pic);//设计师头像正方形
        mStylist_Layout = (LinearLayout) bodyHolder.getViewById(R.id.service_stylist_click_layout);//设计师点击事件

        LinearLayout mStylist_Number = (LinearLayout) bodyHolder.getViewById(R.id.stylist_ll_nuber);

        mItemsBean = (StylistBean.ObjBean) itemList.get(position);

        RatingBar mRb_start = (RatingBar) bodyHolder.getViewById(R.id.stylist_rb_start);
        mRb_start.setStar(mItemsBean.getEvaluation());
        mRb_start.setClickable(false);

        mStylist_Name.setText(mItemsBean.getCm_Name());
        // The experience value is a number, so the unit text is appended to form the label.
        mStylist_Year.setText(mItemsBean.getCku_year() + "年经验");

        // An empty or null country falls back to the korea string resource followed by the
        // province, so the province is always shown.
        if(TextUtils.isEmpty(mItemsBean.getCku_countries())){ //判断用户没有填写是国家 默认显示韩国
            mStylistTvCity.setText(getString(R.string.korea)+" "+mItemsBean.getCku_province());
        }else{//用户自己定义了是哪个国家的
            mStylistTvCity.setText(mItemsBean.getCku_countries()+" "+mItemsBean.getCku_province());
        }
        msStylistTvNuber.setText(String.valueOf(mItemsBean.getCollection_count()));

        // If the avatar URL fails to load, Glide shows the default mipmap.
        Glide.with(getContext()).load(mItemsBean.getCkf_url()).error(R.mipmap.myfragment_deflut).into(mStylist_Pic);//设置图片失败展示默认图片

        //下面是设置有关设计师类型的RecyclerVIew

        mCku_dicTypes = mItemsBean.getCku_dicTypes();
        // Sorts the type tags ascending by dic_value before they reach the adapter. For example,
        // values 3 and 1 give 3 - 1 = 2, which is positive, so 1 is placed first.
        Collections.sort(mCku_dicTypes, new Comparator<StylistBean.ObjBean.CkuDicTypesBean>() {
            @Override
            public int compare(StylistBean.ObjBean.CkuDicTypesBean ckuDicTypesBean, StylistBean.ObjBean.CkuDicTypesBean t1) {
                return ckuDicTypesBean.getDic_value()-t1.getDic_value();
            }
        });
        final StylistBean.ObjBean objBean = (StylistBean.ObjBean) itemList.get(position);
        // The company text is shown only for user type 2 and hidden with GONE for every other
        // type, so it takes no layout space.
        if (objBean.getCku_userType()==2) {
            mStylistCompany.setVisibility(View.VISIBLE);
        }else {
            mStylistCompany.setVisibility(View.GONE);
        }

        // Each bind creates a new TypeServiceAdapter for the sorted tags on a five-column grid.
        mRvTypeProduct.setAdapter(new TypeServiceAdapter(getActivity(), mCku_dicTypes));
        mStylist_Layout.setOnClickListener(new View.OnClickListener() {//点击设计师进入设计师个人主页
            @Override
            public void onClick(View view) {
                // The id and type are passed as strings. The type is the dic_value of the first
                // entry of the bean's type list, or "1" when that list is empty, which avoids a
                // get(0) on an empty list.
                int cku_id = objBean.getCku_id();
                Intent intent=new Intent(getContext(),StylistDetailActivity.class);
                intent.putExtra("id", cku_id + "");
                if(objBean.getCku_dicTypes().size() > 0) {
                    intent.putExtra("type",objBean.getCku_dicTypes().get(0).getDic_value()+"");
                }else {
                    intent.putExtra("type", 1 + "");
                }
                startActivity(intent);

            }
        });
        // Tapping the avatar opens the same detail screen with the same extras as tapping the row
        // layout.
        mStylist_Pic.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                int cku_id = objBean.getCku_id();
                                                Intent intent=new Intent(getContext(),StylistDetailActivity.class);
                                                intent.putExtra("id", cku_id + "");
                                                if(objBean.getCku_dicTypes().size() > 0) {
                                                    intent.putExtra("type",objBean.getCku_dicTypes().get(0).getDic_value()+"");
                                                }else {
                                                    intent.putExtra("type", 1 + "");
                                                }
                                                startActivity(intent);
                                            }
                                        }
        );
        // Tapping the work-count area opens the designer's works screen, passing the id and name
        // as strings.
        mStylist_Number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),StylistProductActivity.class);//要求进入设计师的作品页
                intent.putExtra("servicestylistfragment_id",String.valueOf(objBean.getCku_id()));
                intent.putExtra("servicestylistfragment_name",String.valueOf(objBean.getCm_Name()));
                startActivity(intent);
            }
        });
    }

    @Override
    protected int setBodyView() {
        // Registers this fragment for the MessageEvent filter events. The registration is paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        mLayoutInflater = getLayoutInflater(Bundle.EMPTY);//获取布局填充器，传一个空的Bundle
        return R.layout.item_service_stylist;
    }

    @Override
    protected Collection<? extends ItemType> setNetData(LoadState loadState) {
        // The token is reread from preferences on every request, so a changed login takes effect
        // on the next load.
        mToken = SpUtil.getString(getContext(), ContentUtil.TOKEN_VALUE);
        mStylistMap = new HashMap<>();
        // The page size is fixed at 10. For example, a fresh load sends pageNow=1, and two
        // following MORELOAD calls send 2 and then 3.
        mStylistMap.put("pageCount" , "10");
        if (loadState == LoadState.MORELOAD){
            ++currentIndex;
            mStylistMap.put("pageNow" , currentIndex + "");
        }else {
            currentIndex = 1;
            mStylistMap.put("pageNow" , currentIndex + "");
        }
        mStylistMap.put("cku_dicId",mType);
        // When the bean comes back null, this method returns null instead of a list. Otherwise it
        // returns the bean's obj list, which bindBodyView later casts item by item to ObjBean.
        mStylistBean = LoadData.getInstance().postBeanData(StylistURL, StylistBean.class, mStylistMap, mToken);
        if (null != mStylistBean) {
            return mStylistBean.getObj();
        }
        return null;
    }

    //按设计师类型筛选，LOOKALL 表示查看全部
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        // Each of the messages "1" to "9" sets mType to that same string, LOOKALL sets it to
        // empty, and any other message is ignored. Every matched case calls loadData on the loader
        // pager and then sets currentState to LOADED.
        switch (messageEvent.message) {
            case "1":
                mType = "1";
                mLoaderPager.loadData();
                currentState = LoadState.LOADED;
                break;
            case "2":
                mType = "2";
                mLoaderPager.loadData();
                currentState = LoadState.LOADED;
                break;
            case "3":
                mType = "3";
                mLoaderPager.loadData();
                currentState = LoadState.LOADED;
                break;
            case "4":
                mType = "4";
                mLoaderPager.loadData();
                currentState = LoadState.LOADED;
                break;
            case "5":
                mType = "5";
                mLoaderPager.loadData();
                currentState = LoadState.LOADED;
                break;
            case "6":
                mType = "6";
                mLoaderPager.loadData();
                currentState = LoadState.LOADED;
                break;
            case "7":
                mType = "7";
                mLoaderPager.loadData();
                currentState = LoadState.LOADED;
                break;
            case "8":
                mType = "8";
                mLoaderPager.loadData();
                currentState = LoadState.LOADED;
                break;
            case "9":
                mType = "9";
                mLoaderPager.loadData();
                currentState = LoadState.LOADED;
                break;
            case "LOOKALL":
                mType = "";
                mLoaderPager.loadData();
                currentState = LoadState.LOADED;
                break;
        }
    }

    @Override
    protected View loadNoData(LayoutInflater inflater,ViewGroup parent) {
        // Passing false for attachToRoot means the parent only supplies layout params, and the
        // inflated view is returned for the caller to place.
        View mInflate = inflater.inflate(R.layout.page_no_data, parent, false);
        ImageView noDataPic = (ImageView) mInflate.findViewById(R.id.no_data_pic);
        TextView noDataText = (TextView) mInflate.findViewById(R.id.no_data_text);
        noDataPic.setImageResource(R.mipmap.no_works);
        // The placeholder text means "no designers", shown with the no_works image.
        noDataText.setText("没有设计师");
        return mInflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the super call so that no further filter events reach this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
