/*
 * Robolectric tests of the service-process tab on HBMainActivity: nine step buttons above a
 * ViewPager of nine pages. openTab launches the home screen, taps the fourth tab-bar entry and
 * returns the view of the fragment tagged "4". It keeps the activity in the static home field for
 * later started and shown checks. The tests cover buttons and swipes keeping the pager and the big
 * step icons in step, a rebuilt view, the settings, share and inquiry-dialog flows, and the phone
 * and WeChat actions on the second and fifth steps.
 */
package com.jalnevio.han2design.ui.fragment.me_fragment;

import static com.jalnevio.han2design.Screens.shown;
import static com.jalnevio.han2design.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.ui.activity.HBBaoJiaLeiWangyeActivity;
import com.jalnevio.han2design.ui.activity.HBMainActivity;
import com.jalnevio.han2design.ui.activity.SettingActivity;
import com.jalnevio.han2design.ui.activity.SmsLogin;
import com.jalnevio.han2design.ui.activity.TelephoneActivity;
import com.jalnevio.han2design.view.ShareDialog;
import com.jalnevio.han2design.view.ShouyeXunjiaXinDialog2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class XinFuwuLcFragmentTest {

    /**
     * Reassigned by every openTab call; closeScreens does not clear it, so it always holds the
     * most recently launched home.
     */
    private static HBMainActivity home;

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    private static View openTab() {
        home = Screens.launch(HBMainActivity.class);
        ((View) home.findViewById(R.id.hb_tabbar_text4).getParent()).performClick();
        // Idling lets the tab switch run, so findFragmentByTag("4") finds the fragment and its
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentByTag("4").getView();
    }

    /** The visible page's view: its step title (pages 4 to 9) or its own controls. */
    private static View page(View tab) {
        ViewPager pager = (ViewPager) tab.findViewById(R.id.xin_fwlc_viewpager);
        // Idles first so that a page change from a click or setCurrentItem is applied before the
        // current item is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The view of step button n (1 to 9) named by its id suffix, e.g. "_img1" for the big icon. */
    private static View step(View tab, int n, String suffix) {
        // Resolves the id by name at run time; for example, n = 5 with suffix "_img1" looks up
        // xin_fwlc_button5_img1.
        return tab.findViewById(tab.getResources().getIdentifier("xin_fwlc_button" + n + suffix, "id", tab.getContext().getPackageName()));
    }

    @Test
    public void nineStepsFollowTheirButtonsAndSwipes() {
        View tab = openTab();
        ViewPager pager = (ViewPager) tab.findViewById(R.id.xin_fwlc_viewpager);
        assertEquals(9, pager.getAdapter().getCount());
        // Titles of pages 4 to 9, indexed by n - 4; for example, n = 5 reads titles[1], 签约付款.
        String[] titles = {"项目报价", "签约付款", "设计进度", "施工进度", "项目验收", "售后服务"};
        for (int n = 9; n >= 1; n--) {
            step(tab, n, "").performClick();
            // Button n selects page index n - 1 and leaves only its own _img1 visible, with the
            // other eight hidden.
            assertEquals(n - 1, pager.getCurrentItem());
            for (int other = 1; other <= 9; other++) {
                assertEquals("step " + n + " button " + other, other == n ? View.VISIBLE : View.GONE, step(tab, other, "_img1").getVisibility());
            }
            if (n >= 4) {
                assertEquals(titles[n - 4], ((TextView) page(tab).findViewById(R.id.xinfwlc_viewnum_text1)).getText().toString());
            }
        }
        // Setting the page directly must update the icons too. Index 4 is step 5, whose big icon
        // shows and whose _img2 hides. Step 1's big icon, visible after the loop ended on n = 1,
        // hides again.
        pager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, step(tab, 5, "_img1").getVisibility());
        assertEquals(View.GONE, step(tab, 5, "_img2").getVisibility());
        assertEquals(View.GONE, step(tab, 1, "_img1").getVisibility());
    }

    @Test
    public void aRebuiltViewHasItsNineStepsWithTheirPages() {
        openTab();
        android.support.v4.app.Fragment flow = home.getSupportFragmentManager().findFragmentByTag("4");
        // Detach and attach rebuild the view on the same fragment. The adapter must still hold
        // nine pages and place them in the new pager.
        home.getSupportFragmentManager().beginTransaction().detach(flow).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(flow).commitNow();
        View tab = flow.getView();
        ViewPager pager = (ViewPager) tab.findViewById(R.id.xin_fwlc_viewpager);
        assertEquals(9, pager.getAdapter().getCount());
        // the first page shows in the new pager, not in the old one
        assertEquals(pager, page(tab).getParent());
        // Button 5 selects page index 4, whose title is the second entry, 签约付款.
        step(tab, 5, "").performClick();
        assertEquals(View.VISIBLE, step(tab, 5, "_img1").getVisibility());
        assertEquals(View.GONE, step(tab, 5, "_img2").getVisibility());
        assertEquals("签约付款", ((TextView) page(tab).findViewById(R.id.xinfwlc_viewnum_text1)).getText().toString());
    }

    @Test
    public void settingsShareAndTheInquiryDialogAskingForLoginFirst() throws Exception {
        View tab = openTab();
        tab.findViewById(R.id.xin_fwlc_shezhi).performClick();
        assertNotNull(started(home, SettingActivity.class.getName()));

        tab.findViewById(R.id.xin_fwlc_fenxiang).performClick();
        ShareDialog share = shown(ShareDialog.class);
        // Choosing WeChat in the share dialog must dismiss it once the looper idles.
        share.findViewById(R.id.share_weixin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(share.isShowing());

        // With no step chosen, page(tab) is the pager's current page. Its image opens the inquiry
        // dialog, and confirming without login leads to TelephoneActivity.
        page(tab).findViewById(R.id.xinfwlcview_img).performClick();
        shown(ShouyeXunjiaXinDialog2.class).findViewById(R.id.shouye_xunjia_xin2_ok).performClick();
        assertNotNull(started(home, TelephoneActivity.class.getName()));

        // After SmsLogin.logIn, the same two taps start HBBaoJiaLeiWangyeActivity with a webUrl
        // extra instead.
        SmsLogin.logIn("13900009011");
        page(tab).findViewById(R.id.xinfwlcview_img).performClick();
        shown(ShouyeXunjiaXinDialog2.class).findViewById(R.id.shouye_xunjia_xin2_ok).performClick();
        assertEquals("http://www.studio.example/appweb/webbj1",
                started(home, HBBaoJiaLeiWangyeActivity.class.getName()).getStringExtra("webUrl"));
    }

    @Test
    public void phoneDialsAndWechatIsCopiedOnTheSecondAndFifthStep() {
        View tab = openTab();
        tab.findViewById(R.id.xin_fwlc_button5).performClick();
        View fifth = page(tab);
        assertEquals("填写项目需求获取报价", ((TextView) fifth.findViewById(R.id.xinfwlc_viewnum_text2)).getText().toString());
        assertEquals("签约资料, 付款凭证随时查询", ((TextView) fifth.findViewById(R.id.xinfwlc_viewnum_text3)).getText().toString());
        // Dial gives ACTION_DIAL with a tel: URI. Copy puts the same number on the clipboard and
        // shows a SweetAlertDialog, which is dismissed here.
        fifth.findViewById(R.id.xinfwlc_viewnum_dianhua).performClick();
        assertEquals("tel:13800001234", started(home, Intent.ACTION_DIAL).getDataString());
        fifth.findViewById(R.id.xinfwlc_viewnum_fuzhi).performClick();
        assertEquals("13800001234", ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        shown(SweetAlertDialog.class).dismiss();
        ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).setText("");

        // The clipboard was emptied just before, so the step-2 copy is seen as a new write.
        tab.findViewById(R.id.xin_fwlc_button2).performClick();
        page(tab).findViewById(R.id.xinfwlcview2_dianhua).performClick();
        assertEquals("tel:13800001234", started(home, Intent.ACTION_DIAL).getDataString());

        page(tab).findViewById(R.id.xinfwlcview2_weixin).performClick();
        assertEquals("13800001234", ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        SweetAlertDialog copied = shown(SweetAlertDialog.class);
        assertNotNull(copied);
        // Confirming the copy alert must start an ACTION_MAIN Intent.
        copied.findViewById(R.id.confirm_button).performClick();
        assertNotNull(started(home, Intent.ACTION_MAIN));
    }
}
