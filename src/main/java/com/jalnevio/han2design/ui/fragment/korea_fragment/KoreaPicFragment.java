/*
 * Supplies the paged collection list on top of KoreaRefreshFragment. It names the head and row
 * layouts, turns on pull-to-refresh and the footer, and fetches each page by posting a form to the
 * getIndexCollection endpoint. setNetData keeps the page counter in currentIndex, resetting it for
 * any state other than MORELOAD, and returns the page's ObjBean rows, which the base class then
 * merges into its list. bindBodyView fills each row and wires its image to the details screen and
 * its type label to EventBus messages.
 */
package com.jalnevio.han2design.ui.fragment.korea_fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.KoreaBean;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.cachemanager.LoadData;
import com.jalnevio.han2design.holder.MyViewHolder;
import com.jalnevio.han2design.inteface.ItemType;
import com.jalnevio.han2design.ui.activity.DetailsActivity;
import com.jalnevio.han2design.utils.ContentUtil;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KoreaPicFragment extends KoreaRefreshFragment {
    private String koreaURL = ContentUtil.BASE_URL + "getIndexCollection.do";
    private Map<String, String> mKoreaMap;
    private KoreaBean mKoreaBean;
    /**
     * Last page requested. It is 1 after a first load or refresh, then becomes 2, 3 and so on with
     * each load-more.
     */
    private int currentIndex;
    /**
     * Overwritten by every bind, so it holds only the most recently bound row; the image click
     * listener re-reads its own row from showItems instead.
     */
    private KoreaBean.ObjBean mItemsBean;

    @Override
    protected int setHeadView() {

        return R.layout.koreahead;
    }

    @Override
    protected int setBodyView() {

        return R.layout.item_korea;
    }

    @Override
    public void bindBodyView(MyViewHolder mHolder, final int pos, final List<ItemType> showItems) {

        TextView korea_name = (TextView) mHolder.getViewById(R.id.tv_korea_name);
        TextView korea_title = (TextView) mHolder.getViewById(R.id.tv_korea_title);
        ImageView korea_pic = (ImageView) mHolder.getViewById(R.id.iv_korea_pic);

        mItemsBean = (KoreaBean.ObjBean) showItems.get(pos);
        final int ckc_type = mItemsBean.getCkc_type();
        korea_name.setText(mItemsBean.getCkc_name());
        korea_title.setText(mItemsBean.getTypeName());

        // Glide caches both the source and the resized image on disk, and shows the default
        // collection picture when the URL cannot be loaded.
        Glide.with(getContext())
                .load(mItemsBean.getCkf_url())
                .error(R.mipmap.collect_normal_pic)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(korea_pic);

        korea_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the row by the captured position at click time and passes its id to
                // DetailsActivity under the key "id".
                KoreaBean.ObjBean objBean = (KoreaBean.ObjBean) showItems.get(pos);
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("id", objBean.getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out);
            }
        });
        korea_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two events are posted in order: first SERVICE_OPEN, then the row's ckc_type as
                // text, so type 3 is posted as "3".
                EventBus.getDefault().post(new MessageEvent("SERVICE_OPEN"));
                EventBus.getDefault().post(new MessageEvent(ckc_type + ""));
            }
        });
        // Posted on every bind, so each row that scrolls into view posts it again.
        EventBus.getDefault().post(new MessageEvent("SEARCH_VESIBLE"));


    }

    @Override
    protected boolean isRefresh() {
        // Turns on the SwipeRefreshLayout; overriding also skips the base version, which hides the
        // ll_korea_show view.
        return true;
    }

    @Override
    protected boolean isShowFootView() {
        return true;
    }

    @Override
    protected Collection<? extends ItemType> setNetData(LoadState loadState) {

        // A fresh map is built for each request, and the page size is fixed at 10 rows.
        mKoreaMap = new HashMap<>();
        mKoreaMap.put("ckfr_model", "android");
        mKoreaMap.put("ckfr_type", "6");
        mKoreaMap.put("pageCount", "10");
        // Pre-increment: with currentIndex at 1, a load-more sends pageNow 2 and leaves
        // currentIndex at 2.
        if (loadState == LoadState.MORELOAD) {
            mKoreaMap.put("pageNow", "" + ++currentIndex);

        } else {
            currentIndex = 1;
            mKoreaMap.put("pageNow", "" + currentIndex);
        }

        // A null bean makes this return null, which the base class handles as a failed load; an
        // empty obj list instead sets the footer to NOMORE.
        mKoreaBean = LoadData.getInstance().postBeanData(koreaURL, KoreaBean.class, mKoreaMap, null);
        if (mKoreaBean != null) {
            return mKoreaBean.getObj();
        }

        return null;
    }


    @Override
    protected View loadNoData(LayoutInflater inflater, ViewGroup container) {
        // Empty-state view showing the no-works image with a fixed caption.
        View view = inflater.inflate(R.layout.page_no_data, container, false);
        ImageView data_pic = (ImageView) view.findViewById(R.id.no_data_pic);
        TextView data_text = (TextView) view.findViewById(R.id.no_data_text);
        data_pic.setImageResource(R.mipmap.no_works);
        data_text.setText("没有作品集");
        return view;
    }
}
