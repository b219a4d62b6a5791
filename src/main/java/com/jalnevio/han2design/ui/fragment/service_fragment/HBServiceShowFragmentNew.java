/*
 * Shows a paged list that mixes two kinds of cells, parsed by hand from the JSON array the server
 * returns. setNetData builds the request, turns each object with cellType "1" into an
 * HBZuopingCell1 (a work with a horizontal image strip) and each with "2" into an HBZuopingCell2
 * (a titled picture), and drops every other object. bindBodyView then shows the matching half of a
 * shared row layout. Taps and drags check the stored token, and without one most actions lead to
 * TelephoneActivity. The inner adapter feeds the image strip and opens HBImageBigShowActivity with
 * the whole URL list and the tapped index. EventBus registration happens in setBodyView and is
 * undone in onDestroy.
 */
package com.jalnevio.han2design.ui.fragment.service_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.jalnevio.han2design.bean.HBZuopingCell;
import com.jalnevio.han2design.bean.HBZuopingCell1;
import com.jalnevio.han2design.bean.HBZuopingCell2;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.cachemanager.LoadData;
import com.jalnevio.han2design.holder.MyViewHolder;
import com.jalnevio.han2design.inteface.ItemType;
import com.jalnevio.han2design.ui.activity.DetailsActivity;
import com.jalnevio.han2design.ui.activity.HBImageBigShowActivity;
import com.jalnevio.han2design.ui.activity.StylistDetailActivity;
import com.jalnevio.han2design.ui.activity.TelephoneActivity;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.TypenName;
import com.jalnevio.han2design.view.FootViewLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务界面的fragment
 */
public class HBServiceShowFragmentNew extends ServiceRefreshFragment {

    /**
     * An absolute address, not built from ContentUtil.BASE_URL.
     */
    private String ServiceURL = "http://www.designapp.example/app/gnindex2";
    /**
     * Holds the page last requested: it is reset to 1 on non-MORELOAD loads and incremented before
     * each MORELOAD.
     */
    private int currentIndex;
    private Map<String, String> mServiceShowMap;
    private String yetaiType;
    LinearLayout cell1;
    LinearLayout cell2;
    private TextView cell1Text1;
    private TextView cell1Text2;
    private TextView cell1Text3;
    private TextView cell2Text1;
    private TextView cell2Text2;
    private ImageView logoImg;
    private RecyclerView hbrecyclerView;
    private ImageView showImg;


