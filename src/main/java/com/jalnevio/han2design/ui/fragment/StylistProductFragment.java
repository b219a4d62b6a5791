/*
 * Shows a designer's collection as a paged list with a header row, pull-to-refresh and load-more,
 * following the same flow as BaseRefreshFragment with its own copies of the fields and methods.
 * Fragment arguments supply the designer id, a stored token goes with each request, and setNetData
 * posts page requests of 10 to getDesignerCollection.do through LoadData, keeping the response
 * bean for the header. Scrolling and picture taps post EventBus messages, and a tap opens
 * DetailsActivity with the item's id.
 */
package com.jalnevio.han2design.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.FinalAdapter;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.bean.StylistProBean;
import com.jalnevio.han2design.cachemanager.LoadData;
import com.jalnevio.han2design.holder.MyViewHolder;
import com.jalnevio.han2design.inteface.FootType;
import com.jalnevio.han2design.inteface.ItemType;
import com.jalnevio.han2design.ui.activity.DetailsActivity;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.TypenName;
import com.jalnevio.han2design.utils.Utils;
import com.jalnevio.han2design.view.FootViewLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StylistProductFragment extends BaseFragment implements FinalAdapter.ItemViewHolderListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * mId and numCollect come from the "id" and "num" arguments in init; mToken is read from
     * SpUtil when the list view is built.
     */
    private String mId,mToken,numCollect;
    /**
     * Latest response kept by setNetData; bindHeadView reads its years, works and browse counts
     * from it, so the header shows the figures from the most recent page fetched.
     */
    private StylistProBean mStylistProBean;
    /**
     * Overwritten by every bindBodyView call, so it holds only the row bound last.
     */
    private StylistProBean.ObjBean.CollectionBean mStylistProBody;
    /**
     * currentIndex counts the load-more pages requested after the first; setNetData resets it to 0
     * on any non-MORELOAD fetch.
     */
    private int mCkc_type,currentIndex;
    private List<ItemType> mShowItems=new ArrayList<>();
    protected  FinalAdapter mFinalAdapter;
    private Map<String, String> mStylistProPost;
    private String mStylistProURL = ContentUtil.BASE_URL + "getDesignerCollection.do";
    /**
     * This class's own LoadState: NONE allows load-more, while LOADED and MORELOAD mark a fetch in
     * progress until the posted update resets it.
     */
    private LoadState currentState=LoadState.NONE;
    /**
     * Chosen in loadNetData from the page size and applied when the adapter binds the footer.
     */
    public FootViewLayout.FOOTSTAUTS currentFootState = FootViewLayout.FOOTSTAUTS.NOMORE;
    @Override
    protected View loadNoData(LayoutInflater inflater, ViewGroup container) {
        //加载异常数据页面
        View rootView = inflater.inflate(R.layout.page_no_data, container, false);
        ImageView no_data_pic = (ImageView) rootView.findViewById(R.id.no_data_pic);
        TextView no_data_text = (TextView) rootView.findViewById(R.id.no_data_text);
        no_data_pic.setImageResource(R.mipmap.no_works);
        no_data_text.setText("没有作品");
        return rootView;
    }

    @Override
    protected View loadViewData(LayoutInflater inflater, ViewGroup container) {
        View stylistInfoView = inflater.inflate(R.layout.recycleview_stylist_product, container, false);
        mRecyclerView = (RecyclerView) stylistInfoView.findViewById(R.id.rv_stylist_product);
        mSwipeRefreshLayout = (SwipeRefreshLayout) stylistInfoView.findViewById(R.id.srl_stylist_product);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        //从sp中获取token
        mToken = SpUtil.getString(getContext(), ContentUtil.TOKEN_VALUE);
        init();
        return stylistInfoView;
    }

    private void init() {
        Bundle bundle = getArguments();
        // Without arguments mId stays null and is still put into the request as ckc_ckuId.
        if (bundle != null) {
            mId = bundle.getString("id");
            numCollect = bundle.getString("num");
        }
        mFinalAdapter = new FinalAdapter(mShowItems, this, setBodyView());
        int headView = setHeadView();
        // setHeadView returns a layout resource id, so the header row is always added here.
        if (headView>0)mFinalAdapter.setHeadView(headView);
        mFinalAdapter.isShowFoot(isShowFootView());
        mRecyclerView.setAdapter(mFinalAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLoaderPager.loadData();
                // Leaving NONE keeps the scroll listener from starting a load-more during the
                // refresh.
                currentState = LoadState.LOADED;
            }
        });
        mSwipeRefreshLayout.setEnabled(isRefresh());
        //设置滑动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断currentState 的状态     判断正在显示的最后的一条是否具有规定的类型      判断状态为滑动停止的状态newState==0
                if (currentState == LoadState.NONE && !mShowItems.isEmpty() && ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition()==(mShowItems.size()-1)
                        && mShowItems.get(mShowItems.size()-1) instanceof FootType && newState == RecyclerView.SCROLL_STATE_IDLE){
                    currentState = LoadState.MORELOAD;
                    mLoaderPager.loadData();
                    // Load-more also posts STYLIST_PRODUCT_VISIBLE, the same message as a scroll
                    // with dy below -10.
                    EventBus.getDefault().post(new MessageEvent("STYLIST_PRODUCT_VISIBLE"));
                }
            }
            //滑动时发送隐藏或显示的事件
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //纵向滑动距离超过10px时切换
                if (dy > 10) {
                    // Only movements beyond 10px post a message; smaller scrolls post nothing.
                    EventBus.getDefault().post(new MessageEvent("STYLIST_PRODUCT_GONE"));
                }else if(dy<-10){
                    EventBus.getDefault().post(new MessageEvent("STYLIST_PRODUCT_VISIBLE"));
                }
            }
        });
    }

    private int setBodyView() {
        return R.layout.item_stylist_product;
    }

    private int setHeadView() {
        return R.layout.stylist_product_head;
    }

    private boolean isShowFootView(){return true;}//显示FooterView
    private boolean isRefresh(){return true;}//允许下拉刷新

    @Override
    public void bindHeadView(MyViewHolder holder, int position) {
        TextView stylist_indicator = (TextView) holder.getViewById(R.id.stylist_product_address);
        // For example cku_year 5, works 12 and browse 300 produce "5年经验   |   收藏 12   |   浏览
        // 300".
        stylist_indicator.setText(mStylistProBean.getObj().getCku_year() + "年经验   |   " + "收藏 " + mStylistProBean.getObj().getWorks() +"   |   " + "浏览  " + mStylistProBean.getObj().getBrowse());
    }

    @Override
    public void bindBodyView(MyViewHolder holder, final int position, final List<ItemType> showItems) {
        TextView stylist_product_name = (TextView) holder.getViewById(R.id.tv_stylist_product_name);
        TextView stylist_product_title = (TextView) holder.getViewById(R.id.tv_stylist_product_title);
        ImageView stylist_product_pic = (ImageView) holder.getViewById(R.id.iv_stylist_product_pic);
        // Casts the row at position to CollectionBean, so the body rows in showItems are expected
        // to be that type.
        mStylistProBody = (StylistProBean.ObjBean.CollectionBean) showItems.get(position);
        // ckc_type is turned into an int key for TypenName, whose value becomes the "#"-prefixed
        // category title.
        mCkc_type = Integer.valueOf(mStylistProBody.getCkc_type());
        stylist_product_name.setText(mStylistProBody.getCkc_name());
        stylist_product_title.setText("#" + TypenName.getValueByKey(mCkc_type));
        // Glide shows the placeholder until the image at ckf_url loads, and caches it on disk.
        Glide.with(getContext())
                .load(mStylistProBody.getCkf_url())
                .placeholder(R.mipmap.collect_normal_pic)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(stylist_product_pic);
        stylist_product_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up again at click time because the field mStylistProBody holds whichever
                // row was bound last, not necessarily this one.
                StylistProBean.ObjBean.CollectionBean mStylistProBody = (StylistProBean.ObjBean.CollectionBean) showItems.get(position);
                // PRODUCTS_SHOW is posted before the details screen is started.
                EventBus.getDefault().post(new MessageEvent("PRODUCTS_SHOW"));
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("id", mStylistProBody.getId());
                startActivity(intent);
                // Called right after startActivity so the slide-in and slide-out animations apply
                // to this transition.
                getActivity().overridePendingTransition(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out);
            }
        });
        stylist_product_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void bindFootView(FootViewLayout mHolder) {
        mHolder.changeView(currentFootState);
    }

    protected enum LoadState {
        NONE, LOADED, MORELOAD;
    }

    @Override
    protected Object loadNetData() {
        //需要获取HeadData的话 首次刷新必须先获取HeadData
        if(currentState==LoadState.NONE){
            //先获取HeadData
            requestHeadData();
        }
        //只需要返回BodyData的数据集合
        final Collection<? extends ItemType> list = setNetData(currentState);
        //判断有无更多的数据
        if (list != null && list instanceof Collection<?>){
            // The request asks for pageCount 10, so a full page of 10 sets LOADING and a shorter
            // or empty page sets NOMORE.
            if (list.size() > 0){
                if (list.size() < 10){
                    //说明数据全部加载完成
                    currentFootState = FootViewLayout.FOOTSTAUTS.NOMORE;
                }else {
                    currentFootState = FootViewLayout.FOOTSTAUTS.LOADING;
                }
            }else {
                //没有数据
                currentFootState = FootViewLayout.FOOTSTAUTS.NOMORE;
            }
            Utils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // The rows change here on the UI thread, just before the adapter is told.
                    //判断是否正常的刷新 还是一个上拉加载更多的状态
                    if (currentState != LoadState.MORELOAD){
                        // A refresh or first load replaces the rows; only MORELOAD appends the new
                        // page.
                        mShowItems.clear();
                    }
                    //刷新成功才显示
                    mShowItems.addAll(list);
                    mFinalAdapter.isShowFoot(isShowFootView());
                    mFinalAdapter.update();
                    //更新当前的状态
                    currentState = LoadState.NONE;
                    //请求数据完毕
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
            // Returns the shared list itself, not a copy of this page.
            return mShowItems;
        }
        // Reached when setNetData returns null: rows stay unchanged, but the state returns to NONE
        // and the spinner stops so the user can retry.
        Utils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // A failed request ends the refresh or load-more too.
                currentState = LoadState.NONE;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        return null;
    }


    private void requestHeadData() {

    }

    private Collection<? extends ItemType> setNetData(LoadState state){
        // A new parameter map is built for every request, so no page number carries over between
        // calls.
        mStylistProPost = new HashMap<>();
        mStylistProPost.put("ckfr_model", "android");
        mStylistProPost.put("ckfr_type", "6");
        mStylistProPost.put("ckc_ckuId", mId);
        // pageCount 10 matches the threshold of 10 that loadNetData uses for the footer state.
        mStylistProPost.put("pageCount", "10");
        if (state == LoadState.MORELOAD){
            // After a refresh currentIndex is 0, so the first load-more increments it to 1 and
            // requests page "2", the next one page "3".
            mStylistProPost.put("pageNow",""+(++currentIndex+1));
            mStylistProBean = LoadData.getInstance().postBeanData(mStylistProURL, StylistProBean.class, mStylistProPost, mToken);
        }else{
            // Any non-MORELOAD fetch restarts paging at page 1.
            currentIndex=0;
            mStylistProPost.put("pageNow","1");
            mStylistProBean = LoadData.getInstance().postBeanData(mStylistProURL, StylistProBean.class, mStylistProPost, mToken);
        }
        if (mStylistProBean != null){
            // Returns the collection from the response's obj; when postBeanData gives null, this
            // method returns null and loadNetData takes its failure branch.
            return mStylistProBean.getObj().getCollection();
        }
        return null;
    }
}
