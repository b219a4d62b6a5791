/*
 * Shows the user's collected designers (worksType "2") as a paged list, using the same paging and
 * request pattern as ProductsFragment. bindBodyView fills each row with name, years of experience,
 * location, collection count, avatar, a fixed five-star rating and a company label. The company
 * label shows only when cm_type is 2. Each row also gets a five-column grid of the designer's
 * dictionary types, sorted by dic_value. The row and the avatar open StylistDetailActivity; the
 * count area opens StylistProductActivity.
 */
package com.jalnevio.han2design.ui.fragment.collect_fragment;

import android.content.Intent;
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
import com.jalnevio.han2design.adapter.GridTypeAdapter;
import com.jalnevio.han2design.bean.StylistCollectBean;
import com.jalnevio.han2design.cachemanager.LoadData;
import com.jalnevio.han2design.holder.MyViewHolder;
import com.jalnevio.han2design.inteface.ItemType;
import com.jalnevio.han2design.ui.activity.StylistDetailActivity;
import com.jalnevio.han2design.ui.activity.StylistProductActivity;
import com.jalnevio.han2design.ui.fragment.BaseRefreshFragment;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.view.RatingBar;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StylistFragment extends BaseRefreshFragment {

    private final String FLAG = "COLLECT";

    /**
     * Same endpoint as the products list; worksType "2" in the form selects designers.
     */
    private String mStylistURL=ContentUtil.BASE_URL+"getWorksList.do";

    private TextView mStylist_Name;
    private TextView mStylist_Year;
    private TextView mStylistCompany;
    private TextView mStylistTvCity;
    private ImageView mStylistIvImg;
    private TextView msStylistTvNuber;
    private StylistCollectBean mStylistCollectBean;
    private String mToken;
    private Map<String, String> mStylistPost;
    private int currentIndex;
    /**
     * mCku_dicTypes and mStylistobjBean hold whatever row was bound last; the click listeners use
     * the final local objBean so each row keeps its own item.
     */
    private List<StylistCollectBean.ObjBean.CkuDicTypesBean> mCku_dicTypes;
    private int mId;
    private StylistCollectBean.ObjBean mStylistobjBean;

    @Override
    protected int setBodyView() {
        return R.layout.item_service_stylist;
    }
    @Override
    protected boolean isRefresh() {
        return true;
    }

    @Override
    protected boolean isShowFootView() {
        return true;
    }


    @Override
    protected View loadNoData(LayoutInflater inflater, ViewGroup container) {
        View view=inflater.inflate(R.layout.page_no_data,container,false);
        ImageView no_data_pic=view.findViewById(R.id.no_data_pic);
        TextView no_data_text=view.findViewById(R.id.no_data_text);
        no_data_pic.setImageResource(R.mipmap.not_collect);
        no_data_text.setText("无收藏");

        no_data_text.setTextColor(getResources().getColor(R.color.color_wathet_gray));
        return view;
    }
    @Override
    public void bindBodyView(MyViewHolder holder, int position, List<ItemType> mData) {

        mStylist_Name = holder.getViewById(R.id.stylist_tv_name);
        mStylist_Year= holder.getViewById(R.id.stylist_tv_year);
        mStylistCompany= holder.getViewById(R.id.stylist_tv_company);
        mStylistTvCity= holder.getViewById(R.id.stylist_tv_city);
        mStylistIvImg= holder.getViewById(R.id.stylist_iv_img);
        msStylistTvNuber= holder.getViewById(R.id.stylist_tv_nuber);
        ImageView mStylistCivPic= holder.getViewById(R.id.stylist_civ_pic);
        RecyclerView recyclerView=holder.getViewById(R.id.stylist_recyclerview);
        recyclerView.setHasFixedSize(true);
        // A new five-span GridLayoutManager is attached on every bind of the row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),5));

        LinearLayout collect_stylist_layout=holder.getViewById(R.id.service_stylist_click_layout);
        LinearLayout stylist_ll_nuber=holder.getViewById(R.id.stylist_ll_nuber);

        mStylistobjBean=(StylistCollectBean.ObjBean)mData.get(position);

        RatingBar mStylistRatingBar = holder.getViewById(R.id.stylist_rb_start);
        // The rating is always drawn as 5 stars and made non-clickable, whatever the item's data.
        mStylistRatingBar.setStar(5.0f);
        mStylistRatingBar.setClickable(false);

        mStylist_Name.setText(mStylistobjBean.getCm_Name());
        mStylist_Year.setText(mStylistobjBean.getCku_year()+"年经验");

        // With no country, the korea string resource stands in as the country; country and
        // province are separated by three spaces.
        if (TextUtils.isEmpty(mStylistobjBean.getCku_countries())){
            mStylistTvCity.setText(getString(R.string.korea)+"   "+mStylistobjBean.getCku_province());
        }else {
            mStylistTvCity.setText(mStylistobjBean.getCku_countries()+"   "+mStylistobjBean.getCku_province());
        }
        msStylistTvNuber.setText(String.valueOf(mStylistobjBean.getCollection_count()));
        // If the avatar URL fails to load, Glide shows myfragment_deflut instead.
        Glide.with(getContext()).load(mStylistobjBean.getCkf_url()).error(R.mipmap.myfragment_deflut).into(mStylistCivPic);

        mCku_dicTypes=mStylistobjBean.getCku_dicTypes();

        // Sorts the bean's own list in place by ascending dic_value, so index 0 holds the smallest
        // value. Values 3, 1, 2 become 1, 2, 3, and the click handlers below then send type "1".
        Collections.sort(mCku_dicTypes, new Comparator<StylistCollectBean.ObjBean.CkuDicTypesBean>() {
            @Override
            public int compare(StylistCollectBean.ObjBean.CkuDicTypesBean ckuDicTypesBean, StylistCollectBean.ObjBean.CkuDicTypesBean t1) {
                return ckuDicTypesBean.getDic_value()-t1.getDic_value();
            }


        });

        // Same element as mStylistobjBean, read again into a final local so the listeners capture
        // this row's item.
        final StylistCollectBean.ObjBean objBean = (StylistCollectBean.ObjBean) mData.get(position);

        // cm_type is parsed as an integer, so it must be a numeric string; 2 shows the company
        // label and any other value hides it.
        int cmType = Integer.valueOf(objBean.getCm_type());
        if (cmType==2){
            mStylistCompany.setVisibility(View.VISIBLE);
        }else {
            mStylistCompany.setVisibility(View.GONE);
        }

        recyclerView.setAdapter(new GridTypeAdapter(getActivity(),mCku_dicTypes));

        // A row tap sends the cku_id as a string "id". It also sends "type": the first dic_value
        // of the sorted list, or "1" when the designer has no types.
        collect_stylist_layout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                int id=objBean.getCku_id();
                Intent intent=new Intent(getContext(),StylistDetailActivity.class);
                intent.putExtra("id",""+id);
                if (objBean.getCku_dicTypes().size()>0) {
                    intent.putExtra("type", ""+objBean.getCku_dicTypes().get(0).getDic_value());
                }else {
                    intent.putExtra("type", "1");
                }
                startActivity(intent);
            }
        });
        // The avatar opens the same detail screen with the same extras as the row tap.
        mStylistCivPic.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                int id=objBean.getCku_id();
                Intent intent=new Intent(getContext(),StylistDetailActivity.class);
                intent.putExtra("id",""+id);
                if (objBean.getCku_dicTypes().size()>0) {
                    intent.putExtra("type", ""+objBean.getCku_dicTypes().get(0).getDic_value());
                }else {
                    intent.putExtra("type", "1");
                }
                startActivity(intent);
            }
        });

        // The collection-count area opens StylistProductActivity with the designer's id and name
        // as string extras.
        stylist_ll_nuber.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getActivity(), StylistProductActivity.class);

                String id=String.valueOf(objBean.getCku_id());
                String CmName=String.valueOf(objBean.getCm_Name());
                intent.putExtra("id",id);
                intent.putExtra("name",CmName);
                startActivity(intent);
            }
        });

    }

    @Override
    protected Collection<? extends ItemType> setNetData(LoadState loadState) {
        // The token is read fresh from shared preferences on each load, as in ProductsFragment.
        mToken= SpUtil.getString(getContext(),ContentUtil.TOKEN_VALUE);
        mStylistPost=new HashMap<>();
        mStylistPost.clear();
        mStylistPost.put("worksType","2");
        mStylistPost.put("pageCount","10");
        // MORELOAD pre-increments currentIndex, so after a refresh to page 1 the next load-more
        // requests page 2; any other state resets to page 1.
        if (loadState== LoadState.MORELOAD){
            mStylistPost.put("pageNow",""+(++currentIndex));
        }else {
            currentIndex=1;
            mStylistPost.put("pageNow",""+(currentIndex));
        }

        // A null response returns null; otherwise the bean's obj list becomes this page's items.
        mStylistCollectBean= LoadData.getInstance().postBeanData(mStylistURL, StylistCollectBean.class,mStylistPost,mToken);
        if (mStylistCollectBean!=null){

            return mStylistCollectBean.getObj();
        }

        return null;
    }

}
