/*
 * Shows the user's collected works (worksType "1") as a refreshable, paged list. setNetData builds
 * a POST form and returns the obj list of the parsed ProductsCollectBean. It sends the stored
 * token, a page size of 10 and a page number kept in currentIndex. bindBodyView fills each row
 * from one ObjBean and opens DetailsActivity on tap, and loadNoData supplies the empty-state view.
 */
package com.jalnevio.han2design.ui.fragment.collect_fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.ProductsCollectBean;
import com.jalnevio.han2design.cachemanager.LoadData;
import com.jalnevio.han2design.holder.MyViewHolder;
import com.jalnevio.han2design.inteface.ItemType;
import com.jalnevio.han2design.ui.activity.DetailsActivity;
import com.jalnevio.han2design.ui.fragment.BaseRefreshFragment;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.StringUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductsFragment extends BaseRefreshFragment{
    /**
     * StylistFragment posts to the same endpoint; only the worksType form field differs between
     * the two lists.
     */
    protected String ProductsURL=ContentUtil.BASE_URL+"getWorksList.do";

    /**
     * These view fields are reassigned from the holder on every bindBodyView call, so between
     * calls they refer only to the most recently bound row.
     */
    private TextView mProductsName;
    private TextView mProductsAddress;
    private TextView mProductsSize;
    private TextView mProductsProgram;
    private ImageView mProductsPic;
    private ProductsCollectBean mProductsCollectBean;
    private String mToken;
    private Map<String, String> mProductsPost;
    /**
     * Last page number requested: reset to 1 on any load other than MORELOAD and pre-incremented
     * on MORELOAD, so a refresh followed by two load-more calls requests pages 1, 2 and 3.
     */
    private int currentIndex;

    @Override
    protected int setBodyView() {
        return R.layout.item_collect_products;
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
     * Empty-state view built from the shared no-data layout, with the not-collect icon and a gray
     * "no favorites" text.
     */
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
    public void bindBodyView(final MyViewHolder holder, int position, List<ItemType> mData) {
        mProductsName=holder.getViewById(R.id.collect_products_name);
        mProductsAddress=holder.getViewById(R.id.collect_products_address);
        mProductsSize=holder.getViewById(R.id.collect_products_size);
        mProductsProgram=holder.getViewById(R.id.collect_products_program);
        mProductsPic=holder.getViewById(R.id.collect_products_pic);
        LinearLayout collect_products_layout=holder.getViewById(R.id.collect_products_layout);

        // Each row item is cast to ObjBean; it is final so the click listener below can read its
        // cid.
        final ProductsCollectBean.ObjBean itemsBean=(ProductsCollectBean.ObjBean)mData.get(position);

        mProductsName.setText(itemsBean.getCkc_name());
        mProductsProgram.setText(itemsBean.getCkc_type());
        // Area is passed through StringUtils.toIntString and suffixed with m²; when it is empty,
        // setText is not called and the view keeps whatever text it already had.
        if (!TextUtils.isEmpty(itemsBean.getCkc_acreage())) {
            mProductsSize.setText(StringUtils.toIntString(itemsBean.getCkc_acreage())+"m²");
        }

        // Province alone when the country is empty, otherwise "country province" joined by one
        // space.
        if (TextUtils.isEmpty(itemsBean.getCkc_countries())) {

            mProductsAddress.setText(itemsBean.getCkc_province());
        }else {
            mProductsAddress.setText(itemsBean.getCkc_countries()+" "+itemsBean.getCkc_province());
        }
        Glide.with(getContext()).load(itemsBean.getCkf_url()).into(mProductsPic);

        // Tapping the row opens DetailsActivity with the item's cid as the int extra "id".
        collect_products_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),DetailsActivity.class);

                int id=itemsBean.getCid();
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });

    }

    @Override
    protected Collection<? extends ItemType> setNetData(LoadState loadState) {

        // The token is read from shared preferences on every load and sent with the request.
        mToken= SpUtil.getString(getContext(),ContentUtil.TOKEN_VALUE);

        mProductsPost=new HashMap<>();
        mProductsPost.clear();
        mProductsPost.put("worksType","1");
        mProductsPost.put("pageCount","10");
        // MORELOAD advances the page before sending; every other state restarts at page 1.
        if (loadState==LoadState.MORELOAD){
            mProductsPost.put("pageNow",""+(++currentIndex));
        }else {
            currentIndex=1;
            mProductsPost.put("pageNow",""+(currentIndex));
        }

        // A null bean makes this return null; otherwise the page's items are the bean's obj list.
        mProductsCollectBean= LoadData.getInstance().postBeanData(ProductsURL,ProductsCollectBean.class,mProductsPost,mToken);
        if (mProductsCollectBean!=null){
            return mProductsCollectBean.getObj();
        }

        return null;
    }
}
