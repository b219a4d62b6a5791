// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), which can't be had here.
// With a platform set, show() shares straight to it; otherwise it lists the platforms (and the
// customer entry, if set) in a dialog and shares to the one picked.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
    /**
     * This stub offers only these three fixed platforms as text rows, whereas OnekeyShare itself
     * lists the platforms set up in ShareSDK, with their icons.
     */
    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME};
    private static final String[] LABELS = {"微信", "微信朋友圈", "新浪微博"};

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;
    private String customerLabel;
    private View.OnClickListener customerListener;

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    /** 本地替身总是以对话框列出平台 */
    public void setDialogMode() {
    }

    /** 本地替身不做授权 */
    public void disableSSOWhenAuthorize() {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    /** 平台列表里多一项自定义入口（列表只显示文字） */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        this.customerLabel = label;
        this.customerListener = listener;
    }

    public void show(Context context) {
        if (platform != null) {
            share(ShareSDK.getPlatform(platform));
            return;
        }
        String[] items = LABELS;
        if (customerLabel != null) {
            items = new String[LABELS.length + 1];
            System.arraycopy(LABELS, 0, items, 0, LABELS.length);
            items[LABELS.length] = customerLabel;
        }
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which < PLATFORMS.length) {
                    share(ShareSDK.getPlatform(PLATFORMS[which]));
                } else {
                    customerListener.onClick(((AlertDialog) dialog).getListView());
                }
            }
        }).show();
    }

    private void share(Platform target) {
        if (customizeCallback != null) {
            customizeCallback.onShare(target, params);
        }
        target.setPlatformActionListener(callback);
        target.share(params);
    }
}
