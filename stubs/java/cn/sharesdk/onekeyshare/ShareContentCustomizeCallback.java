// Stand-in for ShareSDK onekeyshare's ShareContentCustomizeCallback (cn.sharesdk.onekeyshare), which can't be had here.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