    /**
     动态传值新建Fragment
     */
    public static HBServiceShowFragmentNew getFragment(int yetaiType) {
        HBServiceShowFragmentNew serviceShowFragment = new HBServiceShowFragmentNew();
        Bundle bundle = new Bundle();
        // The category is stored as a string, for example 3 becomes "3", and is later sent
        // unchanged as ckc_type.
        bundle.putString("yetaiType",yetaiType+"");
        serviceShowFragment.setArguments(bundle);
        return serviceShowFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            yetaiType = bundle.getString("yetaiType");
        }
    }

    @Override
    public void bindBodyView(MyViewHolder holder, final int position, final List<ItemType> showItems) {
        // Both halves of the row live in one layout, and the binding below shows only the half
        // that matches the cell type.
        cell1 = holder.getViewById(R.id.hb_item_cell1);
        cell2 = holder.getViewById(R.id.hb_item_cell2);
//        cell1
        cell1Text1 = holder.getViewById(R.id.hb_item_cell1_text1);
        cell1Text2 = holder.getViewById(R.id.hb_item_cell1_text2);
        cell1Text3 = holder.getViewById(R.id.hb_item_cell1_text3);
        logoImg = holder.getViewById(R.id.hb_item_cell1_sjsimg);
        hbrecyclerView = holder.getViewById(R.id.hb_item_cell1_recycel);
//        cell2
        cell2Text1 = holder.getViewById(R.id.hb_item_cell2_text1);
        cell2Text2 = holder.getViewById(R.id.hb_item_cell2_text2);
        showImg = holder.getViewById(R.id.hb_item_cell2_img);
        // 图片样式置空
        cell1.setVisibility(View.GONE);
        cell2.setVisibility(View.GONE);

        // Both halves were hidden above, so a recycled row that last showed the other type shows
        // nothing stale. A cellType other than "1" or "2" leaves the row blank.
        HBZuopingCell cell = (HBZuopingCell)showItems.get(position);
        // setNetData sets cellType only to "1" or "2" on the cells it creates, so getCellType is
        // never null for items it supplies.
        if (cell.getCellType().equals("1")){
            cell1.setVisibility(View.VISIBLE);
            final HBZuopingCell1 ce1 = (HBZuopingCell1)cell;
            cell1Text1.setText(ce1.getCkc_name());
            // ckc_type is held as a string and parsed to an int for TypenName; a non-numeric or
            // empty value throws NumberFormatException here.
            cell1Text2.setText("#" + TypenName.getValueByKey(Integer.parseInt(ce1.getCkc_type())));
            // For example, share "12" and collect "3" display as "浏览 12  收藏 3".
            cell1Text3.setText("浏览 "+ce1.getCkc_share()+"  收藏 "+ce1.getCkc_collect());
            Glide.with(getContext()).load(ce1.getUlogo_url()).into(logoImg);
            // Each bind creates a new adapter and horizontal layout manager, so the strip shows
            // only this cell's URLs.
            ItemImageAdpater itemImageAdpater = new ItemImageAdpater(ce1.getUrls());
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            hbrecyclerView.setLayoutManager(manager);
            hbrecyclerView.setAdapter(itemImageAdpater);
            // A recycled cell drops the listener of its earlier bind.
            hbrecyclerView.clearOnScrollListeners();
            hbrecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // A user starting to drag the strip without a token is sent to the login
                    // screen.
                    if (newState==RecyclerView.SCROLL_STATE_DRAGGING){
                        Log.e("xxxxxxx","xxxxxxxxxx");
                        String token = SpUtil.getString(getActivity(), ContentUtil.TOKEN_VALUE);
                        if (TextUtils.isEmpty(token)) {
                            toLoginAction();
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            // The tap area is hb_item_cell1_click. With a token, or on the very first tokenless
            // tap (the flag is shared by key with the other list), it opens DetailsActivity; later
            // tokenless taps go to TelephoneActivity. The id is stored as a string and parsed to
            // an int, so an empty id throws NumberFormatException.
            holder.getViewById(R.id.hb_item_cell1_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String token = SpUtil.getString(getActivity(), ContentUtil.TOKEN_VALUE);
                    if (!TextUtils.isEmpty(token)) {
                        EventBus.getDefault().post(new MessageEvent("KOREAPIC_CLICK"));
                        Intent intent = new Intent(getActivity(), DetailsActivity.class);
                        intent.putExtra("id", Integer.parseInt(ce1.getId()));
                        startActivity(intent);
                    } else {
                        boolean isFirstClick = SpUtil.getBoolean(getActivity(), "is_first_get_details", true);
                        if (isFirstClick) {
                            SpUtil.saveBoolean(getActivity(),"is_first_get_details",false);
                            EventBus.getDefault().post(new MessageEvent("KOREAPIC_CLICK"));
                            Intent intent = new Intent(getActivity(), DetailsActivity.class);
                            intent.putExtra("id", Integer.parseInt(ce1.getId()));
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(getActivity(), TelephoneActivity.class));
                        }
                    }
                }
            });

            // Tapping the logo with a token opens StylistDetailActivity, passing ckc_ckuId and
            // ckc_type as strings. There is no free first view on this path: without a token it
            // goes straight to TelephoneActivity.
            logoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String token = SpUtil.getString(getActivity(), ContentUtil.TOKEN_VALUE);
                    if (!TextUtils.isEmpty(token)) {
                        Intent intent = new Intent(getContext(), StylistDetailActivity.class);
                        intent.putExtra("id", ce1.getCkc_ckuId());
                        intent.putExtra("type", ce1.getCkc_type());
                        startActivity(intent);
                    }else {
                        startActivity(new Intent(getActivity(), TelephoneActivity.class));
                    }

                }
            });
        }else if (cell.getCellType().equals("2")){
            cell2.setVisibility(View.VISIBLE);
             final HBZuopingCell2 ce2 = (HBZuopingCell2)cell;
            cell2Text1.setText(ce2.getCellTitle());
            cell2Text2.setText(ce2.getCellQtitle());
            Glide.with(getContext()).load(ce2.getCellImaUrl()).placeholder(R.mipmap.hb_hantu_imgmoren2).into(showImg);
            // The cell index chooses the sticky event: "2" posts HBZuoPingJiCellClick3, "4" posts
            // HBZuoPingJiCellClick6 and "6" posts HBZuoPingJiCellClick9_bj. Any other index posts
            // an event with an empty string.
            cell2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String index = "";
                    if ("2".equals(ce2.getCellIndex())) {
                        index = "HBZuoPingJiCellClick3";
                    } else if ("4".equals(ce2.getCellIndex())) {
                        index = "HBZuoPingJiCellClick6";
                    } else if ("6".equals(ce2.getCellIndex())) {
                        index = "HBZuoPingJiCellClick9_bj";
                    }
                    EventBus.getDefault().postSticky((new MessageEvent(index)));
                }
            });


        }
    }
    /**
     * Every tokenless drag, strip-image tap and repeated tokenless tap ends here or in an
     * identical startActivity call.
     */
    private void toLoginAction(){
        startActivity(new Intent(getActivity(), TelephoneActivity.class));
    }
    @Override
    protected Collection<? extends ItemType> setNetData(LoadState loadState) {
        // A fresh map on each call keeps parameters from the previous page out of the new request.
        mServiceShowMap = new HashMap<>();

        if (loadState == LoadState.MORELOAD) {
            mServiceShowMap.put("pageNow", ++currentIndex + "");
        } else {
            currentIndex = 1;
            mServiceShowMap.put("pageNow", currentIndex + "");
        }
        // ckc_type is always sent, even when the category is "0".
        mServiceShowMap.put("ckc_type",yetaiType);
        //单利模式获取网络数据
        JSONArray jsonArray = LoadData.getInstance().hbPostBeanData(ServiceURL,mServiceShowMap,null);
        List<ItemType> ciList = new ArrayList<>();
        for (int i=0;i<jsonArray.length();i++){
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            // optString yields "" for a missing cellType, so such objects match neither branch and
            // are skipped.
            String cellType = jsonObject.optString("cellType");
            if ("1".equals(cellType)){
                HBZuopingCell1 c1 = new HBZuopingCell1();
                c1.setCellType(cellType);
                c1.setId(jsonObject.optString("id"));
                c1.setCkc_collect(jsonObject.optString("ckc_collect"));
                c1.setCkc_name(jsonObject.optString("ckc_name"));
                c1.setCkc_type(jsonObject.optString("ckc_type"));
                c1.setCkc_share(jsonObject.optString("ckc_share"));
                c1.setCkc_ckuId(jsonObject.optString("ckc_ckuId"));
                c1.setUlogo_url(jsonObject.optString("ulogo_url"));
                List<String> urlList = new ArrayList<>();
                // Each entry of "urls" contributes its ckf_url string, and a missing ckf_url
                // becomes "". The order of the entries is the order of the strip.
                for (int j=0;j<jsonObject.optJSONArray("urls").length();j++){
                    urlList.add(jsonObject.optJSONArray("urls").optJSONObject(j).optString("ckf_url"));
                }
                c1.setUrls(urlList);
                ciList.add(c1);
            }else if ("2".equals(cellType)){
                HBZuopingCell2 c2 = new HBZuopingCell2();
                c2.setCellType(cellType);
                // cellIndex is read as an int and turned into a string, for example 4 becomes "4",
                // which the click handler compares. A missing cellIndex becomes "0", which matches
                // no event.
                c2.setCellIndex(""+jsonObject.optInt("cellIndex"));
                c2.setCellTitle(jsonObject.optString("cellTitle"));
                c2.setCellQtitle(jsonObject.optString("cellQtitle"));
                c2.setCellImaUrl(jsonObject.optString("cellImaUrl"));
                ciList.add(c2);
            }
        }
        // The result may be empty but is never null here.
        return ciList;
    }

    @Override
    protected int setBodyView() {
        EventBus.getDefault().register(this);
        return R.layout.item_service_showreel_hbnew;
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

    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
    }

    @Override
    protected View loadNoData(LayoutInflater layoutInflater, ViewGroup parent) {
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

    /**
     * Adapter for the horizontal image strip inside a type-1 cell. It holds the cell's URL list by
     * reference.
     */
    final class ItemImageAdpater extends RecyclerView.Adapter<ItemImageAdpater.HBViewHolder>{
        List<String> imgList;
        public ItemImageAdpater(List<String> imgList){
            this.imgList = imgList;
        }

        @Override
        public HBViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_showreel_recyv,parent,false);
            final HBViewHolder holder = new HBViewHolder(view);
            // The listener is attached once per holder. getAdapterPosition is read at click time,
            // so a recycled holder still reports the position it currently shows.
            holder.crollImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String token = SpUtil.getString(getActivity(), ContentUtil.TOKEN_VALUE);
                    if (!TextUtils.isEmpty(token)) {
                        Intent imageShowIntent = new Intent(getContext(), HBImageBigShowActivity.class);
                        // The list built in setNetData is an ArrayList, which is Serializable, so
                        // the whole list can travel in the intent together with the tapped index.
                        imageShowIntent.putExtra("alist", (Serializable) imgList);
                        imageShowIntent.putExtra("aindex", holder.getAdapterPosition());
                        startActivity(imageShowIntent);
                    }else {
                        toLoginAction();
                    }

                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(HBViewHolder holder, int position) {
            String url = imgList.get(position);
            // While a URL loads, or if it fails to load, the hb_hantu_imgmoren2 placeholder is
            // shown.
            Glide.with(getContext()).load(url).placeholder(R.mipmap.hb_hantu_imgmoren2).into(holder.crollImg);
        }

        @Override
        public int getItemCount() {
            return imgList.size();
        }

        /**
         * Caches the strip's single ImageView so onBindViewHolder does not look it up again.
         */
        class HBViewHolder extends RecyclerView.ViewHolder{
            ImageView crollImg;
            public HBViewHolder(View itemView) {
                super(itemView);
                crollImg = (ImageView)itemView.findViewById(R.id.hb_item_cyc_img) ;
            }
        }
    }



}
