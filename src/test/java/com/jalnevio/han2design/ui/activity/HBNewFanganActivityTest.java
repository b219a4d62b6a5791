/*
 * Fills in the plan form for a space type picked at launch, with a token and phone stored first.
 * selectIndex 2 opens the space picker already shown. Confirming a wheel choice writes 美容美发 to the
 * space field, and a later cancel after scrolling leaves it unchanged. That value is then carried
 * to the panel 1 summary and to the request. Each later panel (area, address, phone, surname,
 * gender) advances only when its button is tapped with usable input. The final request for PHONE
 * must hold every typed and chosen value.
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
public class HBNewFanganActivityTest {
    /**
     * The number stored as the logged-in phone, which the phone panel must show and received
     * searches by.
     */
    private static final String PHONE = "13700000802";

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Sets a field's text directly, as typing would, without going through the keyboard.
     */
    private static void type(HBNewFanganActivity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void planFormFromAChosenSpaceTypeReachesTheBackend() throws Exception {
        SpUtil.putString(RuntimeEnvironment.getApplication(), ContentUtil.TOKEN_VALUE, "token-g4-plan");
        SpUtil.putString(RuntimeEnvironment.getApplication(), ContentUtil.PHONE_NUMBER, PHONE);
        // the me page's third category (美业) opens the form with its picker shown
        final HBNewFanganActivity a = Screens.launch(HBNewFanganActivity.class,
                new Intent().putExtra("selectIndex", 2));
        // The picker panel is already open on launch, so the wheel can be moved without tapping
        // the space field first.
        assertEquals(View.VISIBLE, a.findViewById(R.id.hb_sheji_fangan_view1_pv).getVisibility());
        // Moving the second wheel by -1 and confirming must leave 美容美发 in the space field.
        tapWheel((WheelPicker) a.findViewById(R.id.hb_sheji_fangan_view1_pv_picker2), -1);
        tapText(a, "确定");
        assertEquals("美容美发", ((TextView) a.findViewById(R.id.hb_sheji_fangan_kongjian)).getText().toString());
        // opened again, scrolled and cancelled: the type shown and sent stays
        tap(a.findViewById(R.id.hb_sheji_fangan_kongjian));
        tapWheel((WheelPicker) a.findViewById(R.id.hb_sheji_fangan_view1_pv_picker2), 1);
        // Cancel must discard the scroll by 1, and the check after the next button shows the
        // earlier choice is kept.
        tapText(a, "取消");
        tap(a.findViewById(R.id.hb_sheji_fangan_view1_button));
        assertEquals("美容美发", ((TextView) a.findViewById(R.id.hb_sheji_fangan_xuanze_yetai_textview)).getText().toString());

        // no area yet: next does nothing
        View view2 = a.findViewById(R.id.hb_sheji_fangan_view2);
        tap(a.findViewById(R.id.hb_sheji_fangan_view2_button));
        // Without an area, panel 2 stays visible after its button; typing 80 is what lets the same
        // tap hide it.
        assertEquals(View.VISIBLE, view2.getVisibility());
        type(a, R.id.hb_sheji_fangan_view2_mianji, "80");
        tap(a.findViewById(R.id.hb_sheji_fangan_view2_button));
        assertEquals(View.GONE, view2.getVisibility());

        type(a, R.id.hb_sheji_fangan_view3_dizhi, "淮海中路100号");
        tap(a.findViewById(R.id.hb_sheji_fangan_view3_button));
        // The phone panel is prefilled from the stored phone, so its button is tapped with no
        // typing.
        assertEquals(PHONE, ((TextView) a.findViewById(R.id.hb_sheji_fangan_shoujihao)).getText().toString());
        tap(a.findViewById(R.id.hb_sheji_fangan_view4_button));
        type(a, R.id.hb_sheji_fangan_view5_xingshi, "李");
        tap(a.findViewById(R.id.hb_sheji_fangan_view5_button));
        assertEquals("李", ((TextView) a.findViewById(R.id.hb_sheji_fangan_view7_edittext)).getText().toString());
        // The option tagged "1" is expected to be sent as xq_xingbie 男.
        tap(withTag(a.findViewById(R.id.hb_sheji_fangan_view6), "1"));
        tap(a.findViewById(R.id.hb_sheji_fangan_view6_button));

        assertTrue(StandIn.waitFor(() -> "获取方案成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(StandIn.waitFor(a::isFinishing));
        String sent = received("/api/scxq", PHONE);
        // xq_mainji is matched under that exact key name; the phone fragment has no closing quote,
        // so a longer value that starts with PHONE also passes.
        for (String field : new String[]{"\"scheme\":\"https\",\"host\":\"www.designapp.example\"", "\"xq_leixing\":\"2\"",
                "\"xq_yetai\":\"美容美发\"", "\"xq_mainji\":\"80\"", "\"xq_xxdizhi\":\"淮海中路100号\"",
                "\"xq_dianhua\":\"" + PHONE, "\"xq_chenhu\":\"李\"", "\"xq_xingbie\":\"男\"", "\"status\":\"200\""}) {
            assertTrue(sent + " lacks " + field, sent.contains(field));
        }
    }
}
