/*
 * Provides a pull-to-refresh, load-more list fragment: subclasses supply each page through
 * setNetData and bind rows through bindBodyView, while this class owns the row list, the adapter
 * and the load state. A swipe-down or refreshUpdate starts a load marked LOADED, and an idle
 * scroll that shows a last row which is a FootType starts one marked MORELOAD. loadNetData fetches
 * a page and picks the footer status from its size. It then replaces or appends rows on the UI
 * thread, notifies the adapter and returns to NONE. Scrolling also posts bottom-bar visibility
 * events and tells the "app_project_list" observer whether the list is at its top.
 */
package com.jalnevio.han2design.ui.fragment.service_fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.ServiceFinalAdapter;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.holder.MyViewHolder;
import com.jalnevio.han2design.inteface.FootType;
import com.jalnevio.han2design.inteface.ItemType;
import com.jalnevio.han2design.observer.ObserverHelper;
import com.jalnevio.han2design.ui.fragment.BaseFragment;
import com.jalnevio.han2design.utils.Utils;
import com.jalnevio.han2design.view.ServiceFootViewLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ServiceRefreshFragment extends BaseFragment implements ServiceFinalAdapter.ItemViewHolderListener{

    protected RecyclerView mRvContentLayout;
    protected SwipeRefreshLayout mSrlRecycleLayout;//refreshLayout
    /**
     * Row list shared with the adapter; it is changed only inside the UI-thread runnable of
     * loadNetData, right before the adapter is updated.
     */
    private List<ItemType> mShowItems = new ArrayList<>();
    protected ServiceFinalAdapter mFinalAdapter;//串一起的数据adapter
    /**
     * NONE means idle, LOADED marks a full reload and MORELOAD marks appending the next page;
     * scroll-triggered loading starts only from NONE.
     */
    protected LoadState currentState= LoadState.NONE;
    //定义加载数据对象
    public enum LoadState {
        NONE,LOADED,MORELOAD
    }

    /**
     * Footer status read by bindFootView; loadNetData sets it from the size of each fetched page.
     */
    public ServiceFootViewLayout.FOOTSTAUTS currentFootState = ServiceFootViewLayout.FOOTSTAUTS.NOMORE;

    @Override
    protected View loadViewData(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_service_refresh, container, false);
        mRvContentLayout = (RecyclerView) view.findViewById(R.id.rv_recycler_layout);
        mSrlRecycleLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        // init configures both views, so it must run after they are found.
        init();
        return view;
    }

    protected void init() {
        mRvContentLayout.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // setBodyView is called here once, while the adapter is built, so any subclass work inside
        // it runs during view creation.
        mFinalAdapter = new ServiceFinalAdapter(mShowItems,
                this, setBodyView());

        // The default of 0, or any non-positive id, means no header row.
        int headViewId = setHeadView();
        if (headViewId > 0) {
            mFinalAdapter.setHeadView(headViewId);
        }

        mFinalAdapter.isShowFoot(isShowFootView());
        mRvContentLayout.setAdapter(mFinalAdapter);
        mSrlRecycleLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {/**下拉刷新监听**/
            @Override
            public void onRefresh() {
                mLoaderPager.loadData();
                // LOADED makes the coming load replace the rows and skip requestHeadData.
                currentState = LoadState.LOADED;
            }
        });
        mSrlRecycleLayout.setEnabled(isRefresh());/**设置下拉刷新**/
        mRvContentLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {/**上拉加载监听**/
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While a load is running, neither load-more nor the top/not-top notification
                // happens.
                if (currentState == LoadState.NONE) {
                    //找出当前最后一个条目的索引
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastPosition = manager.findLastVisibleItemPosition();
                    int firstPosition = manager.findFirstCompletelyVisibleItemPosition();
                    // Load-more needs the last visible position to be the last row, and that row
                    // must be a FootType: with 11 rows, position 10 must be visible and row 10 a
                    // FootType. The empty check keeps get(size - 1) from failing.
                    if (!mShowItems.isEmpty() && lastPosition == mShowItems.size() - 1 && mShowItems.get(mShowItems.size() - 1) instanceof FootType) {
                        // Waiting for the scroll to settle means a fling past the footer starts
                        // one load, not one per scroll-state change.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            currentState = LoadState.MORELOAD;
                            mLoaderPager.loadData();
                        }

                    }
                    // This is 0 only when the first row is fully shown; null is sent for the top
                    // and true otherwise, including when no row is fully visible.
                    if (firstPosition == 0) {//刚好滑到顶部
                        ObserverHelper.getInstance("app_project_list").dataChangeNotify(null);
                    } else {
                        ObserverHelper.getInstance("app_project_list").dataChangeNotify(true);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is the pixel change of this scroll step; a step of 10 or less either way
                // posts nothing.
                if (dy > 10) {
                    //手指的位移大于10时，控制bottom消失
                    EventBus.getDefault().post(new MessageEvent("BOTTOM_GONE"));
                } else if (dy < -10) {
                    //手指反向位移大于10时，控制bottom显示
                    EventBus.getDefault().post(new MessageEvent("BOTTOM_VISIBLE"));
                }

            }
        });

    }

    @Override
    protected Object loadNetData() {

        // Head data is fetched only for a load started while idle, not for a refresh or a
        // load-more.
        if (currentState == LoadState.NONE) {
            requestHeadData();
        }
        // The state is read here, before the UI runnable resets it to NONE, so the subclass can
        // choose which page to request.
        final Collection<? extends ItemType> obj = setNetData(currentState);//获取数据
        if (obj != null) {
            if (obj.size() > 0) {
                // A page with fewer than 10 items is taken as the last one: 7 items give NOMORE
                // and 10 give LOADING.
                if (obj.size() < 10) {
                    currentFootState = ServiceFootViewLayout.FOOTSTAUTS.NOMORE;
                } else {
                    currentFootState = ServiceFootViewLayout.FOOTSTAUTS.LOADING;
                }
            } else {
                currentFootState = ServiceFootViewLayout.FOOTSTAUTS.NOMORE;
            }

            Utils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // The rows change here on the UI thread, just before the adapter is told.
                    // Load-more appends to the current rows; every other state replaces them.
                    if (currentState != LoadState.MORELOAD) {
                        mShowItems.clear();
                    }
                    mShowItems.addAll(obj);
                    mFinalAdapter.update();
                    currentState = LoadState.NONE;/**数据加载完成后,恢复到空闲状态**/
                    mSrlRecycleLayout.setRefreshing(false);/**及时关闭下拉刷新**/
                }
            });
            // Returns the shared row list; obj is added to it by the runnable above once that runs
            // on the UI thread.
            return mShowItems;
        }
        Utils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // A failed request ends the refresh or load-more too.
                currentState = LoadState.NONE;
                mSrlRecycleLayout.setRefreshing(false);
            }
        });
        // null is returned when setNetData returned null; the rows stay as they were.
        return null;
    }

    /**
     * Called from loadNetData with the current state; a null result ends the load with the rows
     * unchanged, and an empty collection clears them unless the state is MORELOAD.
     */
    protected abstract Collection<? extends ItemType> setNetData(LoadState loadState);
    protected abstract int setBodyView();
    //是否可下拉刷新
    protected boolean isRefresh() {
        return false;
    }
    //是否显示Foot
    protected boolean isShowFootView() {
        return false;
    }
    /**
     * Runs before setNetData on loads started while idle; empty by default.
     */
    protected void requestHeadData() {
    };

    protected int setHeadView() {
        return 0;
    }

    ;

    @Override
    public void bindHeadView(MyViewHolder holder, int showPosition) {

    }

    @Override
    public void bindFootView(ServiceFootViewLayout footView) {
        // The footer shows the status worked out from the latest page.
        footView.changeView(currentFootState);
    }

    @Override
    public abstract void bindBodyView(MyViewHolder holder, int showPosition, List<ItemType> mShowItem) ;


    @Override
    protected View loadNoData(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * 需要刷新数据
     */
    protected void refreshUpdate() {
        // The spinner is turned on here because this path is not started by a swipe, which would
        // show it on its own.
        mSrlRecycleLayout.setRefreshing(true);
        mLoaderPager.loadData();
        currentState = LoadState.LOADED;
    }
}
