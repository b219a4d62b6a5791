/*
 * Lists showreel items from a paged POST request, filtered by a category type chosen through
 * EventBus messages. setNetData builds the request parameters, restarting at page 1 for a reload
 * and advancing currentIndex for load-more, and returns the response's items. bindBodyView fills
 * each row with a category label, a name and an image, and tapping the image opens DetailsActivity
 * with the item id. The fragment registers on EventBus when the base class asks for its body
 * layout and unregisters in onDestroy. Category messages store mType and start a full reload.
 */
package com.jalnevio.han2design.ui.fragment.service_fragment;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.KoreaBean;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.cachemanager.LoadData;
import com.jalnevio.han2design.holder.MyViewHolder;
import com.jalnevio.han2design.inteface.ItemType;
import com.jalnevio.han2design.ui.activity.DetailsActivity;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.TypenName;
import com.jalnevio.han2design.view.FootViewLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceShowFragment extends ServiceRefreshFragment {
    private String ServiceURL = ContentUtil.BASE_URL + "getIndexCollection.do";
    /**
     * Page number last requested; reset to 1 on every load that is not MORELOAD.
     */
    private int currentIndex;
    private Map<String, String> mServiceShowMap;
    private KoreaBean mServiceShowBean;
    private ImageView mService_Show_Pic, mArrowUp;
    private TextView mService_Show_Title, mService_Show_Name;
    /**
     * An empty value means all categories; it is sent as ckc_type on every request.
     */
    private String mType = "";
    private String mToken;
    private View mDividerView;

    @Override
    protected Collection<? extends ItemType> setNetData(LoadState loadState) {
        // A new map is built for each request.
        mServiceShowMap = new HashMap<>();
        mServiceShowMap.put("ckfr_model", "android");
        mServiceShowMap.put("ckfr_type", "6");
        mServiceShowMap.put("pageCount", "10");
        if (loadState == LoadState.MORELOAD) {
            // Load-more increments before sending: after page 1 the next request asks for page 2.
            mServiceShowMap.put("pageNow", String.valueOf(++currentIndex));
        } else {
            currentIndex = 1;
            mServiceShowMap.put("pageNow", String.valueOf(currentIndex));
        }
        mServiceShowMap.put("ckc_type", mType);
        // A null bean is passed up as null, so the base class ends the load without changing the
        // rows.
        mServiceShowBean = LoadData.getInstance().postBeanData(ServiceURL, KoreaBean.class, mServiceShowMap, null);
        if (mServiceShowBean != null) {
            return mServiceShowBean.getObj();
        }
        return null;
    }


    @Override
    public void bindFootView(FootViewLayout footView) {

    }

    @Override
    public void bindBodyView(MyViewHolder holder, final int showPosition, final List<ItemType> mShowItem) {
        // Views are looked up by id on each bind; these fields hold only the views of the row
        // bound last.
        mService_Show_Pic = (ImageView) holder.getViewById(R.id.service_iv_pic);
        mArrowUp = (ImageView) holder.getViewById(R.id.arrow_up);
        mArrowUp.setImageResource(R.mipmap.arrow_up);
        mService_Show_Title = (TextView) holder.getViewById(R.id.service_tv_title);
        mService_Show_Name = (TextView) holder.getViewById(R.id.service_tv_name);
        mDividerView = holder.getViewById(R.id.view);
        mDividerView.setBackgroundResource(R.color.color_line_gray);
        // Body rows are cast to ObjBean; any other ItemType at this position would throw
        // ClassCastException.
        final KoreaBean.ObjBean bean = (KoreaBean.ObjBean) mShowItem.get(showPosition);
        // TypenName maps the item's category key to its display name, shown after a "#".
        mService_Show_Title.setText("#" + TypenName.getValueByKey(bean.getCkc_type()));
        mService_Show_Name.setText(bean.getCkc_name());
        Glide.with(getContext()).load(bean.getCkf_url()).into(mService_Show_Pic);
        mService_Show_Pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is read from the list at click time, using the position and list
                // captured when the row was bound.
                KoreaBean.ObjBean bean = (KoreaBean.ObjBean) mShowItem.get(showPosition);
                EventBus.getDefault().post(new MessageEvent("KOREAPIC_CLICK"));
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("id", bean.getId());
                startActivity(intent);
            }
        });

    }


    @Override
    protected boolean isShowFootView() {
        return true;
    }

    @Override
    protected boolean isRefresh() {
        return true;
    }


    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        Log.e("HEBIAO", " //////   " + event.message);
        // LOOKALL clears the filter, and "1" to "9" set it to that digit; each one then starts a
        // full reload marked LOADED. Any other message, such as the bottom-bar events posted by
        // the base class, is ignored.
        switch (event.message) {
            case "LOOKALL":
                mType = "";
                mLoaderPager.loadData();
                currentState = LoadState.LOADED;
                break;
            case "1":
                mType = "1";
                mLoaderPager.loadData();
                currentState = LoadState.LOADED;
                break;
            case "2":
                mType = "2";
                mLoaderPager.loadData();
                currentState = LoadState.LOADED;
                break;
            case "3":
                mType = "3";
                mLoaderPager.loadData();
                currentState = LoadState.LOADED;
                break;
            case "4":
                mType = "4";
                mLoaderPager.loadData();
                currentState = LoadState.LOADED;
                break;
            case "5":
                mType = "5";
                mLoaderPager.loadData();
                currentState = LoadState.LOADED;
                break;
            case "6":
                mType = "6";
                mLoaderPager.loadData();
                currentState = LoadState.LOADED;
                break;
            case "7":
                mType = "7";
                mLoaderPager.loadData();
                currentState = LoadState.LOADED;
                break;
            case "8":
                mType = "8";
                mLoaderPager.loadData();
                currentState = LoadState.LOADED;
                break;
            case "9":
                mType = "9";
                mLoaderPager.loadData();
                currentState = LoadState.LOADED;
                break;
        }
    }


    @Override
    protected int setBodyView() {
        // Registering here works because init calls setBodyView once when it builds the adapter;
        // onDestroy undoes the registration.
        EventBus.getDefault().register(this);
        return R.layout.item_service_showreel;
    }

    @Override
    protected View loadNoData(LayoutInflater inflater, ViewGroup container) {
        // Replaces the base class's null result with an empty-state page that shows an image and a
        // message.
        View view = inflater.inflate(R.layout.page_no_data, container, false);
        ImageView noDataPic = (ImageView) view.findViewById(R.id.no_data_pic);
        TextView noDataText = (TextView) view.findViewById(R.id.no_data_text);
        noDataPic.setImageResource(R.mipmap.no_works);
        noDataText.setText("没有作品");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
