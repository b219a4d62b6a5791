/*
 * Pager adapter that shows collected product images full screen in zoomable PhotoViews. Each page
 * inflates item_show_pic and shows a spinner while Glide loads the item's getCkf_url image. The
 * spinner is hidden once the image is ready. A long press on the image opens a ShareDialog for a
 * link built from ContentUtil.SHARETUPIANURL and the item's works id, and the dialog is dismissed
 * when sharing completes.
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
import com.jalnevio.han2design.bean.ProductCollectBean;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.view.ShareDialog;

import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 点击图片放大显示界面的Adapter,网络请求
 */

public class CollectShowPageAdapter extends PagerAdapter {
    //显示图片的集合
    List<ProductCollectBean.ObjBean> imags;

    /**
     * Keeps the caller's list itself and builds one inflater from the given context for all pages.
     */
    public CollectShowPageAdapter(Context mContext, List<ProductCollectBean.ObjBean> imags) {
        this.mContext = mContext;
        this.imags = imags;
        inflater= LayoutInflater.from(mContext);
    }

    LayoutInflater inflater;
    Context mContext;
    @Override
    public int getCount() {
        return imags.size();
    }
    /**
     * Shared by all pages: each long press overwrites it, so the completion callback dismisses the
     * dialog opened most recently.
     */
    private ShareDialog mShareDialog;
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent because the page is attached explicitly with addView at the
        // end of this method.
        View inflate=inflater.inflate(R.layout.item_show_pic,null);
        PhotoView photoView= (PhotoView) inflate.findViewById(R.id.pv_photoview);
        final ProgressBar mPb_loading = (ProgressBar) inflate.findViewById(R.id.imagshow_loading);
        mPb_loading.setVisibility(View.VISIBLE);
        Glide.with(container.getContext()).load(imags.get(position).getCkf_url())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's usual handling; the
                        // spinner stays visible in that case.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        mPb_loading.setVisibility(View.GONE);
                        // Returning false lets Glide still place the image into the PhotoView
                        // after the spinner is hidden.
                        return false;
                    }
                })
                .crossFade().into(photoView);
        // The item is looked up from the list when the press happens, using the position this page
        // was built for.
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //长按分享
                ProductCollectBean.ObjBean bean = imags.get(position);
                mShareDialog = new ShareDialog(mContext, ContentUtil.SHARETUPIANURL + bean.getWorks_id());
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
        // The page view is both added to the container and returned as the key that
        // isViewFromObject compares by identity.
        container.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem returned, since that view is the page's key
        // object.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
}
