/*
 * Shows a paged list of messages, each with a formatted date and its text, on top of
 * MessageRefreshFragment's refresh and load-more handling. setNetData posts one page request of 10
 * messages of type 4 using the saved token, and returns the message list or null. The base class
 * registers this fragment with EventBus, and a "FOOTVIEWBOTTOM" event opens ObtainOfferActivity.
 * Pull-to-refresh and the footer are both switched on, and an empty result shows the "无消息" page.
 */
package com.jalnevio.han2design.ui.fragment.message_fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.MessageBean;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.cachemanager.LoadData;
import com.jalnevio.han2design.holder.MyViewHolder;
import com.jalnevio.han2design.inteface.ItemType;
import com.jalnevio.han2design.ui.activity.ObtainOfferActivity;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.TimeUtils;

import de.greenrobot.event.Subscribe;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFragment extends MessageRefreshFragment {

    private MessageBean mMessageBean;
    private String mToken;
    private Map<String, String> mMessagePost;
    private String mMessageURL = ContentUtil.BASE_URL + "getCmKfigureMessage.do";
    private int currentIndex;


    @Override
    public void bindBodyView(MyViewHolder holder, int position, List<ItemType> list) {
        TextView messageDate = (TextView) holder.getViewById(R.id.message_date);
        TextView messageContent = (TextView) holder.getViewById(R.id.message_content);
        // The cast assumes that the item at this position is a message entry of the kind
        // setNetData returned.
        MessageBean.ObjBean objBean = (MessageBean.ObjBean) list.get(position);
        // The creation time from the server is converted by TimeUtils into the date text that is
        // displayed.
        String strdataTime = TimeUtils.getStrdataTime(objBean.getCkm_createTime());
        messageDate.setText(strdataTime);
        messageContent.setText(objBean.getCkm_msg());
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Only "FOOTVIEWBOTTOM" is acted on; any other message falls through the switch and is
        // ignored.
        switch (event.message) {
            case "FOOTVIEWBOTTOM":
                //获取报价
                startActivity(new Intent(getActivity(), ObtainOfferActivity.class));
                break;
        }
    }

    @Override
    protected int setBodyView() {
        return R.layout.item_message;
    }

    @Override
    protected Collection<? extends ItemType> setNetData(LoadState currentState) {
        //获取token
        if (TextUtils.isEmpty(SpUtil.getString(getContext(), ContentUtil.TOKEN_VALUE))) {
            return null;
        }
        mToken = SpUtil.getString(getActivity(), ContentUtil.TOKEN_VALUE);
        // A fresh map is built on each call, so parameters from an earlier page never carry over.
        mMessagePost = new HashMap<>();
        mMessagePost.clear();
        mMessagePost.put("pageCount","" + 10);
        mMessagePost.put("ckm_type",String.valueOf(4));
        // The page number is bumped before it is sent. A first load or refresh sends pageNow "1",
        // and each load-more after it sends "2", then "3", and so on.
        if (currentState == LoadState.MORELOAD){
            mMessagePost.put("pageNow", "" + (++currentIndex));
        }else {
            currentIndex = 1;
            mMessagePost.put("pageNow", "" + currentIndex);
        }
        // A null bean gives a null result, which the base class treats as a failed fetch.
        mMessageBean = LoadData.getInstance().postBeanData(mMessageURL, MessageBean.class, mMessagePost, mToken);
        if (mMessageBean != null){
            // The base class uses the size of this list to choose the footer state, so a page
            // shorter than 10 ends paging.
            return mMessageBean.getObj();
        }
        return null;
    }

    @Override
    protected View loadNoData(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.page_no_data, container, false);
        ImageView noDataImage = (ImageView) view.findViewById(R.id.no_data_pic);
        TextView noDataTxt = (TextView) view.findViewById(R.id.no_data_text);
        noDataImage.setImageResource(R.mipmap.no_message);
        noDataTxt.setText("无消息");
        noDataTxt.setTextColor(getResources().getColor(R.color.color_wathet_gray));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isRefresh() {
        // Turns on the swipe-to-refresh gesture, which the base class disables by default.
        return true;
    }

    @Override
    protected boolean isShowFootView() {
        // Makes the adapter show the footer row whose state comes from currentFootState.
        return true;
    }
}
