/*
 * Gives subclasses a pull-to-refresh, load-more RecyclerView list inside the BaseFragment pager.
 * loadViewData inflates the layout and init wires a FinalAdapter over mShowItems, a refresh
 * listener and a scroll listener; both listeners call mLoaderPager.loadData, which leads to
 * loadNetData, where the subclass's setNetData supplies rows for the current LoadState. The row
 * change, adapter update, spinner stop and reset of currentState to NONE are posted together to
 * the UI thread. currentState is the guard: load-more can only start while it is NONE.
 */
package com.jalnevio.han2design.ui.fragment;

import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.FinalAdapter;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.holder.MyViewHolder;
import com.jalnevio.han2design.inteface.FootType;
import com.jalnevio.han2design.inteface.ItemType;
import com.jalnevio.han2design.utils.Utils;
import com.jalnevio.han2design.view.FootViewLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRefreshFragment extends BaseFragment implements FinalAdapter.ItemViewHolderListener{

    protected  FinalAdapter mFinalAdapter;
    /**
     * Backing list shared with the adapter; it is changed only inside the Runnables posted from
     * loadNetData, each followed by mFinalAdapter.update().
     */
    private List<ItemType> mShowItems=new ArrayList<>();
    protected RecyclerView mRvContentLayout;
    protected SwipeRefreshLayout mSrlRecycleLayout;
    /**
     * NONE means idle, LOADED marks a pull or manual refresh and MORELOAD a load-more; loadNetData
     * reads it to decide between replacing and appending rows.
     */
    protected LoadState currentState=LoadState.NONE;
    /**
     * Set in loadNetData from the size of the last page and applied each time the adapter binds
     * its footer.
     */
    public FootViewLayout.FOOTSTAUTS currentFootState = FootViewLayout.FOOTSTAUTS.NOMORE;
    @Override
    public void bindFootView(FootViewLayout mHolder) {
        mHolder.changeView(currentFootState);
    }

    public enum LoadState {
        NONE, LOADED, MORELOAD;
    }
    @Override
    protected View loadViewData(LayoutInflater inflater, @Nullable ViewGroup container) {
        View rootView = inflater.inflate(R.layout.recycleview_layout, container , false);
        mRvContentLayout = (RecyclerView)rootView.findViewById(R.id.rv_recycler_layout);
        mSrlRecycleLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_refresh_layout);
        init();
        return rootView;
    }

    protected void init(){
        mRvContentLayout.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mFinalAdapter = new FinalAdapter(mShowItems, this, setBodyView());
        int headView = setHeadView();
        // A result of 0 from setHeadView means no header row is added.
        if (headView>0)mFinalAdapter.setHeadView(headView);
        mFinalAdapter.isShowFoot(isShowFootView());
        mRvContentLayout.setAdapter(mFinalAdapter);

        mSrlRecycleLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLoaderPager.loadData();
                // Leaving NONE blocks the scroll listener's load-more check until the posted
                // update in loadNetData sets it back.
                currentState = LoadState.LOADED;
            }
        });
        mSrlRecycleLayout.setEnabled(isRefresh());
        //设置滑动监听
        mRvContentLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断currentState 的状态     判断正在显示的最后的一条是否具有规定的类型      判断状态为滑动停止的状态newState==0
                if (currentState == LoadState.NONE && !mShowItems.isEmpty() && ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition()==(mShowItems.size()-1)
                        && mShowItems.get(mShowItems.size()-1) instanceof FootType && newState == RecyclerView.SCROLL_STATE_IDLE){
                    currentState = LoadState.MORELOAD;
                    mLoaderPager.loadData();
                }
            }
            //滑动时发送底部栏隐藏或显示的事件
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //纵向滑动距离超过10px时切换
                if (dy > 10) {
                    EventBus.getDefault().post(new MessageEvent("BOTTOM_GONE"));
                }else if(dy<-10){
                    EventBus.getDefault().post(new MessageEvent("BOTTOM_VISIBLE"));
                }
            }
        });
    }

    //根据设置的枚举类型获取加载的数据类型
     protected abstract Collection<? extends ItemType> setNetData(LoadState state);

    @Override
    protected Object loadNetData() {
        //需要获取HeadData的话 首次刷新必须先获取HeadData
        if(currentState==LoadState.NONE){
            //先获取HeadData
            requestHeadData();
        }
        //子类实现只需要返回了BodyData的数据集合
        final Collection<? extends ItemType> list = setNetData(currentState);
        //判断有无更多的数据
        if (list != null && list instanceof Collection<?>){
            // With the threshold of 10: a page of 7 rows sets NOMORE, 10 or more sets LOADING, and
            // an empty page sets NOMORE.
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
                        // A refresh or first load replaces the rows; only MORELOAD appends to
                        // them.
                        mShowItems.clear();
                    }
                    //刷新成功才显示
                    mShowItems.addAll(list);
                    mFinalAdapter.isShowFoot(isShowFootView());
                    mFinalAdapter.update();
                    //更新当前的状态
                    currentState = LoadState.NONE;
                    //请求数据完毕
                    mSrlRecycleLayout.setRefreshing(false);
                }
            });
            // Returns the shared list itself, not a copy of this page.
            return mShowItems;
        }
        // Reached when setNetData returns null: the rows stay as they were, but the state goes
        // back to NONE and the spinner stops so another refresh or load-more can start.
        Utils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // A failed request ends the refresh or load-more too.
                currentState = LoadState.NONE;
                mSrlRecycleLayout.setRefreshing(false);
            }
        });
        return null;
    }
    //主动刷新当前页面
    protected void refreshUpdate(){
        // Shows the spinner before loading; the Runnable posted by loadNetData turns it off on
        // success or failure.
        mSrlRecycleLayout.setRefreshing(true);
        mLoaderPager.loadData();
        currentState = LoadState.LOADED;
    }
    @Override
    public abstract void bindBodyView(MyViewHolder holder, int position, List<ItemType> showItems);//子类复写绑定body数据
    protected abstract int setBodyView();//子类复写设置所要显示的body_view
    protected int setHeadView() { return 0; }//默认无Headview 返回一个0 ，子类需要可以复写
    protected boolean isShowFootView(){return false;}//默认不显示FooterView
    protected boolean isRefresh(){return false;}//默认不运行刷新

    protected  void  requestHeadData(){}//子类复写如果要获取数据的话执行的header请求
    @Override
    public void bindHeadView(MyViewHolder holder, int position) {

    }
}
