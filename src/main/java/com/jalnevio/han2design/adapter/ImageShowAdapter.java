/*
 * Pager adapter that shows a list of image URLs full screen in zoomable PhotoViews. Each page
 * inflates item_showimg_pic and shows a spinner while Glide loads the URL. The spinner is hidden
 * when the image is ready. Tapping the photo posts a MessageEvent with the text PHOTO_MISS on the
 * default EventBus, and the reaction is left to whatever subscriber the hosting screen registers.
 */
package com.jalnevio.han2design.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.MessageEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 *最新晒图，点击图片或者作品进入图片显示的Adapter
 */

public class ImageShowAdapter extends PagerAdapter {
    List<String> mImglist;

    /**
     * Keeps the caller's URL list by reference; one inflater from this context serves all pages.
     */
    public ImageShowAdapter(Context context, List<String> imglist) {
        this.context = context;
        this.mImglist = imglist;
        inflater = LayoutInflater.from(context);
    }

    LayoutInflater inflater;
    Context context;

    @Override
    public int getCount() {
        return mImglist.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View inflate = inflater.inflate(R.layout.item_showimg_pic, null);
        PhotoView photoView = (PhotoView) inflate.findViewById(R.id.pv_photoview);
        final ProgressBar mPb_loading = (ProgressBar) inflate.findViewById(R.id.imagshow_loading);
        mPb_loading.setVisibility(View.VISIBLE);
        Glide.with(container.getContext()).load(mImglist.get(position))
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false keeps Glide's default failure handling; the spinner
                        // stays visible when loading fails.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        mPb_loading.setVisibility(View.GONE);
                        // Returning false lets Glide go on to set the image into the PhotoView
                        // once the spinner is hidden.
                        return false;
                    }
                })
                .crossFade().into(photoView);
        // The event carries only the fixed text, not the position, so subscribers cannot tell
        // which image was tapped.
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                //发送消息告诉当前页面点击事件
                EventBus.getDefault().post(new MessageEvent("PHOTO_MISS"));
            }
        });
        // The inflated page is added and returned so that isViewFromObject can match it by
        // identity.
        container.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
}
