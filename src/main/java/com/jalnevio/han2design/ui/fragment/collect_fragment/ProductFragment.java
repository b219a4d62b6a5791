/*
 * Shows the user's collected pictures as a two-column grid with pull-to-refresh and load-more,
 * requesting pages of ten from getWorksList.do with worksType 3. loadViewData builds the
 * RecyclerView and calls init, which wires a CollectFinalAdapter that calls back into the bind
 * methods here. currentState steers loadNetData: NONE or LOADED fetch page 1 and replace the list,
 * while MORELOAD fetches the next page and appends it; the UI-thread update then resets the state
 * to NONE. A "COLLECT_CHANGE" event on the default EventBus triggers a reload.
 */
package com.jalnevio.han2design.ui.fragment.collect_fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.CollectFinalAdapter;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.bean.ProductCollectBean;
import com.jalnevio.han2design.cachemanager.LoadData;
import com.jalnevio.han2design.holder.MyViewHolder;
import com.jalnevio.han2design.inteface.FootType;
import com.jalnevio.han2design.inteface.ItemType;
import com.jalnevio.han2design.ui.activity.CollectActivity;
import com.jalnevio.han2design.ui.activity.CollectShowActivity;
import com.jalnevio.han2design.ui.fragment.BaseFragment;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.Utils;
import com.jalnevio.han2design.view.CollectFootLayout;
import com.jalnevio.han2design.view.FootViewLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductFragment extends BaseFragment implements CollectFinalAdapter.ItemViewHolderListener {

    private SwipeRefreshLayout mSrlRecycleLayout;
    private RecyclerView mRecyclerView;
    protected CollectFinalAdapter mFinalAdapter;
    private ImageView mProductPic;
    /**
     * The same list object is given to the adapter; items are added or cleared only inside the
     * UI-thread runnable in loadNetData.
     */
    private List<ItemType> mShowItems = new ArrayList<>();
    /**
     * Last requested page number, 1-based; a refresh sets it to 1 and a load-more increments it
     * before sending.
     */
    private int currentIndex;
    private Map<String, String> mProductPost;
    private String mProductURL = ContentUtil.BASE_URL + "getWorksList.do";
    private ProductCollectBean mProductsBean;
    private List<ProductCollectBean.ObjBean> mProductsBeanList = new ArrayList<>();
    private CollectActivity mActivity;
    private String mToken;
    private ArrayList<String> mShowList = new ArrayList<>();

    /**
     * 状态类型
     */
    protected enum LoadState {
        NONE, LOADED, MORELOAD
    }

    /**
     * LOADING when the last page returned items, NOMORE when it returned none; bindFootView passes
     * it to the footer.
     */
    public CollectFootLayout.FOOTSTAUTS currentFootState = CollectFootLayout.FOOTSTAUTS.NOMORE;
    /**
     * NONE means idle, LOADED means a refresh was requested, and MORELOAD means a next page was
     * requested.
     */
    private LoadState currentState = LoadState.NONE;

    @Override
    protected View loadNoData(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(R.layout.page_no_data, container, false);
        ImageView mNoDataPic = (ImageView) inflate.findViewById(R.id.no_data_pic);
        TextView mNoDataText = (TextView) inflate.findViewById(R.id.no_data_text);
        mNoDataPic.setImageResource(R.mipmap.not_collect);
        mNoDataText.setText(R.string.nocollects);
        mNoDataText.setTextColor(getResources().getColor(R.color.color_wathet_gray));
        return inflate;
    }

    @Override
    protected View loadViewData(LayoutInflater inflater, ViewGroup container) {

        View inflate = inflater.inflate(R.layout.recycleview_collect, container, false);
        mSrlRecycleLayout = (SwipeRefreshLayout) inflate.findViewById(R.id.srl_refresh_layout);
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.rv_recycler_layout);
        mRecyclerView.setHasFixedSize(true);
        // Two spans per row; GridLayoutManager extends LinearLayoutManager, so the cast in the
        // scroll listener holds.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        // The token is read once here and sent with every page request.
        mToken = SpUtil.getString(getContext(), ContentUtil.TOKEN_VALUE);

        init();
        return inflate;
    }

    private void init() {
        // mActivity stays null under any other host, and clicks then always open the viewer.
        if (getActivity() instanceof CollectActivity) {
            mActivity = (CollectActivity) getActivity();
        }

        // setBodyView also registers this fragment on the default EventBus, besides returning the
        // row layout; onDestroy unregisters it.
        mFinalAdapter = new CollectFinalAdapter(mShowItems, this, setBodyView());

        // setHeadView returns 0, so no header is set and grid positions map straight to list
        // indices.
        int id = setHeadView();
        if (id > 0) {
            mFinalAdapter.setHeadView(id);
        }
        mFinalAdapter.isShowFoot(isShowFootView());

        mRecyclerView.setAdapter(mFinalAdapter);

        mSrlRecycleLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLoaderPager.loadData();
                // The state is set to LOADED after the load is requested; loadNetData treats
                // LOADED like NONE except that it skips requestHeadData, so page 1 is fetched and
                // the list is replaced.
                currentState = LoadState.LOADED;
            }
        });

        mSrlRecycleLayout.setEnabled(isRefresh());

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load-more starts only from NONE, so it cannot overlap a pending refresh or
                // load-more. It fires when scrolling stops, the last visible position is the
                // list's last index and that last item is a FootType.
                if (currentState == LoadState.NONE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    if (!ProductFragment.this.mShowItems.isEmpty() && lastVisiblePosition == ProductFragment.this.mShowItems.size() - 1) {
                        //contains FootView
                        if (ProductFragment.this.mShowItems.get(ProductFragment.this.mShowItems.size() - 1) instanceof FootType) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                currentState = LoadState.MORELOAD;
                                mLoaderPager.loadData();
                            }
                        }
                    }
                }
            }
        });
    }

    private Collection<? extends ItemType> setNetData(LoadState loadState) {
        mProductPost = new HashMap<String, String>();
        mProductPost.clear();
        mProductPost.put("worksType", "3");
        mProductPost.put("pageCount", "10");
        if (loadState == LoadState.MORELOAD) {
            // Example: after pages 1 and 2 have loaded, currentIndex is 2, and a load-more sends
            // pageNow "3".
            mProductPost.put("pageNow", "" + (++currentIndex));
        } else {
            currentIndex = 1;
            mProductPost.put("pageNow", "" + currentIndex);
        }

        // The bean comes back directly from the call; a null bean makes this method return null,
        // which loadNetData handles as a failed load.
        mProductsBean = LoadData.getInstance().postBeanData(mProductURL, ProductCollectBean.class, mProductPost, mToken);
        if (mProductsBean != null) {
            return mProductsBean.getObj();
        }
        return null;
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        String message = event.message;
        switch (message) {
            case "COLLECT_CHANGE":

                // Same steps as a pull-to-refresh: reload page 1 and replace the list.
                mLoaderPager.loadData();
                currentState = LoadState.LOADED;
                break;
        }
    }

    @Override
    public void bindHeadView(MyViewHolder holder, int position) {

    }

    @Override
    public void bindFootView(FootViewLayout footNoDataView) {

    }


    @Override
    public void bindBodyView(MyViewHolder holder, final int position, final List<ItemType> showItems) {

        mProductPic = (ImageView) holder.getViewById(R.id.product_iv_show);
        ProductCollectBean.ObjBean productBean = (ProductCollectBean.ObjBean) showItems.get(position);
        Glide.with(getContext())
                .load(productBean.getCkf_url())
                .into(mProductPic);

        // Even positions sit in the left column and get right and bottom padding, while odd
        // positions get left and bottom padding; for example, position 3 gets (10, 0, 0, 10) in
        // pixels.
        if (position % 2 == 0) {
            mProductPic.setPadding(0, 0, 10, 10);
        } else {
            mProductPic.setPadding(10, 0, 0, 10);
        }

        mProductPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again at click time from the list the adapter passed in.
                ProductCollectBean.ObjBean productBean = (ProductCollectBean.ObjBean) showItems.get(position);
                if (mActivity != null && mActivity.mFromChatPage) {
                    mActivity.setChatCollectInfoData(productBean);
                } else {
                    int id = productBean.getId();
                    Intent intent = new Intent(getActivity(), CollectShowActivity.class);
                    mProductsBeanList.clear();
                    // The loop stops before the last entry; with 5 entries, indices 0 to 3 are
                    // copied.
                    for (int i = 0; i < showItems.size() - 1; i++) {
                        ProductCollectBean.ObjBean productBean1 = (ProductCollectBean.ObjBean) showItems.get(i);
                        mProductsBeanList.add(productBean1);
                    }
                    // The viewer receives the copied list as a Serializable extra, along with the
                    // tapped item's id and its position.
                    intent.putExtra("lists", (Serializable) mProductsBeanList);
                    intent.putExtra("id", id);
                    intent.putExtra("index", position);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected Object loadNetData() {
        // requestHeadData runs only for the first, idle-state load, not for a refresh or a
        // load-more.
        if (currentState == LoadState.NONE) {
            requestHeadData();
        }
        final Collection<? extends ItemType> items = setNetData(currentState);
        if (items != null) {
            // A non-empty page leaves the footer in LOADING so a later scroll can ask for more; an
            // empty page switches it to NOMORE.
            if (items.size() > 0) {
                //has next page to loading
                currentFootState = CollectFootLayout.FOOTSTAUTS.LOADING;
            } else {
                //no more to load
                currentFootState = CollectFootLayout.FOOTSTAUTS.NOMORE;
            }
            // The list, the adapter, the state and the refresh indicator all change on the UI thread.
            Utils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // A refresh or first load replaces the contents, and a load-more appends to
                    // them.
                    if (currentState != LoadState.MORELOAD) {
                        ProductFragment.this.mShowItems.clear();
                    }
                    ProductFragment.this.mShowItems.addAll(items);
                    mFinalAdapter.update();
                    currentState = LoadState.NONE;
                    mSrlRecycleLayout.setRefreshing(false);
                }
            });
            // The list object itself is returned; the new items are added by the runnable posted
            // above.
            return mShowItems;
        } else {
            Utils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // A failed request ends the refresh or load-more too.
                    currentState = LoadState.NONE;
                    mSrlRecycleLayout.setRefreshing(false);
                }
            });
            // Returns null on failure; the runnable above still resets the state and stops the
            // spinner.
            return null;
        }
    }

    private void requestHeadData() {

    }

    /**
     * 设置加载数据的itemView
     */
    private int setBodyView() {
        // Called once per init, so the fragment registers once each time its content view is
        // built.
        EventBus.getDefault().register(this);
        return R.layout.item_collect_product;
    }

    /**
     * 是否加载foot view
     */
    private boolean isShowFootView() {
        return true;
    }

    /**
     * 是否下拉刷新
     */
    private boolean isRefresh() {
        return true;
    }

    @Override
    public void bindFootView(CollectFootLayout footView) {
        // The footer shows the state set by the most recent page result.
        footView.changeView(currentFootState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in setBodyView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 添加headview的条目布局id，若为空或不写，则不加载head view
     */
    private int setHeadView() {
        return 0;
    }
}
