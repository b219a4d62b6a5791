/*
 * Books a call-back through the booking form with a token and phone stored first. The surname,
 * gender and phone panels advance in turn. The time panel's submit does nothing until a time is
 * picked, which is shown by the time field still reading "--". Moving the day and time wheels
 * writes tomorrow's date and 10:35 into the field. The submit must then toast 预约回电成功 and finish,
 * and the request for PHONE must carry that same time text.
 */
package com.jalnevio.han2design.ui.activity;

import static com.jalnevio.han2design.FormSteps.received;
import static com.jalnevio.han2design.FormSteps.tap;
import static com.jalnevio.han2design.FormSteps.tapText;
import static com.jalnevio.han2design.FormSteps.tapWheel;
import static com.jalnevio.han2design.FormSteps.withTag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.itheima.wheelpicker.WheelPicker;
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
import com.jalnevio.han2design.utils.HBDateUtil;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HBYuyueHuidianActivityTest {
    /**
     * The stored logged-in phone, which the phone panel must show and received searches by.
     */
    private static final String PHONE = "13700000805";

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void callBackBookingNeedsATimeThenReachesTheBackend() throws Exception {
        SpUtil.putString(RuntimeEnvironment.getApplication(), ContentUtil.TOKEN_VALUE, "token-g4-booking");
        SpUtil.putString(RuntimeEnvironment.getApplication(), ContentUtil.PHONE_NUMBER, PHONE);
        final HBYuyueHuidianActivity a = Screens.launch(HBYuyueHuidianActivity.class);
        ((TextView) a.findViewById(R.id.hb_yuyue_huidian_view5_xingshi)).setText("陈");
        tap(a.findViewById(R.id.hb_yuyue_huidian_view5_button));
        // The option tagged "1" is expected to be sent as xq_xingbie 男.
        tap(withTag(a.findViewById(R.id.hb_yuyue_huidian_view6), "1"));
        tap(a.findViewById(R.id.hb_yuyue_huidian_view6_button));
        // The phone field is prefilled from the stored phone before its button is tapped.
        assertEquals(PHONE, ((TextView) a.findViewById(R.id.hb_yuyue_huidian_shoujihao)).getText().toString());
        tap(a.findViewById(R.id.hb_yuyue_huidian_view4_button));

        // no time chosen yet: submit does nothing
        TextView time = (TextView) a.findViewById(R.id.hb_yuyue_huidian_view7_shijian);
        tap(a.findViewById(R.id.hb_yuyue_huidian_view7_button));
        // "--" is the field's text before any time is chosen, and it is unchanged after the tap.
        assertEquals("--", time.getText().toString());

        tapWheel((WheelPicker) a.findViewById(R.id.hb_yuyue_huidian_view7_pv_picker2), 1);
        tapWheel((WheelPicker) a.findViewById(R.id.hb_yuyue_huidian_view7_pv_picker3), 1);
        // The expected day is computed from the current date plus one day in the MM_DD_CN style,
        // the same form the field and the request show.
        String tomorrow = HBDateUtil.DateToString(HBDateUtil.addDay(new Date(), 1), HBDateUtil.DateStyle.MM_DD_CN);
        // Moving the second and third wheels by 1 each is what gives tomorrow and 10:35.
        assertEquals(tomorrow + " 10:35", time.getText().toString());
        tap(a.findViewById(R.id.hb_yuyue_huidian_view7_button));

        assertTrue(StandIn.waitFor(() -> "预约回电成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(StandIn.waitFor(a::isFinishing));
        String sent = received("/api/scxq", PHONE);
        // The booked time must be sent exactly as shown, date text, space and 10:35.
        for (String field : new String[]{"\"host\":\"www.designstudio.example\"", "\"xq_leixing\":\"4\"",
                "\"xq_chenhu\":\"陈\"", "\"xq_xingbie\":\"男\"", "\"xq_yyshijian\":\"" + tomorrow + " 10:35\"",
                "\"status\":\"200\""}) {
            assertTrue(sent + " lacks " + field, sent.contains(field));
        }
    }
}
