/*
 * Root view for list pages that shows a centered ProgressBar until the first result, then switches
 * between the success view and a lazily added empty view. Each loadData call goes from the main
 * thread to a new worker thread for getNetData, then back to the main thread for showView.
 * getNetData therefore runs off the main thread and must not touch views.
 */
package com.jalnevio.han2design.uimanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jalnevio.han2design.gloab.XiManApp;
import com.jalnevio.han2design.utils.ThreadUtils;

/**
 * 页面加载器：列表页的根视图。
 * 创建时显示加载中，先建好成功页（隐藏），再自己开始第一次加载；
 * getNetData() 在子线程执行，结果回到主线程：null（或取数据出错）显示无数据页，其他显示成功页。
 */
public abstract class LoaderPager extends FrameLayout {
    private View mLoadingView; // 加载中
    private View mSuccessView; // 成功页
    private View mNoView; // 无数据页，第一次需要时才创建

    public LoaderPager(Context context) {
        super(context);
        // The spinner is added first and showView hides it. Nothing shows it again, so later
        // refreshes keep the current page on screen while they load.
        mLoadingView = new ProgressBar(context);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // 子类在成功页里初始化取数据要用的控件和参数，所以它要在第一次取数据之前建好
        mSuccessView = createSuccessView();
        mSuccessView.setVisibility(GONE);
        addView(mSuccessView);
        loadData();
    }

    /**
     * 取数据并按结果切换页面；刷新和加载更多也调用它
     */
    public void loadData() {
        // 调用者在 loadData() 之后才设置自己的加载状态，所以等这次主线程任务结束再开子线程
        XiManApp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ThreadUtils.runOnSubThread(new Runnable() {
                    @Override
                    public void run() {
                        Object result = null;
                        try {
                            result = getNetData();
                        } catch (Exception e) {
                            // 出错按无数据显示
                            e.printStackTrace();
                        }
                        // A final copy is needed because result is reassigned, and the anonymous
                        // Runnable below can only capture final or effectively final locals.
                        final Object data = result;
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                showView(data);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Example: a first result of null creates, adds and shows the empty view and hides the success
     * view. A later non-null result flips both, reusing that same empty view rather than adding
     * another.
     */
    private void showView(Object data) {
        mLoadingView.setVisibility(GONE);
        if (data == null && mNoView == null) {
            mNoView = createNoView();
            // 子类可以不给无数据页（返回 null）
            if (mNoView != null) {
                addView(mNoView);
            }
        }
        mSuccessView.setVisibility(data == null ? GONE : VISIBLE);
        if (mNoView != null) {
            mNoView.setVisibility(data == null ? VISIBLE : GONE);
        }
    }

    // 没有数据时的页面
    protected abstract View createNoView();

    // 子线程中取数据，null 表示没有数据
    protected abstract Object getNetData();

    // 有数据时的页面
    protected abstract View createSuccessView();
}
