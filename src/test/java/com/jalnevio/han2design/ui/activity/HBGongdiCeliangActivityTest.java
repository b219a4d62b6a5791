/*
 * Walks the site-measurement form panel by panel with a token and phone stored in shared
 * preferences before launch, then checks the request it submits. Each panel's button hides that
 * panel only when its input is usable; an address of blanks keeps panel 3 visible. The phone field
 * must show the stored phone, and the surname typed on panel 5 must reappear in panel 7's field.
 * The gender option tagged "2" is chosen before the last button submits. After the 提交测量成功 toast
 * and the finish, the request sent for PHONE must carry the listed fields.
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
public class HBGongdiCeliangActivityTest {
    /**
     * Each form test in this package uses its own number, and this one is the key passed to
     * received.
     */
    private static final String PHONE = "13700000804";

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void measurementFormStepByStepReachesTheBackend() throws Exception {
        // The token and phone must be stored before launch; the prefilled phone is checked further
        // down.
        SpUtil.putString(RuntimeEnvironment.getApplication(), ContentUtil.TOKEN_VALUE, "token-g4-measure");
        SpUtil.putString(RuntimeEnvironment.getApplication(), ContentUtil.PHONE_NUMBER, PHONE);
        final HBGongdiCeliangActivity a = Screens.launch(HBGongdiCeliangActivity.class);
        View view3 = a.findViewById(R.id.hb_gongdi_celiang_view3);
        // an address of blanks is no address
        ((TextView) a.findViewById(R.id.hb_gongdi_celiang_view3_dizhi)).setText("   ");
        tap(a.findViewById(R.id.hb_gongdi_celiang_view3_button));
        // The panel's visibility is what tells whether the button advanced, since the tap itself
        // returns nothing.
        assertEquals(View.VISIBLE, view3.getVisibility());
        ((TextView) a.findViewById(R.id.hb_gongdi_celiang_view3_dizhi)).setText("天府大道200号");
        tap(a.findViewById(R.id.hb_gongdi_celiang_view3_button));
        assertEquals(View.GONE, view3.getVisibility());

        // The phone field holds the number stored in shared preferences, not one typed by the
        // test.
        assertEquals(PHONE, ((TextView) a.findViewById(R.id.hb_gongdi_celiang_shoujihao)).getText().toString());
        tap(a.findViewById(R.id.hb_gongdi_celiang_view4_button));
        ((TextView) a.findViewById(R.id.hb_gongdi_celiang_view5_xingshi)).setText("赵");
        tap(a.findViewById(R.id.hb_gongdi_celiang_view5_button));
        assertEquals("赵", ((TextView) a.findViewById(R.id.hb_gongdi_celiang_view7_edittext)).getText().toString());
        // withTag picks the child of panel 6 tagged "2", and the sent xq_xingbie is expected to be
        // 女.
        tap(withTag(a.findViewById(R.id.hb_gongdi_celiang_view6), "2"));
        tap(a.findViewById(R.id.hb_gongdi_celiang_view6_button));

        assertTrue(StandIn.waitFor(() -> "提交测量成功".equals(ShadowToast.getTextOfLatestToast())));
        // Finishing is awaited on its own after the toast rather than asserted at once.
        assertTrue(StandIn.waitFor(a::isFinishing));
        String sent = received("/api/scxq", PHONE);
        // The first fragment requires scheme and host to sit side by side in that order in the
        // sent body.
        for (String field : new String[]{"\"scheme\":\"https\",\"host\":\"www.company.example\"", "\"xq_leixing\":\"3\"",
                "\"xq_xxdizhi\":\"天府大道200号\"", "\"xq_chenhu\":\"赵\"", "\"xq_xingbie\":\"女\"", "\"status\":\"200\""}) {
            assertTrue(sent + " lacks " + field, sent.contains(field));
        }
    }
}
