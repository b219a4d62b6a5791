/*
 * Pages through the picture entries of a detail response, showing each entry's ckf_url in a
 * zoomable PhotoView with a spinner that stays up until Glide succeeds or fails. ViewPager drives
 * instantiateItem, which inflates item_show_pic, starts the load, adds a long-press listener and
 * attaches the view. The page view is its own key, matched by identity and removed in destroyItem.
 * A long press builds a ShareDialog for that picture and keeps it in a field shared by all pages,
 * so the share callback can dismiss it.
 */
package com.jalnevio.han2design.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.DatailBeans;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.view.ShareDialog;

import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ViewPageAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater inflater;
    /**
     * Held by reference; getCount and instantiateItem read it directly, so a null list throws.
     */
    List<DatailBeans.ObjBean.PicInfoBean> imags;
    /**
     * Shared by all pages and replaced on each long press; the completion callback dismisses
     * whatever dialog this field holds when it runs.
     */
    private ShareDialog mShareDialog;

    public ViewPageAdapter(Context context, List<DatailBeans.ObjBean.PicInfoBean> imags) {
        this.mContext = context;
        this.imags = imags;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return imags.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.item_show_pic, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.pv_photoview);
        final ProgressBar mPb_loading = (ProgressBar) view.findViewById(R.id.imagshow_loading);
        mPb_loading.setVisibility(View.VISIBLE);
        // Returning false from both callbacks hides the spinner without stopping Glide's normal
        // delivery of the image or error to the PhotoView.
        Glide.with(container.getContext())
                .load(imags.get(position).getCkf_url())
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
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The share link is the SHARETUPIANURL prefix with the picture's int id appended
                // as text; for id 42 it is the prefix followed by 42.
                mShareDialog = new ShareDialog(mContext, ContentUtil.SHARETUPIANURL + imags.get(position).getId());
                // Only a completed share closes the dialog; onError and onCancel have empty
                // bodies.
                mShareDialog.setPlatformCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        mShareDialog.dismiss();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                mShareDialog.show();
                return false;
            }
        });
        container.addView(view);
        // The returned view is the key passed back to isViewFromObject and destroyItem.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
