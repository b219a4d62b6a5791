/*
 * Lists Korea news items requested with ckk_type "107" from queryKoreaNews.do, ten per page, with
 * pull-to-refresh and a footer for loading more. BaseRefreshFragment calls setNetData for each
 * load, refresh or next page, then calls bindBodyView for each returned ObjBean. setNetData keeps
 * the running page number in currentIndex between those calls. bindBodyView fills a row's image,
 * title, type name and time, and wires the row to open KoreaManiaWebViewActivity.
 */
package com.jalnevio.han2design.ui.fragment.koreaMania_fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.AllDataBean;
import com.jalnevio.han2design.cachemanager.LoadData;
import com.jalnevio.han2design.holder.MyViewHolder;
import com.jalnevio.han2design.inteface.ItemType;
import com.jalnevio.han2design.ui.activity.KoreaManiaWebViewActivity;
import com.jalnevio.han2design.ui.fragment.BaseRefreshFragment;
import com.jalnevio.han2design.utils.ContentUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationFragment extends BaseRefreshFragment {
    /**
     * Goes into the ckk_type field of every request this fragment posts.
     */
    private static final String TYPEINFORMATION = "107";  //时尚类型
    private List<ItemType> mShowItems = new ArrayList<>(); //获取数据后显示的列表
    private String mKoreaManiaURL = ContentUtil.BASE_URL + "queryKoreaNews.do";
    private Map<String,String> mAllPost;
    private AllDataBean allDataBean;
    /**
     * The last page number sent as pageNow. It is 0 until the first request.
     */
    private int currentIndex;      //当前页
    private String mToken;
    @Override
    protected int setBodyView() {
        return R.layout.item_koreamania;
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
    public void bindBodyView(MyViewHolder holder, int position, List<ItemType> list) {
        ImageView pic = holder.getViewById(R.id.iv_korea_pic);
        TextView title = holder.getViewById(R.id.tv_korea_title);
        TextView typeName = holder.getViewById(R.id.tv_korea_typename);
        TextView time = holder.getViewById(R.id.tv_korea_time);
        LinearLayout ll = holder.getViewById(R.id.korea_layout_data);
        // Every list item must be an ObjBean for this cast, which holds for items coming from
        // setNetData.
        final AllDataBean.ObjBean objBean = (AllDataBean.ObjBean) list.get(position);
        // Glide loads into pic with collect_normal_pic as the error image and caches all image
        // versions on disk.
        Glide.with(getContext()).load(objBean.getCkk_pic_path()).error(R.mipmap.collect_normal_pic).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(pic);
        title.setText(objBean.getCkk_title());
        typeName.setText(objBean.getCkk_name());
        time.setText(objBean.getCkk_create_time());
        // objBean is captured by the listener, so the tap opens the item bound here even when the
        // holder is later reused for another position.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),KoreaManiaWebViewActivity.class);
                intent.putExtra("newsDetailUrl",objBean.getNewsDetailUrl());
                intent.putExtra("id", String.valueOf(objBean.getCkk_id()));
                startActivity(intent);
            }
        });
    }


    @Override
    protected Collection<? extends ItemType> setNetData(LoadState loadState) {
        mAllPost = new HashMap<>();
        mAllPost.clear();
        mAllPost.put("pageCount", "10");
        mAllPost.put("ckk_type",TYPEINFORMATION);
        // Both branches post the same fields and differ only in pageNow. Load-more sends
        // currentIndex + 1, for example 1 then 2, and any other state restarts at 1.
        if(loadState == LoadState.MORELOAD){
            mAllPost.put("pageNow",  (++currentIndex) + "");
            allDataBean = LoadData.getInstance().postBeanData(mKoreaManiaURL,AllDataBean.class,mAllPost,mToken);
        }else{
            currentIndex = 1;
            mAllPost.put("pageNow",  currentIndex + "");
            allDataBean = LoadData.getInstance().postBeanData(mKoreaManiaURL,AllDataBean.class,mAllPost,mToken);
        }
        // Returns the item collection from the response bean. A null bean yields null to the base
        // class.
        if(allDataBean != null){
            return allDataBean.getObj();

        }
        return null;
    }

    @Override
    protected View loadNoData(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.page_no_data, container, false);
        ImageView no_data_pic = view.findViewById(R.id.no_data_pic);
        TextView no_data_text = view.findViewById(R.id.no_data_text);
        // Sets the empty view's image and text in code on the shared page_no_data layout.
        no_data_pic.setImageResource(R.mipmap.no_works);
        no_data_text.setText("没有作品");
        return view;
    }
}
