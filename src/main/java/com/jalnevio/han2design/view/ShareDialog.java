/*
 * Shows a full-width sheet at the bottom of the screen that shares the URL given to the
 * constructor through the ShareSDK one-key share flow, or copies a link to the clipboard. The
 * constructor sets where the window sits. onCreate inflates the layout and binds the option views,
 * then init requests storage and internet permissions and wires the clicks to onClick. Taps on
 * Weibo, WeChat and WeChat Moments go to showShare with that platform's name. An optional
 * PlatformActionListener set through setPlatformCallback is handed to each share that showShare
 * starts afterwards.
 */
package com.jalnevio.han2design.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.utils.FileUtil;
import com.jalnevio.han2design.utils.PermissionsUtil;
import com.jalnevio.han2design.utils.ToastUtil;
import com.jalnevio.han2design.utils.Utils;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private LinearLayout mShareWeibo;
    private LinearLayout mShareWeixin;
    private LinearLayout mShareFriend;
    private LinearLayout mShareZixun;

    private RelativeLayout mShareCancel;

    /**
     * Link attached to every share; for Weibo it is also appended to the share text.
     */
    private String mUrl;

    public ShareDialog(Context context,String url) {
        super(context, R.style.locationStyle);
        this.context = context;
        this.mUrl = url;
        // Window attributes are set here, before the dialog is shown, so the first layout already
        // uses them; zero decor padding lets the MATCH_PARENT width reach both screen edges.
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_share);

        mShareWeibo = (LinearLayout) findViewById(R.id.share_weibo);
        mShareWeixin = (LinearLayout) findViewById(R.id.share_weixin);
        mShareFriend = (LinearLayout) findViewById(R.id.share_friend);
        mShareZixun = (LinearLayout) findViewById(R.id.share_zixun);

        init();
    }

    private void init() {
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE","android.permission.INTERNET"};
        // The permission request needs an Activity; with any other Context no request is made, but
        // the clicks are still wired.
        if(this.context instanceof Activity){
            PermissionsUtil.checkAndRequestPermissions((Activity)this.context, permissions);
        }else if(this.context instanceof FragmentActivity){
            PermissionsUtil.checkAndRequestPermissions((FragmentActivity)this.context, permissions);
        }

        mShareWeibo.setOnClickListener(this);
        mShareWeixin.setOnClickListener(this);
        mShareFriend.setOnClickListener(this);
        mShareZixun.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.share_weibo:
                showShare(true, SinaWeibo.NAME);
                break;
            case R.id.share_friend:

                showShare(true, WechatMoments.NAME);
                break;
            case R.id.share_weixin:

                showShare(true, Wechat.NAME);
                break;
            case R.id.share_zixun:
                // Only this branch dismisses the dialog itself; the share branches leave it open
                // while the share UI is showing.
                ClipboardManager cbm = (ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                cbm.setText("http://www.share.example");
                ToastUtil.showToast("已复制");
                this.dismiss();
                break;

        }
    }


    // 分享
    private void showShare(boolean silent, String platform) {
        final OnekeyShare oks = new OnekeyShare();

        // Read once and captured by the customize callback below, so Weibo gets the same text with
        // the link added.
        final String text = context.getString(R.string.share_text);

        //分享的标题
        oks.setTitle(getContext().getResources().getString(R.string.app_name));
        //分享的链接
        oks.setUrl(mUrl);
        oks.setText(text);
        //本地图片的路径
        oks.setImagePath(loadLocalLogoPath());
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();

        // A non-null name makes the share target that platform; onClick always passes one of the
        // three platform names.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // The listener is read at build time, so setPlatformCallback must be called before the tap
        // that starts a share if it is to receive that share's result.
        if (this.platformCallback != null){
            oks.setCallback(platformCallback);
        }

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                // Only Sina Weibo gets overridden params: its text is the share text followed
                // directly by the link, so text "abc" and mUrl "x" become "abcx", and title and
                // image are set again.
                if (platform.getName().equalsIgnoreCase(SinaWeibo.NAME)) {
                    paramsToShare.setText(text + mUrl);
                    paramsToShare.setTitle(getContext().getResources().getString(R.string.app_name));
                    paramsToShare.setImagePath(loadLocalLogoPath());
                }
            }
        });
        oks.show(getContext());

    }

    /**
     * 分享时获取应用的图标
     */
    private String loadLocalLogoPath() {
        // Decodes the logo resource and writes it under the name "logo" through FileUtil.saveFile,
        // returning the path that call gives; a Weibo share runs this twice, once while building
        // the share and once in the callback.
        Bitmap logo = BitmapFactory.decodeResource(Utils.getResources(), R.mipmap.logo);
        String fileName = "logo";
        return FileUtil.saveFile(this.context, fileName, logo);
    }


    /**
     * Null until setPlatformCallback is called; while it is null, showShare sets no callback.
     */
    private PlatformActionListener platformCallback;

    /**
     * 自定义分享回调接口，让用域可以获取到分享结果
     */
    public PlatformActionListener getPlatformCallback() {
        return platformCallback;
    }

    public void setPlatformCallback(PlatformActionListener platformCallback) {
        this.platformCallback = platformCallback;
    }
}
