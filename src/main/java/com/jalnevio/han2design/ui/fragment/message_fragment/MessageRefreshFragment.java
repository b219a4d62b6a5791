/*
 * An abstract base for paged RecyclerView lists that supports pull-to-refresh and load-more.
 * loadViewData registers with EventBus and inflates the layout, then init wires the adapter, swipe
 * and scroll listeners. A swipe or refreshUpdate sets LOADED and calls mLoaderPager.loadData().
 * Scrolling to rest on a FootType last item while idle sets MORELOAD and loads again. loadNetData
 * passes the state to the subclass's setNetData, picks the footer state from the item count, and
 * on the UI thread replaces or appends the items before returning to NONE. Subclasses supply the
 * body layout, the data and the binding, and can add a header, a footer, refresh and head data.
 */
package com.jalnevio.han2design.ui.fragment.message_fragment;

import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.MessageFinalAdapter;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.holder.MyViewHolder;
import com.jalnevio.han2design.inteface.FootType;
import com.jalnevio.han2design.inteface.ItemType;
import com.jalnevio.han2design.ui.fragment.BaseFragment;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.Utils;
import com.jalnevio.han2design.view.MessageFootViewLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class MessageRefreshFragment extends BaseFragment implements MessageFinalAdapter.ItemViewHolderListener {


    protected RecyclerView mRvContentLayout;
    protected SwipeRefreshLayout mSrlRecycleLayout;



    /**
     * This is the same list the adapter displays, so it is only modified inside the UI-thread
     * runnables in loadNetData.
     */
    private List<ItemType> mShowItems = new ArrayList<>();
    protected MessageFinalAdapter mFinalAdapter;

    /**
     * NONE means idle, LOADED means a refresh is running, and MORELOAD means the next page is
     * being fetched. It goes back to NONE on the UI thread, after the adapter is updated or the
     * fetch failed.
     */
    protected LoadState currentState = LoadState.NONE;
    /**
     * bindFootView pushes this value to the footer each time it is bound, and loadNetData resets
     * it after each successful fetch.
     */
    public MessageFootViewLayout.FOOTSTAUTS currentFootState = MessageFootViewLayout.FOOTSTAUTS.NOMORE;



    protected abstract int setBodyView();

    /**
     * Receives the current state so the subclass can choose between the first page and the next
     * one. Returning null means the fetch failed, and the size of a non-null result decides the
     * footer.
     */
    protected abstract Collection<? extends ItemType> setNetData(LoadState currentState);

    @Override
    public abstract void bindBodyView(MyViewHolder holder, int position, List<ItemType> list);

    protected boolean isShowFootView() {

        return false;
    }

    @Override
    public void bindFootView(MessageFootViewLayout footView) {
        footView.changeView(currentFootState);
    }

    @Override
    public void bindHeadView(MyViewHolder holder, int position) {

    }

    /**
     * Returning 0 means no header; init only sets a head view for a positive layout id.
     */
    protected int setHeadView() {
        return 0;
    }


    @Override
    protected View loadViewData(LayoutInflater inflater, @Nullable ViewGroup container) {
        // This registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.recycleview_layout, container, false);
        mRvContentLayout = (RecyclerView) view.findViewById(R.id.rv_recycler_layout);
        mSrlRecycleLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        init();
        return view;
    }

    protected boolean isRefresh() {
        return false;
    }


    protected void init() {
        mRvContentLayout.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter is built around mShowItems itself, so later changes to the list appear after
        // update() is called.
        mFinalAdapter = new MessageFinalAdapter(mShowItems, this, setBodyView());
        int headView = setHeadView();
        if (headView > 0) {
            mFinalAdapter.setHeadView(headView);
        }
        mFinalAdapter.isShowFoot(isShowFootView());
        mRvContentLayout.setAdapter(mFinalAdapter);
        //刷新
        mSrlRecycleLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // LOADED makes loadNetData replace the list rather than append to it, and keeps
                // the scroll listener from starting a load-more in the meantime.
                mLoaderPager.loadData();
                currentState = LoadState.LOADED;
            }
        });
        // Subclasses that do not override isRefresh get no swipe gesture.
        mSrlRecycleLayout.setEnabled(isRefresh());
        //判断加载
        mRvContentLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //拿到最后一条索引   判断是否等于加载时候的最后一条    如果等与加载完成  满足条件加载更多
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Load-more starts only when no load is running, the scroll has come to rest, and
                // the last visible position is the last list entry that is a FootType. For
                // example, with 10 entries, position 9 must be visible last and must hold a
                // FootType.
                if (currentState == LoadState.NONE && lastVisibleItemPosition == mShowItems.size() - 1 && mShowItems.get(mShowItems.size() - 1) instanceof FootType && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    currentState = LoadState.MORELOAD;
                    mLoaderPager.loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Movements of 10 px or less in one callback post nothing. Scrolling down by more
                // than 10 asks for the bottom bar to be hidden, and scrolling up by more than 10
                // asks for it to be shown.
                if (dy > 10){
                    EventBus.getDefault().post(new MessageEvent("BOTTOM_GONE"));
                }else if (dy < -10){
                    EventBus.getDefault().post(new MessageEvent("BOTTOM_VISIBLE"));
                }
            }
        });
    }



    @Override
    protected Object loadNetData() {
        // With no saved token, it returns before any request and without changing the refresh
        // spinner or the state.
        if (TextUtils.isEmpty(SpUtil.getString(getContext(), ContentUtil.TOKEN_VALUE))){
            return null;
        }
        // Head data is requested only while the state is NONE, not during a refresh or load-more
        // that has already set its state.
        if (currentState == LoadState.NONE) {
            requestHeadData();
        }
        final Collection<? extends ItemType> netData = setNetData(currentState);
        if (netData != null) {
            if (netData.size() > 0) {
                // The page size is 10. A page of 10 or more items keeps the footer LOADING so more
                // can be fetched, while 7 items or an empty page sets NOMORE.
                if (netData.size() < 10) {
                    currentFootState = MessageFootViewLayout.FOOTSTAUTS.NOMORE;
                } else {
                    currentFootState = MessageFootViewLayout.FOOTSTAUTS.LOADING;
                }
            } else {
                currentFootState = MessageFootViewLayout.FOOTSTAUTS.NOMORE;
            }

            // The list is the adapter's, so it changes on the UI thread just before the adapter is
            // told.
            Utils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // A refresh or first load replaces the items, while MORELOAD appends them. For
                    // example, 10 shown plus a 7-item page gives 17.
                    if (currentState != LoadState.MORELOAD) {
                        mShowItems.clear();
                    }
                    mShowItems.addAll(netData);
                    mFinalAdapter.isShowFoot(isShowFootView());
                    mFinalAdapter.update();
                    // The state returns to NONE only after the adapter is updated, which lets the
                    // scroll listener trigger the next load-more.
                    currentState = LoadState.NONE;
                    mSrlRecycleLayout.setRefreshing(false);
                }
            });
            return mShowItems;
        } else {
            // A failed fetch ends the refresh or load more too, so later ones can start.
            Utils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    currentState = LoadState.NONE;
                    mSrlRecycleLayout.setRefreshing(false);
                }
            });
            return null;
        }


    }

    /**
     * An empty hook that subclasses can override to fetch header data during a load that starts in
     * the NONE state.
     */
    protected void requestHeadData() {
    }

    protected enum LoadState {
        NONE, LOADED, MORELOAD
    }

    /**
     * This is a refresh started from code rather than by a swipe, so it turns on the spinner
     * itself before loading.
     */
    protected void refreshUpdate() {
        mSrlRecycleLayout.setRefreshing(true);
        mLoaderPager.loadData();
        currentState = LoadState.LOADED;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in loadViewData.
        EventBus.getDefault().unregister(this);
    }
}
