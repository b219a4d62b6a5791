/*
 * Fills in the message form step by step with a stored token and phone, then checks what it
 * submits. Panel 1's next button does nothing while the message is empty, and hides the panel once
 * text is typed. The surname panel, the gender option tagged "2" and the phone panel follow in
 * that order, with the phone typed in by the test. Success is judged by the screen finishing, not
 * by a toast. The request sent for PHONE must then carry the message, surname, sex, type 5 and
 * status fields.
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

@RunWith(RobolectricTestRunner.class)
public class HBLiuyanActivityTest {
    /**
     * This number is both the phone typed into the form and the key that received searches by.
     */
    private static final String PHONE = "13700000807";

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void messageFormSendsTheTypedMessage() throws Exception {
        SpUtil.putString(RuntimeEnvironment.getApplication(), ContentUtil.TOKEN_VALUE, "token-g4-liuyan");
        SpUtil.putString(RuntimeEnvironment.getApplication(), ContentUtil.PHONE_NUMBER, PHONE);
        final HBLiuyanActivity a = Screens.launch(HBLiuyanActivity.class);
        View view1 = a.findViewById(R.id.hb_liuyan_view1);
        // nothing typed: next does nothing
        tap(a.findViewById(R.id.hb_liuyan_view1_next_button));
        // Panel 1 staying visible is the proof that an empty message did not advance the form.
        assertEquals(View.VISIBLE, view1.getVisibility());
        ((TextView) a.findViewById(R.id.hb_liuyan_view1_edittext)).setText("想装修一家奶茶店，请联系我");
        tap(a.findViewById(R.id.hb_liuyan_view1_next_button));
        assertEquals(View.GONE, view1.getVisibility());

        ((TextView) a.findViewById(R.id.hb_liuyan_view5_xingshi)).setText("孙");
        tap(a.findViewById(R.id.hb_liuyan_view5_button));
        // In this form the option tagged "2" is expected to be sent as xq_xingbie 女.
        tap(withTag(a.findViewById(R.id.hb_liuyan_view6), "2"));
        tap(a.findViewById(R.id.hb_liuyan_view6_button));
        ((TextView) a.findViewById(R.id.hb_liuyan_shoujihao)).setText(PHONE);
        tap(a.findViewById(R.id.hb_liuyan_view4_button));

        // Only finishing is awaited; this test checks no toast text.
        assertTrue(StandIn.waitFor(a::isFinishing));
        String sent = received("/api/scxq", PHONE);
        // The typed message must reach the body unchanged, full-width comma included.
        for (String field : new String[]{"\"host\":\"www.decor-app.example\"", "\"xq_leixing\":\"5\"",
                "\"xq_liuyan\":\"想装修一家奶茶店，请联系我\"", "\"xq_chenhu\":\"孙\"", "\"xq_xingbie\":\"女\"",
                "\"status\":\"200\""}) {
            assertTrue(sent + " lacks " + field, sent.contains(field));
        }
    }
}
