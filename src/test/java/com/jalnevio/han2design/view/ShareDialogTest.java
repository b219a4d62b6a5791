/*
 * Drives the share sheet from two screens under Robolectric and checks what reaches each platform.
 * openSheet taps a screen's share button and waits for the ShareDialog to show. It then wraps the
 * sheet's platform callback, so every completed share is recorded in shared before the screen's
 * own listener runs. share taps one platform entry and reads that record back. Answers come after
 * the click returns, so each step polls with StandIn.waitFor. shared grows across a test, and each
 * lookup indexes it by its size taken before the tap.
 */
package com.jalnevio.han2design.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;
import com.jalnevio.han2design.ui.activity.DetailsActivity;
import com.jalnevio.han2design.ui.activity.ImageShowActivity;
import com.jalnevio.han2design.utils.ContentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @After
    public void closeScreens() {
        // Closes every screen launched by the test, so none carries over into the next test.
        Screens.closeAll();
    }

    /** What each platform answered, in order: its name, then the share as it took it. */
    private final List<Object[]> shared = new ArrayList<>();

    /** Taps the screen's share button; the sheet shows, its answers are noted and handed to the screen's own listener. */
    private ShareDialog openSheet(Activity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        // The sheet is found as Robolectric's latest dialog, so it must be the newest one shown.
        // The wait covers a sheet that appears only after the click returns.
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        ShareDialog sheet = (ShareDialog) ShadowDialog.getLatestDialog();
        // The screen's own callback is kept, so the wrapper forwards every answer to it and the
        // screen behaves as it would without the test.
        final PlatformActionListener screens = sheet.getPlatformCallback();
        sheet.setPlatformCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                shared.add(new Object[]{platform.getName(), res});
                screens.onComplete(platform, action, res);
            }

            // Errors and cancels are only forwarded, never recorded, so a failed share leaves
            // shared unchanged and the wait in share fails.
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                screens.onError(platform, action, t);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                screens.onCancel(platform, action);
            }
        });
        return sheet;
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, Object> share(ShareDialog sheet, int platformButton, String platform) throws Exception {
        // The new record is expected at index before; with two earlier shares, for example, this
        // tap's record is shared.get(2).
        int before = shared.size();
        sheet.findViewById(platformButton).performClick();
        // Waits until exactly one more completion has been recorded.
        assertTrue(StandIn.waitFor(() -> shared.size() == before + 1));
        assertEquals(platform, shared.get(before)[0]);
        // By the time the platform has answered, the sheet must no longer be showing.
        assertFalse(sheet.isShowing());
        return (HashMap<String, Object>) shared.get(before)[1];
    }

    @Test
    public void aWorkIsSharedToEachPlatformWithItsLink() throws Exception {
        // Opens the work with id 104; its expected share link is the work prefix followed by that
        // id.
        DetailsActivity work = Screens.launch(DetailsActivity.class, new Intent().putExtra("id", 104));
        String link = ContentUtil.SHAREZUOPINJIURL + "104";

        // Each platform gets a freshly opened sheet, because a platform tap leaves the sheet
        // closed.
        HashMap<String, Object> weibo = share(openSheet(work, R.id.detail_iv_share), R.id.share_weibo, "SinaWeibo");
        assertEquals(link, weibo.get("url"));
        // Weibo's text is the share text with the link appended, its title is the app name, and an
        // image path is attached.
        assertEquals(work.getString(R.string.share_text) + link, weibo.get("text"));
        assertEquals(work.getString(R.string.app_name), weibo.get("title"));
        assertNotNull(weibo.get("imagePath"));

        HashMap<String, Object> wechat = share(openSheet(work, R.id.detail_iv_share), R.id.share_weixin, "Wechat");
        assertEquals(link, wechat.get("url"));
        // For WeChat the text is the share text alone; the link travels only in url.
        assertEquals(work.getString(R.string.share_text), wechat.get("text"));
        assertEquals(link, share(openSheet(work, R.id.detail_iv_share), R.id.share_friend, "WechatMoments").get("url"));
    }

    @Test
    public void aPictureIsSharedWithItsLinkOrTheLinkCopied() throws Exception {
        ImageShowActivity viewer = Screens.launch(ImageShowActivity.class, new Intent().putExtra("mId", "205"));
        // No share is tried until the picture pager has its adapter.
        assertTrue(StandIn.waitFor(() -> ((ViewPagerFixed) viewer.findViewById(R.id.vp_picshow)).getAdapter() != null));
        // The expected link is the picture prefix followed by "20501", not by the bare mId "205".
        assertEquals(ContentUtil.SHARETUPIANURL + "20501",
                share(openSheet(viewer, R.id.picshow_share), R.id.share_weixin, "Wechat").get("url"));

        ShareDialog sheet = openSheet(viewer, R.id.picshow_share);
        // The share_zixun entry copies instead of sharing: it shows the 已复制 toast, puts text on
        // the clipboard and closes the sheet.
        sheet.findViewById(R.id.share_zixun).performClick();
        assertTrue(StandIn.waitFor(() -> "已复制".equals(ShadowToast.getTextOfLatestToast())));
        ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds a fixed text, not the SHARETUPIANURL link shared above.
        assertEquals("http://www.share.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(sheet.isShowing());
        // The copy entry never reaches a platform, so only the earlier WeChat share is recorded.
        assertEquals(1, shared.size());
    }
}
