/*
 * Follows the launch screens under Robolectric: the splash, the blinds countdown, the five-page
 * guide and the ad screen, checking which screen each one starts next. Timing comes from idling
 * the main looper for set durations, so delayed posts fire at known points. storeAd fills the
 * application's ADBean so that launches take the ad path. next consumes the shadow's next started
 * intent and returns its short class name, or null when nothing was started.
 */
package com.jalnevio.han2design.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;
import com.jalnevio.han2design.bean.ADBean;
import com.jalnevio.han2design.utils.SpUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getShortClassName is relative to the package, which is why the expected names begin with
        // ".ui.activity.".
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    private static void storeAd() {
        // ADBean.getInstance is keyed to the application, and the tests expect the splash and ad
        // screen to read the values set here.
        ADBean ad = ADBean.getInstance(RuntimeEnvironment.getApplication());
        ad.setHaveAd(true);
        // The duration is stored as a string, here five seconds; the ad-screen test expects its
        // countdown to show a digit from 1 to 4 while running.
        ad.setADDuring("5");
        ad.setADImage("http://www.han2design.example/img/ad1.png");
        ad.setADTitle("春季办公室装修节");
        ad.setADUrl("http://www.han2design.example/appweb/ad1");
    }

    @Test
    public void splashOpensTheBlindsAfterThreeSecondsOrTheStoredAd() {
        Activity splash = Screens.launch(SplashActivity.class);
        // 2900 ms is just short of the three-second splash delay, so nothing has started; another
        // 200 ms (3100 in all) passes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(".ui.activity.HBBaiyechuangActivity", next(splash));
        assertTrue(splash.isFinishing());

        // With an ad now stored, the same three seconds must lead to HBADViewActivity instead of
        // the blinds.
        storeAd();
        splash = Screens.launch(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(".ui.activity.HBADViewActivity", next(splash));
    }

    @Test
    public void backBeforeTheCountdownEndsOpensNothingLater() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        storeAd();
        // Shortened to three seconds so the real sleep below outlasts the ad countdown.
        ADBean.getInstance(RuntimeEnvironment.getApplication()).setADDuring("3");
        ActivityController<HBADViewActivity> ad = Robolectric.buildActivity(HBADViewActivity.class).setup();
        ActivityController<HBBaiyechuangActivity> blinds = Robolectric.buildActivity(HBBaiyechuangActivity.class).setup();
        TextView count = (TextView) blinds.get().findViewById(R.id.hb_baiyechuang_text);
        String before = count.getText().toString();
        // Each screen is sent back and then destroyed before any countdown can run out.
        for (ActivityController<?> screen : java.util.Arrays.asList(splash, ad, blinds)) {
            screen.get().onBackPressed();
            screen.pause().stop().destroy();
        }
        // The real sleep covers wall-clock timers and the four-second idle covers delayed posts; a
        // countdown that survived back would start a screen or change the blinds text.
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(null, next(splash.get()));
        assertEquals(before, count.getText().toString());
    }

    @Test
    public void blindsCountDownThenSkipOpensTheGuideOnceThenTheMainScreen() throws Exception {
        final Activity blinds = Screens.launch(HBBaiyechuangActivity.class);
        final TextView count = (TextView) blinds.findViewById(R.id.hb_baiyechuang_text);
        final String before = count.getText().toString();
        // Waits until the countdown label changes at least once, which shows the timer runs,
        // before skipping.
        assertTrue(StandIn.waitFor(() -> !count.getText().toString().equals(before)));
        ((HBBaiyechuangActivity) blinds).tiaoguo(null);
        // The first skip opens the guide, and a second launch skips to HBMainActivity, so the
        // first pass is remembered between launches.
        assertEquals(".ui.activity.GuideActivity", next(blinds));

        Activity again = Screens.launch(HBBaiyechuangActivity.class);
        ((HBBaiyechuangActivity) again).tiaoguo(null);
        assertEquals(".ui.activity.HBMainActivity", next(again));
    }

    @Test
    public void guidePagesFiveWithDotsAndEntersOnTheLast() {
        Activity guide = Screens.launch(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        View enter = guide.findViewById(R.id.guide_button);
        View dot = guide.findViewById(R.id.view_blue_dot);
        assertEquals(5, pager.getAdapter().getCount());
        // One dot per guide page.
        assertEquals(5, ((android.view.ViewGroup) guide.findViewById(R.id.ll_dot_group)).getChildCount());
        int start = ((RelativeLayout.LayoutParams) dot.getLayoutParams()).leftMargin;
        // Steps through pages 1 to 4, checking before each move that the enter button is gone,
        // which covers pages 0 to 3.
        for (int page = 1; page < 5; page++) {
            assertEquals(View.GONE, enter.getVisibility());
            pager.setCurrentItem(page, false);
            // Idling lets the page-change callbacks run, so the dot margin and button visibility
            // update before the next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The moving dot's left margin must differ from where it started on page 0.
        assertNotEquals(start, ((RelativeLayout.LayoutParams) dot.getLayoutParams()).leftMargin);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(".ui.activity.HBMainActivity", next(guide));
    }

    @Test
    public void adScreenCountsDownAndOpensTheMainScreenAndTheAdPage() throws Exception {
        storeAd();
        final Activity ad = Screens.launch(HBADViewActivity.class);
        final TextView count = (TextView) ad.findViewById(R.id.hb_adview_text);
        // A digit from 1 to 4 means the countdown has started from the stored 5 and has not yet
        // ended.
        assertTrue(StandIn.waitFor(() -> count.getText().toString().matches("[1-4]")));
        ad.findViewById(R.id.hb_adview_image).performClick();
        Intent main = shadowOf(ad).getNextStartedActivity();
        // Tapping the ad image starts the main screen with ad_flag_ssss 999; 0 is the default and
        // means the flag was not set.
        assertEquals(999, main.getIntExtra("ad_flag_ssss", 0));

        HBMainActivity home = Screens.launch(HBMainActivity.class, main);
        Intent page = shadowOf(home).getNextStartedActivity();
        // The home screen may start other screens on launch, so the loop drains started intents
        // until it reaches the ad web page.
        while (!page.getComponent().getClassName().equals(HBNAdWebActivity.class.getName())) {
            page = shadowOf(home).getNextStartedActivity();
        }
        Activity web = Screens.launch(HBNAdWebActivity.class, page);
        // The web page shows the stored ad title and loads the stored ad URL.
        assertEquals("春季办公室装修节", ((TextView) web.findViewById(R.id.gywm_title)).getText().toString());
        assertEquals("http://www.han2design.example/appweb/ad1",
                ((ShadowWebView) shadowOf((android.webkit.WebView) web.findViewById(R.id.gywm_webview))).getLastLoadedUrl());

        Activity skipped = Screens.launch(HBADViewActivity.class);
        ((HBADViewActivity) skipped).tiaoguo(null);
        Intent plain = shadowOf(skipped).getNextStartedActivity();
        assertEquals(HBMainActivity.class.getName(), plain.getComponent().getClassName());
        // A skip starts the main screen without the ad flag, so the value read back is the default
        // 0.
        assertEquals(0, plain.getIntExtra("ad_flag_ssss", 0));
    }
}
