/*
 * Shows a list of image sources as swipeable, zoomable pages, each a PhotoView from item_show_pic
 * with a loading spinner over it. ViewPager calls instantiateItem to inflate a page, start its
 * Glide load, wire the tap and long-press listeners and attach it to the container. The inflated
 * view doubles as the page key, which isViewFromObject matches by identity and destroyItem
 * detaches. A tap posts a MessageEvent on the default EventBus, and a long press opens a
 * OnekeyShare panel using the context given to the constructor.
 */
package com.jalnevio.han2design.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class VPCollectAdapter extends PagerAdapter{

    Context context;
    LayoutInflater inflater;
    /**
     * The caller's list is kept, not copied, so the page count and each page's source follow its
     * current contents; a null list makes getCount throw.
     */
    ArrayList<String> imags;

    /**
     * The inflater is built once here so instantiateItem can reuse it, and the stored context is
     * later handed to the share panel.
     */
    public VPCollectAdapter(Context context, ArrayList<String> imags) {
        this.context = context;
        this.imags = imags;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imags.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the inflated page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, so the page shows only because container.addView runs before
        // the view is returned.
        View view = inflater.inflate(R.layout.item_show_pic,null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.pv_photoview);
        final ProgressBar mPb_loading = (ProgressBar) view.findViewById(R.id.imagshow_loading);
        // The spinner stays visible until the picture loads or fails.
        mPb_loading.setVisibility(View.VISIBLE);
        // Both listener callbacks only hide the spinner and return false, so Glide still places
        // the image into the PhotoView or applies its own error handling.
        Glide.with(container.getContext())
                .load(imags.get(position))
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        mPb_loading.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        mPb_loading.setVisibility(View.GONE);
                        return false;
                    }
                })
                .crossFade()
                .into(photoView);
        // Tapping posts SHOW_FINISH on the default EventBus; the adapter keeps no reference to the
        // receiver, so subscribers decide what happens next.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent("SHOW_FINISH"));
            }
        });

        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 分享到ONEKEY
                OnekeyShare oneKeyShare = new OnekeyShare();
                // The logo bitmap is decoded again on every long press rather than cached.
                Bitmap customerLogo
                        = BitmapFactory.decodeResource(Utils.getResources(), R.mipmap.share_service);

                oneKeyShare.setCustomerLogo(customerLogo,"发给客服",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                oneKeyShare.setTitle("示例");
                oneKeyShare.setText("示例应用");
                oneKeyShare.setUrl("http://203.0.113.10:8080/fx/one.html");
                // Uses the context passed to the constructor, not the container's context that the
                // image load uses.
                oneKeyShare.show(context);
                return false;
            }
        });
        container.addView(view);
        // This returned view is the key that isViewFromObject and destroyItem later receive.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast is valid because instantiateItem returns the inflated View as the key.
        container.removeView((View)object);
    }
}
