/*
 * Shows a paged, refreshable list of Korea news items from the queryKoreaNews.do endpoint, with no
 * ckk_type field in the request. BaseRefreshFragment drives it. It calls setNetData for each
 * first, refresh or load-more request, then bindBodyView for each row of the returned items. The
 * only state carried between requests is currentIndex, the last page asked for. A row tap opens
 * KoreaManiaWebViewActivity with the item's detail URL and id, and loadNoData builds the
 * empty-state view.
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
import com.jalnevio.han2design.utils.SpUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllFragment extends BaseRefreshFragment {
    private List<ItemType> mShowItems = new ArrayList<>(); //获取数据后显示的列表
    /**
     * Built from ContentUtil.BASE_URL when the instance is created, so it is fixed for the
     * fragment's lifetime.
     */
    private String mKoreaManiaURL = ContentUtil.BASE_URL + "queryKoreaNews.do";
    private Map<String,String> mAllPost;
    private String mToken;
    private AllDataBean allDataBean;
    /**
     * Holds the page number last sent as pageNow. Only setNetData reads or changes it.
     */
    private int currentIndex;      //当前页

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
        // The cast assumes every list item is an ObjBean, as returned by getObj in setNetData. Any
        // other ItemType here throws ClassCastException.
        final AllDataBean.ObjBean objBean = (AllDataBean.ObjBean) list.get(position);
        // If the image fails to load, Glide shows the collect_normal_pic placeholder.
        // DiskCacheStrategy.ALL caches both the source and the resized image on disk.
        Glide.with(getContext()).load(objBean.getCkk_pic_path()).error(R.mipmap.collect_normal_pic).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(pic);
        title.setText(objBean.getCkk_title());
        typeName.setText(objBean.getCkk_name());
        time.setText(objBean.getCkk_create_time());
        // The listener captures objBean, so a tap opens the item this holder was last bound to. A
        // rebind replaces the listener.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), KoreaManiaWebViewActivity.class);
                intent.putExtra("newsDetailUrl",objBean.getNewsDetailUrl());
                intent.putExtra("id", String.valueOf(objBean.getCkk_id()));
                startActivity(intent);
            }
        });
    }



    @Override
    protected Collection<? extends ItemType> setNetData(LoadState loadState) {
        // The token is read again on every request, so a stored token change takes effect on the
        // next refresh or page.
        mToken = SpUtil.getString(getContext(), ContentUtil.TOKEN_VALUE);
        mAllPost = new HashMap<>();
        mAllPost.clear();
        mAllPost.put("pageCount", "10");
        // Example: a first load or refresh sets currentIndex to 1 and sends pageNow "1". Two
        // load-mores then send "2" and "3", each asking for 10 items through pageCount.
        if (loadState == LoadState.MORELOAD) {
            mAllPost.put("pageNow",  (++currentIndex) + "");
        } else {
            currentIndex = 1;
            mAllPost.put("pageNow",  currentIndex + "");
        }
        allDataBean = LoadData.getInstance().postBeanData(mKoreaManiaURL,AllDataBean.class,mAllPost,mToken);
        if(allDataBean != null){
            return allDataBean.getObj();
        }
        // When postBeanData returns null, null goes back to the base class rather than an empty
        // collection.
        return null;
    }

    @Override
    protected View loadNoData(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.page_no_data, container, false);
        ImageView no_data_pic = view.findViewById(R.id.no_data_pic);
        TextView no_data_text = view.findViewById(R.id.no_data_text);
        no_data_pic.setImageResource(R.mipmap.no_works);
        no_data_text.setText("没有作品");
        return view;
    }
}
