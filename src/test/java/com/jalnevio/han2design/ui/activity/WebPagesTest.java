/*
 * Checks the screens that show a web page. For each, it checks which URL is loaded into the
 * WebView and that StandIn serves a page with the expected title at that URL. For the quote page,
 * it also checks what happens after loading. page fetches the URL over plain HTTP, because
 * Robolectric's WebView only records what was loaded. The quote test calls onPageFinished itself,
 * which passes the logged-in phone to the page script and reports the visit.
 */
package com.jalnevio.han2design.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The web-page screens: quote pages, protocols and about. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    private static ShadowWebView web(Activity screen, int id) {
        return shadowOf((WebView) screen.findViewById(id));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The page the stand-in serves at the URL a screen loaded, as the WebView would get it. */
    private static String page(String url) throws Exception {
        // Reads the whole response and decodes it as UTF-8 so the title text can be matched.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void quotePageLoadsHandsThePhoneToThePageAndCountsOnlyQuotePages() throws Exception {
        String phone = DetailsActivityTest.newPhone();
        StandIn.logIn(phone);
        // As the consult screen's WeChat entry opens it: not a quote page, so no count.
        Activity wechat = Screens.launch(HBBaoJiaLeiWangyeActivity.class,
                new Intent().putExtra("webUrl", "http://www.studio.example/appweb/wxymhtml1"));
        // This URL loads as given. The count at the end shows that this visit is not reported.
        assertEquals("http://www.studio.example/appweb/wxymhtml1", web(wechat, R.id.baojialeiwangye_webview).getLastLoadedUrl());

        // As the home tab's quote dialog opens it.
        String url = "http://www.app-host.example/appweb/webbj1";
        Activity quote = Screens.launch(HBBaoJiaLeiWangyeActivity.class, new Intent().putExtra("webUrl", url));
        ShadowWebView view = web(quote, R.id.baojialeiwangye_webview);
        assertEquals(url, view.getLastLoadedUrl());
        assertTrue(page(url).contains("<title>装修报价</title>"));
        // Robolectric does not finish loading pages, so onPageFinished is called by hand with the
        // quote URL.
        view.getWebViewClient().onPageFinished((WebView) quote.findViewById(R.id.baojialeiwangye_webview), url);
        // The client then runs the page's inputPhoneNumber with the saved phone.
        assertEquals("javascript:inputPhoneNumber('" + phone + "')", view.getLastLoadedUrl());
        assertTrue(StandIn.waitFor(() -> DetailsActivityTest.requested("/appinf/appandroidinfo2",
                "\"di_phone\":\"" + phone + "\"", "\"di_action\":\"报价网页\"")));
        // split with limit -1 keeps empty trailing parts, so 2 parts means the phone appears
        // exactly once in the log: only the quote page was reported.
        assertEquals(2, StandIn.get("requests?path=/appinf/appandroidinfo2").split(phone, -1).length);
    }

    @Test
    public void protocolPageShowsItsTitleAndLoads() throws Exception {
        // As the consent dialog opens the privacy policy.
        String url = "http://www.policy.example/xbsjb/gzxieyi1";
        Activity policy = Screens.launch(HBBaoWangyexyActivity.class,
                new Intent().putExtra("title", "隐私政策").putExtra("webUrl", url));
        // The title extra is shown above the page.
        assertEquals("隐私政策", text(policy, R.id.baojialeiwangye_title));
        ShadowWebView view = web(policy, R.id.baojialeiwangye_webview);
        assertEquals(url, view.getLastLoadedUrl());
        assertTrue(page(url).contains("<title>隐私政策</title>"));
    }

    @Test
    public void aboutPageLoadsAndBackCloses() throws Exception {
        HBNGuanyuActivity about = Screens.launch(HBNGuanyuActivity.class);
        String url = web(about, R.id.gywm_webview).getLastLoadedUrl();
        assertEquals("http://www.decor-app.example/appweb/gywmhtml", url);
        assertTrue(page(url).contains("<title>关于我们</title>"));
        // backAction is the back button's handler. It is given null for the view, and it finishes
        // the screen.
        about.backAction(null);
        assertTrue(about.isFinishing());
    }
}
