/*
 * Robolectric tests of the Korea news screens: the three-page news fragment, the all-news list and
 * the article web view. Each test hosts a fragment or launches an activity. It then waits with
 * StandIn.waitFor until the asynchronous load has filled a RecyclerView, and checks both the rows
 * on screen and the text StandIn reports for /app/queryKoreaNews.do requests. Screens.closeAll
 * runs after every test, so no screen carries over into the next one.
 */
package com.jalnevio.han2design.ui.fragment.koreaMania_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;
import com.jalnevio.han2design.ui.activity.KoreaManiaWebViewActivity;
import com.jalnevio.han2design.ui.fragment.FragmentHost;
import com.jalnevio.han2design.view.ShareDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KoreaManiaFragmentTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Reads a row's TextView by id as a plain String. It throws ClassCastException if the id names
     * another kind of view, and NullPointerException if the row has no view with that id.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void projectNewsOpenTheirArticle() throws Exception {
        FragmentActivity host = FragmentHost.host(new KoreaManiaFragment());
        // The hosted fragment's child manager holds the pager's pages, and the first of them is
        // the page shown at start. Its view may not exist yet, hence the wait that follows.
        android.support.v4.app.FragmentManager pages = host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
        assertTrue(StandIn.waitFor(() -> pages.getFragments().size() > 0 && pages.getFragments().get(0).getView() != null));
        RecyclerView projects = (RecyclerView) pages.getFragments().get(0).getView().findViewById(R.id.rv_recycler_layout);
        // the five project news (ckk_type 106), newest first, and the footer
        assertTrue(StandIn.waitFor(() -> projects.getAdapter().getItemCount() == 6));
        assertTrue(StandIn.get("requests?path=/app/queryKoreaNews.do").contains("\"ckk_type\":\"106\""));
        // getChildAt(0) is the first laid-out row. With newest-first order, that is the latest
        // project item.
        View row = projects.getChildAt(0);
        assertEquals("明洞化妆品旗舰店改造", text(row, R.id.tv_korea_title));
        assertEquals("项目", text(row, R.id.tv_korea_typename));
        assertEquals("2026-11-08", text(row, R.id.tv_korea_time));

        // the business (105) and information (107) pages load as they come into view
        ((android.support.v4.view.ViewPager) host.findViewById(R.id.koreamania_vp_content)).setCurrentItem(2);
        // Idling the main looper lets the pager settle on index 2. The wait below then expects
        // requests with both ckk_type 105 and ckk_type 107 to appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StandIn.waitFor(() -> StandIn.get("requests?path=/app/queryKoreaNews.do").contains("\"ckk_type\":\"105\"")
                && StandIn.get("requests?path=/app/queryKoreaNews.do").contains("\"ckk_type\":\"107\"")));

        // The row captured before the page switch is tapped here. Its click starts
        // KoreaManiaWebViewActivity with the item's id as a String extra, "13" for this first
        // project row.
        row.findViewById(R.id.korea_layout_data).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(KoreaManiaWebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("13", open.getStringExtra("id"));
        // The activity is launched with the captured Intent, so its WebView URL is built with id
        // 13 as the ckk_id query value.
        KoreaManiaWebViewActivity article = Screens.launch(KoreaManiaWebViewActivity.class, open);
        WebView page = (WebView) article.findViewById(R.id.webview_web);
        assertEquals("http://www.han2design.example/app/queryKoreaNewsDetail.do?ckk_id=13", shadowOf(page).getLastLoadedUrl());
        // The share icon must leave a ShareDialog that is showing once the looper has idled.
        article.findViewById(R.id.webview_iv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void allNewsPageByTen() throws Exception {
        // Logging in first yields the token, which must appear in the request body right after the
        // paging params.
        String token = StandIn.logIn("13900110011");
        FragmentActivity host = FragmentHost.host(new AllFragment());
        RecyclerView all = (RecyclerView) host.findViewById(R.id.rv_recycler_layout);
        // 11 is the ten items of page one plus the footer, matching pageCount 10 in the request.
        assertTrue(StandIn.waitFor(() -> all.getAdapter().getItemCount() == 11));
        String sent = StandIn.get("requests?path=/app/queryKoreaNews.do");
        // all kinds (no ckk_type), with the user's token
        assertTrue(sent, sent.contains("\"params\":{\"pageCount\":\"10\",\"pageNow\":\"1\"},\"token\":\"" + token));
        assertEquals("小空间收纳的十个办法", text(all.getChildAt(0), R.id.tv_korea_title));
    }

    @Test
    public void aRebuiltViewShowsTheThreeTabsOnce() {
        FragmentActivity host = FragmentHost.host(new KoreaManiaFragment());
        android.support.v4.app.Fragment mania = host.getSupportFragmentManager().getFragments().get(0);
        // Detaching and then attaching with commitNow rebuilds the fragment's view on the same
        // instance. The pager adapter must still report three tabs, not a second set on top of the
        // first.
        host.getSupportFragmentManager().beginTransaction().detach(mania).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(mania).commitNow();
        assertEquals(3, ((android.support.v4.view.ViewPager) host.findViewById(R.id.koreamania_vp_content)).getAdapter().getCount());
    }

    @Test
    public void anArticleWithoutAddressLoadsNothing() {
        // The Intent carries only an id, so the WebView must load nothing and getLastLoadedUrl
        // stays null.
        KoreaManiaWebViewActivity article = Screens.launch(KoreaManiaWebViewActivity.class, new Intent().putExtra("id", "3"));
        assertNull(shadowOf((WebView) article.findViewById(R.id.webview_web)).getLastLoadedUrl());
    }
}
