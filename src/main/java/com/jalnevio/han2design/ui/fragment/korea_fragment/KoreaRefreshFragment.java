/*
 * Base list fragment that shows a RecyclerView inside a SwipeRefreshLayout and pages data through
 * a three-value LoadState. Pull-to-refresh sets LOADED, and scrolling to the footer sets MORELOAD,
 * before mLoaderPager is asked to load. loadNetData then calls the subclass's setNetData with that
 * state, replaces or appends the rows on the UI thread, and resets the state to NONE. Because the
 * scroll listener acts only in NONE, a second page request cannot start while one is pending.
 * Subclasses supply the row layout, the data and the binding; the head view, footer and refresh
 * are opt-in through overridable methods.
 */
package com.jalnevio.han2design.ui.fragment.korea_fragment;

import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.FinalAdapter;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.holder.MyViewHolder;
import com.jalnevio.han2design.inteface.FootType;
import com.jalnevio.han2design.inteface.ItemType;
import com.jalnevio.han2design.ui.fragment.BaseFragment;
import com.jalnevio.han2design.utils.Utils;
import com.jalnevio.han2design.view.FootViewLayout;
import com.jalnevio.han2design.view.ServiceDownDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class KoreaRefreshFragment extends BaseFragment implements FinalAdapter.ItemViewHolderListener {


    private View mView;

    protected RecyclerView mRvContentLayout;
    protected SwipeRefreshLayout mSrlRecycleLayout;
    protected FinalAdapter mFinalAdapter;

    /**
     * Backing list shared with FinalAdapter. It is changed in place, so the adapter keeps the same
     * reference.
     */
    private List<ItemType> mKoreaItems=new ArrayList<>();
    /**
     * NONE means idle and marks a first load, LOADED means a full reload, and MORELOAD means a
     * next-page request.
     */
    protected LoadState currentState=LoadState.NONE;
    /**
     * Footer state shown by bindFootView. It is set to LOADING when a page returned rows and to
     * NOMORE when it returned none.
     */
    public FootViewLayout.FOOTSTAUTS currentFootState = FootViewLayout.FOOTSTAUTS.NOMORE;

    private TextView mKoreaName,mKoreaShow;
    private ServiceDownDialog mServiceDownDialog;
    private TextView mViewById;

    /**
     * Hook for head-view data, run only when a load starts in state NONE; it does nothing here.
     */
    protected void requestHeadData() {


    }

    @Override
    public void bindHeadView(MyViewHolder mHolder, int pos) {


    }
    @Override
    public void bindFootView(FootViewLayout mFootViewLayout) {

        mFootViewLayout.changeView(currentFootState);
    }

    public enum LoadState
    {  NONE,
        LOADED,
        MORELOAD
    }

    /**
     * Zero means no head view, since init adds one only for a positive layout id.
     */
    protected int setHeadView()
    {

        return 0;
    }

    protected abstract int setBodyView();

    @Override
    protected Object loadNetData() {
        // Only loads started outside refresh and load-more fetch head data.
        if (currentState==LoadState.NONE)
        {
            requestHeadData();
        }

        // Example: a refresh that returns 10 rows sets the footer to LOADING, then on the UI
        // thread clears the list, adds the 10 rows and resets to NONE. A load-more that returns 0
        // rows appends nothing and sets NOMORE.
        final Collection<? extends ItemType> items=setNetData(currentState);
        if (items!=null)
        {
            if (items.size()>0)
            {
                currentFootState=FootViewLayout.FOOTSTAUTS.LOADING;
            }else {

                currentFootState=FootViewLayout.FOOTSTAUTS.NOMORE;

            }

            // The list, the adapter and the refresh spinner must be touched on the UI thread.
            // Resetting to NONE there re-enables paging only after the list is updated.
            Utils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // A first load and a refresh replace the rows; only MORELOAD keeps them and
                    // appends.
                    if (currentState!=LoadState.MORELOAD)
                    {

                        mKoreaItems.clear();
                    }
                    mKoreaItems.addAll(items);
                    currentState=LoadState.NONE;
                    mFinalAdapter.update();
                    mSrlRecycleLayout.setRefreshing(false);

                }
            });

            // Returns the shared list itself, so the result is non-null whenever setNetData
            // returned rows.
            return mKoreaItems;

        }
        Utils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // A failed request ends the refresh or load-more too.
                currentState=LoadState.NONE;
                mSrlRecycleLayout.setRefreshing(false);
            }
        });
        return null;
    }

    protected abstract Collection<? extends ItemType> setNetData(LoadState state);


    /**
     * Programmatic refresh: shows the spinner and starts a load, then marks the state LOADED so
     * the scroll listener stays idle until the result resets it.
     */
    protected void refreshUpdate() {

        mSrlRecycleLayout.setRefreshing(true);
        mLoaderPager.loadData();
        currentState=LoadState.LOADED;

    }

    @Override
    protected View loadViewData(LayoutInflater mInflater, @Nullable ViewGroup container) {

        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // The inflated view is kept and reused if the view is created again, while the fields
        // below are looked up each time.
        if (mView==null)
        {
            mView = mInflater.inflate(R.layout.koreapic_layout, container,false);
        }
        mRvContentLayout = (RecyclerView)mView.findViewById( R.id.rv_korea_layout);
        mSrlRecycleLayout = (SwipeRefreshLayout) mView.findViewById(R.id.srl_korea_layout);
        mKoreaName = (TextView) mView.findViewById(R.id.korea_title);

        mRvContentLayout.setHasFixedSize(true);

        mKoreaShow = (TextView) mView.findViewById(R.id.ll_korea_show);
        init();
        return mView;
    }


    /**
     * Hides the service dialog when a CLICK_DIALOG event arrives; all other messages are ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        String msg = event.message;

        switch (msg) {
            case "CLICK_DIALOG":
                if (mServiceDownDialog != null) {
                    mServiceDownDialog.hide();
                }
                break;

        }
    }

    private void init() {

        //设置RecycleView相关参数
        mRvContentLayout.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
        // The adapter binds rows through this fragment's ItemViewHolderListener methods and uses
        // the subclass's row layout.
        mFinalAdapter=new FinalAdapter(mKoreaItems,this,setBodyView());

        int headLayoutId = setHeadView();
        if (headLayoutId>0)
        {
            mFinalAdapter.setHeadView(headLayoutId);
        }
        //设置是否显示上拉加载更多视图
        mFinalAdapter.isShowFoot(isShowFootView());
        //动态设置适配器
        mRvContentLayout.setAdapter(mFinalAdapter);

        //设置SwipeLayout相关参数
        mSrlRecycleLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // LOADED makes setNetData start again from the first page and makes loadNetData
                // replace the old rows.
                currentState=LoadState.LOADED;
                mLoaderPager.loadData();
            }
        });
        // Pull-to-refresh stays off unless a subclass overrides isRefresh to return true.
        mSrlRecycleLayout.setEnabled(isRefresh());

        mRvContentLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Scrolls are ignored while a load is pending, which prevents duplicate page
                // requests and also freezes the header toggle below.
                if (currentState==LoadState.NONE)
                {
                    LinearLayoutManager lm= (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisible = lm.findLastVisibleItemPosition();
                    int firstVisible = lm.findFirstCompletelyVisibleItemPosition();
                    //是否到达底部
                    if (!mKoreaItems.isEmpty() && lastVisible==mKoreaItems.size()-1)
                    {
                        //判断是否为FootView
                        if (mKoreaItems.get(mKoreaItems.size()-1) instanceof FootType)
                        {
                            // Loads more only when scrolling has stopped, the last list entry is
                            // visible and that entry is a FootType; for example, with 10 entries
                            // lastVisible must be 9.
                            if (newState== RecyclerView.SCROLL_STATE_IDLE)
                            {
                                currentState=LoadState.MORELOAD;
                                mLoaderPager.loadData();
                            }
                        }

                    }

                    // Hides ll_korea_show while the first entry is fully visible and shows it once
                    // that entry scrolls away.
                    if (firstVisible==0){
                        mKoreaShow.setVisibility(View.GONE);
                    }else {
                        mKoreaShow.setVisibility(View.VISIBLE);
                    }

                }

            }
        });
    }

    /**
     * Besides turning refresh off, the default also hides ll_korea_show; a subclass override skips
     * that step.
     */
    protected boolean isRefresh()
    {
        mKoreaShow.setVisibility(View.GONE);
        return false;
    }

    @Override
    public abstract void bindBodyView(MyViewHolder mHolder, int pos, List<ItemType> items);

    protected boolean isShowFootView()
    {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in loadViewData.
        EventBus.getDefault().unregister(this);
    }

}
