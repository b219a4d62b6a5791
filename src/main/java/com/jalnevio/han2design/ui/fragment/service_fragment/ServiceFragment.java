/*
 * Hosts the service screen: a header that opens a business-type picker dialog, and a pager with
 * two tabs for works and designers. loadViewData registers with EventBus, inflates the layout and
 * builds the tabs. onEventMainThread hides the picker when the "UPDIALOG_HIDE" message arrives. A
 * shared observer channel named app_project_list shows or hides the tab strip depending on whether
 * it delivers data. ButterKnife is released in onDestroyView, and the observer and EventBus
 * registrations in onDestroy.
 */
package com.jalnevio.han2design.ui.fragment.service_fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.ServicePagerAdapter;
import com.jalnevio.han2design.bean.FragmentInfo;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.observer.Observer;
import com.jalnevio.han2design.observer.ObserverHelper;
import com.jalnevio.han2design.ui.fragment.BaseFragment;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.view.ServiceUpDialog;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends BaseFragment {
    private static final String TAG = "ServiceFragment";

    private SmartTabLayout mSmartTabLayout;
    private ViewPager mViewPager;
    private Context mContext;
    private List<FragmentInfo> mShowItems = new ArrayList<>();
    private String[] mTitles = new String[]{"作品", "设计师"};
    private LinearLayout mShowUpDialog;
    /**
     * Picker built once in init over ContentUtil.programTypeList and reused for every header tap.
     */
    private ServiceUpDialog mServiceUpDialog;
    private TextView mServiceTitle;
    private ImageView mSelectProgram;

    private View mView;


    @Override
    protected View loadNoData(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.page_no_data, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.no_data_pic);
        TextView textView = (TextView) view.findViewById(R.id.no_data_text);
        imageView.setImageResource(R.mipmap.no_works);
        textView.setText("没有作品");
        return view;
    }

    @Override
    protected Object loadNetData() {
        //没用这个
        return "";
    }

    @Override
    protected View loadViewData(LayoutInflater inflater, ViewGroup container) {
        //注册eventbus
        EventBus.getDefault().register(this);
        // The whole service layout; init looks up the tab strip, pager, header and arrow inside
        // it.
        mView = inflater.inflate(R.layout.fragment_service, container, false);
        init(mView);
        return mView;
    }

    //定义处理接收的方法
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        final String msg = messageEvent.message;
        // Only this exact message text has an effect; any other message is ignored.
        if (msg.equals("UPDIALOG_HIDE")) {
            mServiceUpDialog.hide();
        }

    }

    private void init(View view) {
        //设置服务fragment全局上下文
        mContext = getContext();
        mSmartTabLayout = (SmartTabLayout) view.findViewById(R.id.stl_service_title);
        mViewPager = (ViewPager) view.findViewById(R.id.service_vp);
        //点击展示的布局
        mShowUpDialog = (LinearLayout) view.findViewById(R.id.service_ll_up);
        //title的名字
        mServiceTitle = (TextView) view.findViewById(R.id.service_title_show);
        //选择服务业态
        mSelectProgram = (ImageView) view.findViewById(R.id.service_iv_select);
        //设置图片样式
        mSelectProgram.setImageResource(R.mipmap.products_down_arrow);

        //初始化点击展示的dialog
        mServiceUpDialog = new ServiceUpDialog(mContext, ContentUtil.programTypeList);
        //展示业态类型列表
        mShowUpDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示选择业态dialog
                mServiceUpDialog.show();
            }
        });

        // The list is cleared only when arguments were set. The two tab entries are then appended
        // in order, so tab 0 holds works and tab 1 holds designers.
        if (getArguments() != null) {
            mShowItems.clear();
        }

        mShowItems.add(new FragmentInfo(new ServiceShowFragment(), "作品"));
        mShowItems.add(new FragmentInfo(new ServiceStylistFragment(), "设计师"));
        // The child fragment manager nests the tab fragments inside this fragment's lifecycle. The
        // tab strip is attached after the adapter so it can read the pages.
        mViewPager.setAdapter(new ServicePagerAdapter(getChildFragmentManager(), mShowItems));
        mSmartTabLayout.setViewPager(mViewPager);
        mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer that onCreateView registered on the same app_project_list channel.
        ObserverHelper.getInstance("app_project_list").destroyObserver(mObserver);
        //解除注册
        EventBus.getDefault().unregister(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds ButterKnife to the view returned by super.onCreateView, then registers mObserver;
        // onDestroyView unbinds.
        ButterKnife.bind(this, view);
        //注册观察者
        ObserverHelper.getInstance("app_project_list").registerObserver(mObserver);

        return view;
    }

    /**
     * Created together with the fragment, so it already exists when onCreateView registers it. Any
     * non-null object, even an empty one, shows the tab strip; the data itself is not read.
     */
    private Observer mObserver = new Observer() {
        @Override
        public void dataChange(Object data) {
            //数据为null时隐藏标签栏
            if (data != null) {
                mSmartTabLayout.setVisibility(View.VISIBLE);
            } else {
                mSmartTabLayout.setVisibility(View.GONE);
            }
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
