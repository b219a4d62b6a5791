/*
 * Fills in and saves the quote request form of ObtainOfferActivity as a new user would, then
 * follows the result into GetQuotesActivity and back into the form. A phone number from
 * SmsLogin.freshPhone logs in through SMS, so no demand is saved for it yet. choose drives the
 * CityActivity pickers and feeds their result back as the activity result. received reads what
 * StandIn got at a path with the user's token. The steps must run in this order, because the
 * prefill check on the second launch depends on the save made earlier.
 */
package com.jalnevio.han2design.ui.activity;

import static com.jalnevio.han2design.FormSteps.received;
import static com.jalnevio.han2design.FormSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ObtainOfferActivityTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the row, picks the given list entries in the CityActivity it opens, and hands the result back. */
    private static void choose(ObtainOfferActivity a, int row, int... entries) {
        tap(a.findViewById(row));
        // The picker is started for a result. The same intent launches it, so the picker sees the
        // extras the form sent and the result is matched to that request.
        Intent request = shadowOf(a).getNextStartedActivity();
        CityActivity city = Screens.launch(CityActivity.class, request);
        ListView list = (ListView) city.findViewById(R.id.city_listview);
        for (int entry : entries) {
            // Each entry is a list position. More than one entry means a multi-level pick, such as
            // province then city, and the looper is idled so the list refills between clicks.
            list.performItemClick(list.getAdapter().getView(entry, null, list), entry, entry);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The last click finishes the picker. receiveResult then hands its code and data back to
        // the form as onActivityResult would get them.
        assertTrue(city.isFinishing());
        shadowOf(a).receiveResult(request, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
    }

    @Test
    public void offerIsCheckedPricedShownAndPrefilledNextTime() throws Exception {
        final String phone = SmsLogin.freshPhone(1);
        SmsLogin.logIn(phone);
        final String token = SpUtil.getString(RuntimeEnvironment.getApplication(), ContentUtil.TOKEN_VALUE);
        final ObtainOfferActivity a = Screens.launch(ObtainOfferActivity.class);
        // On launch the form asks StandIn for the user's saved demand; the test waits until that
        // request has arrived.
        assertTrue(StandIn.waitFor(() -> !received("/app/getxxddUserDemand.do", token).isEmpty()));

        ((TextView) a.findViewById(R.id.obtain_et_phone)).setText(phone);
        ((TextView) a.findViewById(R.id.obtain_et_username)).setText("周");
        // Saving with only the phone and name is refused with a toast asking for the area and
        // type.
        tap(a.findViewById(R.id.obtain_save));
        assertTrue(StandIn.waitFor(() -> "请输入正确的面积业态".equals(ShadowToast.getTextOfLatestToast())));

        ((TextView) a.findViewById(R.id.obtain_et_areas)).setText("100");
        // Position 7 of the type list shows 办公室, yet the request below carries ckd_type 8.
        choose(a, R.id.obtain_type_layout, 7);
        assertEquals("办公室", text(a, R.id.obtain_tv_type));
        // Positions 10 and then 1 pick the province and then the city; ckd_province and ckd_city
        // are both sent as 苏州.
        choose(a, R.id.obtain_city_layout, 10, 1);
        assertEquals("苏州", text(a, R.id.obtain_tv_city));
        // This radio button is sent as ckd_sex 2.
        tap(a.findViewById(R.id.obtain_rb_wnmen));
        tap(a.findViewById(R.id.obtain_save));

        // A one-slot array lets the lambda keep the intent. peek leaves the intent in the queue,
        // and the wait lasts until the save has started GetQuotesActivity.
        final Intent[] next = new Intent[1];
        assertTrue(StandIn.waitFor(() -> (next[0] = shadowOf(a).peekNextStartedActivity()) != null
                && next[0].getComponent() != null
                && GetQuotesActivity.class.getName().equals(next[0].getComponent().getClassName())));
        String sent = received("/app/saveDemand.do", token);
        for (String field : new String[]{"\"ckd_province\":\"苏州\"", "\"ckd_city\":\"苏州\"", "\"ckd_acreage\":\"100\"",
                "\"ckd_type\":\"8\"", "\"ckd_sex\":\"2\"", "\"ckd_name\":\"周\"", "\"ckd_phone\":\"" + phone}) {
            assertTrue(sent + " lacks " + field, sent.contains(field));
        }
        // the quote: 100 ㎡ of office at 60 元/㎡ design and 1200 元/㎡ renovation
        GetQuotesActivity quote = Screens.launch(GetQuotesActivity.class, next[0]);
        // Design cost is 100 × 60 = 6000 元. Renovation is 100 × 1200 = 120000 元, shown as 12.00
        // 万元. The total is 126000 元, shown as 12.60 万元. The usable area is given as 80 of the 100
        // ㎡.
        assertEquals("12.60", text(quote, R.id.text_evaluate));
        assertEquals("万元", text(quote, R.id.text_zongjia));
        assertEquals("6000", text(quote, R.id.text_designprice));
        assertEquals("使用面积约80㎡", text(quote, R.id.text_usablearea));
        assertEquals("12.00", text(quote, R.id.text_renovationcosts));

        // the saved demand fills the form next time
        final ObtainOfferActivity again = Screens.launch(ObtainOfferActivity.class);
        // The second form is filled only after its demand lookup answers, so the name is awaited
        // before the other fields are read.
        assertTrue(StandIn.waitFor(() -> "周".equals(text(again, R.id.obtain_et_username))));
        assertEquals("100", text(again, R.id.obtain_et_areas));
        assertEquals("办公室", text(again, R.id.obtain_tv_type));
        assertEquals("苏州", text(again, R.id.obtain_tv_city));
        assertTrue(((RadioButton) again.findViewById(R.id.obtain_rb_wnmen)).isChecked());
    }
}
