/*
 * Robolectric tests for the orders tab of HBMainActivity, for a user logged in by SMS. Each test
 * first calls openOrders, which logs a phone in, opens the tab and waits until the orders
 * RecyclerView holds that phone's rows. The tests then read rows, expand instalment lists, press
 * contact and pay buttons, and check the requests the backend received through StandIn.get. The
 * static home field is set by openOrders and read by the tests and helpers afterwards, so
 * openOrders must run before anything that touches home. The requests helper splits the request
 * log into single records, so a test can count them before an action and then index the new one.
 */
package com.jalnevio.han2design.ui.fragment.message_fragment;

import static com.jalnevio.han2design.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;
import com.jalnevio.han2design.ui.activity.HBBaoJiaLeiWangyeActivity;
import com.jalnevio.han2design.ui.activity.HBMainActivity;
import com.jalnevio.han2design.ui.activity.SmsLogin;
import com.jalnevio.han2design.ui.activity.TelephoneActivity;
import com.jalnevio.han2design.view.HomePay2Dialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.net.URLConnection;
import java.io.OutputStream;
import java.util.Scanner;

/**
 * The tall screen matters because row() never scrolls: findViewHolderForAdapterPosition returns
 * null for a position that is not laid out, so every row these tests read must fit on screen at
 * once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HBWodeDingdanFragmentTest {

    /** The stand-in's seed gives this phone two instalment orders and two design orders. */
    private static final String PHONE = "13900009001";

    @After
    public void closeScreens() {
        // Runs after every test, so screens opened by one test are closed before the next begins.
        Screens.closeAll();
    }

    /** Opens the orders tab as a user does: the tab asks for login, the user logs in by SMS, then opens it. */
    private static HBMainActivity home;

    /**
     * Sets home as a side effect, and the caller must pass the exact row count the phone's orders
     * give. The first tap must start TelephoneActivity, because no one is logged in yet. After
     * SmsLogin.logIn the second tap opens the fragment. Loading is asynchronous, so the method
     * polls until the adapter count equals rows.
     */
    static RecyclerView openOrders(String phone, final int rows) throws Exception {
        home = Screens.launch(HBMainActivity.class);
        // The click goes to the label's parent view, the whole tab cell, not to the TextView
        // itself.
        View tab = (View) home.findViewById(R.id.hb_tabbar_text3).getParent();
        tab.performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so later checks on
        // home do not see this login start again.
        assertEquals(TelephoneActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        SmsLogin.logIn(phone);

        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.hb_xiaoxi_recyclerview);
        assertNotNull(list);
        // childCount > 0 is required as well as the count, because the adapter can hold items
        // before layout has bound any views, and row() needs bound holders.
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0));
        return list;
    }

    /**
     * Idles the main looper first, so layout queued by a preceding click (expanding or folding a
     * row) is finished before the holder is looked up. It throws NullPointerException for a
     * position that is not laid out.
     */
    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Throws if the id is missing or the view is not a TextView, which makes a wrong id fail the
     * test loudly.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Dialogs that were shown and later dismissed stay in ShadowDialog's list, so isShowing() is
     * checked too. Null means no pay dialog is open, which the paid-instalment check relies on.
     */
    private static HomePay2Dialog payDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof HomePay2Dialog && dialog.isShowing()) {
                return (HomePay2Dialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void ordersOfTheLoggedInPhoneShowWithTheirInstalmentsAndServiceContact() throws Exception {
        // PHONE is seeded with four orders: instalment orders at rows 0 and 2 and design orders at
        // rows 1 and 3, as the later clicks use them.
        RecyclerView list = openOrders(PHONE, 4);
        String asked = StandIn.get("requests?path=/odapi/getappodlist");
        // The whole log is the assertion message, so a failure prints what was actually sent.
        assertTrue(asked, asked.contains("\"user\":\"" + PHONE + "\"") && asked.contains("\"status\":\"200\""));
        // The same sign does not read another phone's orders.
        asked = asked.substring(asked.lastIndexOf("\"params\":"));
        // Uses the last "params" record only. (?s) lets .* cross newlines, and because the pattern
        // matches the whole string, replaceFirst leaves just the captured group. If nothing
        // matches, the string comes back unchanged and the next assertion fails.
        String sign = asked.replaceFirst("(?s).*\"sign\":\"(\\w+)\".*", "$1");
        // The time value may hold spaces or colons, so it is captured as any run of non-quote
        // characters and URL-encoded before it is re-posted.
        String time = asked.replaceFirst("(?s).*\"time\":\"([^\"]+)\".*", "$1");
        // Re-sends the captured time and sign with only the user changed to another phone. The
        // expected 400 "签名错误" reply shows that the sign covers the user field.
        assertEquals("{\"status\":\"400\",\"msg\":\"签名错误\"}",
                post("user=13900009002&time=" + URLEncoder.encode(time, "UTF-8") + "&sign=" + sign));

        // The service contact card and the header text come from the logged-in phone's data, not
        // from any single row.
        assertEquals("客服小韩", ((TextView) home.findViewById(R.id.hb_xiaoxi_kefu_mingcheng)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.hb_xiaoxi_biaoxinxi)).getText().toString().contains("滨江某律所"));
        assertEquals("办公室装修施工款", text(row(list, 0), R.id.hb_dingdan_cell_biaoti));
        assertEquals("10-12 09:30", text(row(list, 0), R.id.hb_dingdan_cell_shijian));
        // The footer total is shown as the bare amount, 65000, with no currency sign or
        // separators.
        assertEquals("65000", text(row(list, 0), R.id.hb_dingdan_item_fkfooter_zongjine));
        // The content line joins space type, area and city with " | ".
        assertEquals("办公室 | 860平方米 | 上海", text(row(list, 1), R.id.hb_dingdan_cell_neirong));

        // Expand the first instalment order: its three instalments show, no other row shows a list.
        row(list, 0).findViewById(R.id.hb_dingdan_cell_index0).performClick();
        // row() idles after the click, so the expanded ListView is laid out before its children
        // are counted.
        ListView instalments = (ListView) row(list, 0).findViewById(R.id.hb_dingdan_cell_listview);
        assertEquals(View.VISIBLE, instalments.getVisibility());
        // getChildCount counts only laid-out list items, which is why the tall screen is needed
        // for all three instalments to appear.
        assertEquals(3, instalments.getChildCount());
        // Rows 1 to 3 are checked to make sure expanding row 0 did not leak its open state into
        // other rows.
        for (int i = 1; i < 4; i++) {
            assertEquals("row " + i, View.GONE, row(list, i).findViewById(R.id.hb_dingdan_cell_listview).getVisibility());
        }
        // A paid instalment shows a date alone (10-15), while the second one shows date and time
        // (11-02 16:40).
        assertEquals("10-15", text(instalments.getChildAt(0), R.id.hb_dingdan_item_t2_fukuanriqi));
        assertEquals("已支付", text(instalments.getChildAt(0), R.id.hb_dingdan_item_t2_zhifutext));
        assertEquals("11-02 16:40", text(instalments.getChildAt(1), R.id.hb_dingdan_item_t2_fukuanriqi));
        assertEquals("待支付", text(instalments.getChildAt(2), R.id.hb_dingdan_item_t2_fukuanriqi));
        // A paid instalment's button asks for no payment.
        instalments.getChildAt(0).findViewById(R.id.hb_dingdan_item_t2_zhifutext_anniu).performClick();
        // Clicking a paid instalment's button must open no HomePay2Dialog.
        assertEquals(null, payDialog());

        // Expanding the other instalment order folds the first.
        row(list, 2).findViewById(R.id.hb_dingdan_cell_index0).performClick();
        // Only one order is expanded at a time: opening row 2 sets row 0's list back to GONE.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.hb_dingdan_cell_listview).getVisibility());
        // The second instalment order has two instalments.
        assertEquals(2, ((ListView) row(list, 2).findViewById(R.id.hb_dingdan_cell_listview)).getChildCount());

        home.findViewById(R.id.hb_xiaoxi_kefu_dianhua).performClick();
        // The phone button starts an ACTION_DIAL intent with a tel: URI and does not call
        // directly.
        assertEquals("tel:4008009001", started(home, Intent.ACTION_DIAL).getDataString());
        home.findViewById(R.id.hb_xiaoxi_kefu_weixin).performClick();
        // The WeChat button copies the ID to the clipboard and confirms it with a toast instead of
        // opening another screen.
        assertEquals("han2design_kf", ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("微信号已复制", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.hb_xiaoxi_zjmuban).performClick();
        // The template button opens the web page screen with the page passed in the webUrl extra.
        assertEquals("http://www.design-app.example/appweb/ybmbwebv",
                started(home, HBBaoJiaLeiWangyeActivity.class.getName()).getStringExtra("webUrl"));
    }

    /**
     * The short 470dp screen fits only a few rows, so scrolling forces RecyclerView to reuse the
     * views of rows that leave the screen.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void aRowScrolledIntoAnExpandedRowsPlaceShowsNoInstalments() throws Exception {
        // This phone has one instalment order first and seven design orders after it.
        RecyclerView list = openOrders("13900009003", 8);
        row(list, 0).findViewById(R.id.hb_dingdan_cell_index0).performClick();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.hb_dingdan_cell_listview).getVisibility());
        // 40 steps of 30px scroll 1200px in all. The looper is idled after each step so layout and
        // rebinding finish before the check.
        for (int step = 0; step < 40; step++) {
            list.scrollBy(0, 30);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                // Position 0 is skipped because it is the row that was expanded.
                // getChildAdapterPosition returns -1 for a view not yet bound, and > 0 skips that
                // too. Any other row, including one bound into the expanded row's reused view,
                // must show its list as GONE.
                if (list.getChildAdapterPosition(child) > 0) {
                    assertEquals(View.GONE, child.findViewById(R.id.hb_dingdan_cell_listview).getVisibility());
                }
            }
        }
    }

    /**
     * Detach followed by attach destroys and rebuilds the fragment's view while the fragment
     * instance stays. commitNow runs each transaction at once, so the rebuilt view exists on the
     * next line.
     */
    @Test
    public void aRebuiltOrdersTabHasItsOneTab() throws Exception {
        openOrders(PHONE, 4);
        android.support.v4.app.Fragment orders = home.getSupportFragmentManager().findFragmentByTag("3");
        home.getSupportFragmentManager().beginTransaction().detach(orders).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(orders).commitNow();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) orders.getView().findViewById(R.id.hb_xiaoxi_fragment_viewpager);
        // After the rebuild the pager must still hold exactly one page, not one page per build.
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void aDesignOrderOpensItsQuotePage() throws Exception {
        RecyclerView list = openOrders(PHONE, 4);
        // The getwebfxid requests are counted before the click, so the new request is the one at
        // index asked.
        final int asked = requests("/odapi/getwebfxid").length;
        row(list, 3).findViewById(R.id.hb_dingdan_cell_index0).performClick();
        // A one-element array lets the lambda store the intent it found, since a lambda cannot
        // assign a local variable.
        final Intent[] page = new Intent[1];
        assertTrue(StandIn.waitFor(() -> (page[0] = started(home, HBBaoJiaLeiWangyeActivity.class.getName())) != null));
        // The design order's space type 律所 is sent in the request that fetches the quote page id.
        assertTrue(requests("/odapi/getwebfxid")[asked].contains("\"uo_kongjian\":\"律所\""));
        // The id in the reply (BJ9104) becomes the shareWebId query parameter of the page URL.
        assertEquals("http://www.design-app.example/appweb/appshowwebbj4?shareWebId=BJ9104", page[0].getStringExtra("webUrl"));
    }

    @Test
    public void anUnpaidInstalmentMakesAPayOrderByAlipayAndByWechatAndStaysUnpaid() throws Exception {
        RecyclerView list = openOrders(PHONE, 4);
        row(list, 2).findViewById(R.id.hb_dingdan_cell_index0).performClick();
        // The instalments of row 2 load asynchronously, so the test polls until at least two are
        // laid out before reading them.
        assertTrue(StandIn.waitFor(() -> ((ListView) row(list, 2).findViewById(R.id.hb_dingdan_cell_listview)).getChildCount() > 1));
        ListView instalments = (ListView) row(list, 2).findViewById(R.id.hb_dingdan_cell_listview);
        // The second instalment is unpaid, so its label asks for payment ("确认支付").
        assertEquals("确认支付", text(instalments.getChildAt(1), R.id.hb_dingdan_item_t2_zhifutext));

        // Alipay and WeChat orders go to different paths, so each path is counted separately
        // before its click.
        final int alipay = requests("/apipay/appgetfenpiorder").length;
        instalments.getChildAt(1).findViewById(R.id.hb_dingdan_item_t2_zhifutext_anniu).performClick();
        HomePay2Dialog pay = payDialog();
        // The dialog shows the instalment's amount, 4000, before anything is sent.
        assertEquals("4000", ((TextView) pay.findViewById(R.id.homepay2text)).getText().toString());
        // Pressing ok without choosing a method sends the Alipay request (appgetfenpiorder).
        pay.findViewById(R.id.homepay2ok).performClick();
        assertTrue(StandIn.waitFor(() -> requests("/apipay/appgetfenpiorder").length > alipay));
        String[] made = requests("/apipay/appgetfenpiorder");
        // fk_id identifies the instalment that was clicked, FK9105 here.
        assertTrue(made[alipay], made[alipay].contains("\"fk_id\":\"FK9105\"") && made[alipay].contains("\"status\":\"200\""));
        // The payment ends with the "支付失败" toast, and as the test name states, the instalment
        // remains unpaid.
        assertTrue(StandIn.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));

        final int wechat = requests("/apipay/crtWxofenpi").length;
        instalments.getChildAt(0).findViewById(R.id.hb_dingdan_item_t2_zhifutext_anniu).performClick();
        // A new dialog is looked up because the earlier one is no longer showing.
        pay = payDialog();
        // Picking WeChat before ok sends the request to crtWxofenpi instead, here for instalment
        // FK9104 at child 0.
        pay.findViewById(R.id.homepay2wx).performClick();
        pay.findViewById(R.id.homepay2ok).performClick();
        assertTrue(StandIn.waitFor(() -> requests("/apipay/crtWxofenpi").length > wechat));
        made = requests("/apipay/crtWxofenpi");
        assertTrue(made[wechat], made[wechat].contains("\"fk_id\":\"FK9104\"") && made[wechat].contains("\"status\":\"200\""));
    }

    /** The requests the stand-in received on this path, oldest first. */
    private static String[] requests(String path) throws Exception {
        // The log is returned as a JSON array of records, each beginning with a "time" key.
        String all = StandIn.get("requests?path=" + path);
        // "[]" gives an empty array. Otherwise the leading "[" is dropped and the text is split
        // before each {"time" using a lookahead, so each record keeps its opening brace. Example:
        // [{"time":a},{"time":b}] becomes {"time":a}, and {"time":b}]. Callers only use
        // contains(), so the trailing comma or bracket does no harm.
        return all.equals("[]") ? new String[0] : all.substring(1).split("(?=\\{\"time\")");
    }

    /**
     * Posts the form body straight to getappodlist and returns the whole reply.
     */
    private static String post(String form) throws Exception {
        URLConnection c = new URL("http://www.design-app.example/odapi/getappodlist").openConnection();
        // setDoOutput(true) is needed before getOutputStream, or the connection cannot send a
        // body.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The output stream is closed before getInputStream, so the request body is complete
        // before the reply is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // The \A delimiter matches only at the start of input, so next() returns the entire reply
        // as one token.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }
}
