/*
 * Fills in the renovation-quote form with a token and phone stored first, checking each chooser
 * and step. The same picker panel and its two wheels serve both the space-type and the city
 * chooser, and each chooser writes its result when 确定 is tapped. Panel 1's next button stays inert
 * until the address is filled, and its text then takes the enabled colour. The surname, gender and
 * phone panels follow. After the 提交报价成功 toast and the finish, the request for PHONE must hold the
 * space, area, city, district, address, surname, sex, type 1 and status.
 */
package com.jalnevio.han2design.ui.activity;

import static com.jalnevio.han2design.FormSteps.received;
import static com.jalnevio.han2design.FormSteps.tap;
import static com.jalnevio.han2design.FormSteps.tapText;
import static com.jalnevio.han2design.FormSteps.tapWheel;
import static com.jalnevio.han2design.FormSteps.withTag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
public class HBZhuangxiuBaojiaActivityTest {
    /**
     * The stored logged-in phone, used as the prefill check and as the key for received.
     */
    private static final String PHONE = "13700000801";

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Reads a field's current text as a plain string.
     */
    private static String text(HBZhuangxiuBaojiaActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void quoteFormStepByStepReachesTheBackend() throws Exception {
        SpUtil.putString(RuntimeEnvironment.getApplication(), ContentUtil.TOKEN_VALUE, "token-g4-quote");
        SpUtil.putString(RuntimeEnvironment.getApplication(), ContentUtil.PHONE_NUMBER, PHONE);
        final HBZhuangxiuBaojiaActivity a = Screens.launch(HBZhuangxiuBaojiaActivity.class);
        View view1 = a.findViewById(R.id.hb_zhuangxiu_baojia_view1);

        // space type: 美业 on the first wheel, SPA on the second
        tap(a.findViewById(R.id.hb_zhuangxiu_baojia_view1_edittext_yetai));
        // Tapping the space field shows the shared picker panel, which is why later wheel moves
        // land on this chooser.
        assertEquals(View.VISIBLE, a.findViewById(R.id.hb_zhuangxiu_baojia_view1_pv).getVisibility());
        tapWheel((WheelPicker) a.findViewById(R.id.hb_zhuangxiu_baojia_view1_pv_picker1), 1);
        tapWheel((WheelPicker) a.findViewById(R.id.hb_zhuangxiu_baojia_view1_pv_picker2), 1);
        tapText(a, "确定");
        assertEquals("SPA", text(a, R.id.hb_zhuangxiu_baojia_view1_edittext_yetai));
        ((TextView) a.findViewById(R.id.hb_zhuangxiu_baojia_view1_edittext_mianji)).setText("120");

        // city from city.json: 重庆 / 南岸区
        tap(a.findViewById(R.id.hb_zhuangxiu_baojia_view1_edittext_chenshi));
        // The same picker ids are used again, now filled with cities, so moves of 2 and 1 select a
        // different pair than before.
        tapWheel((WheelPicker) a.findViewById(R.id.hb_zhuangxiu_baojia_view1_pv_picker1), 2);
        tapWheel((WheelPicker) a.findViewById(R.id.hb_zhuangxiu_baojia_view1_pv_picker2), 1);
        tapText(a, "确定");
        assertEquals("重庆", text(a, R.id.hb_zhuangxiu_baojia_view1_edittext_chenshi));
        // One confirm fills two fields: the first wheel's value goes to the city field and the
        // second wheel's to the district field.
        assertEquals("南岸区", text(a, R.id.hb_zhuangxiu_baojia_view1_edittext_diqu));
        // opened again and cancelled: the city sent stays the one shown
        tap(a.findViewById(R.id.hb_zhuangxiu_baojia_view1_edittext_chenshi));
        // Cancelling must not change the city and district already set, as the request check at
        // the end shows.
        tapText(a, "取消");

        // the address is still empty: next does nothing
        tap(a.findViewById(R.id.hb_zhuangxiu_baojia_view1_next_button));
        // With the address empty, panel 1 is still visible after the tap.
        assertEquals(View.VISIBLE, view1.getVisibility());
        ((TextView) a.findViewById(R.id.hb_zhuangxiu_baojia_view1_edittext_dizhi)).setText("南滨路8号");
        // Once an address is typed, the next button's text takes the colour_E85B53 resource,
        // before any tap.
        assertEquals(a.getResources().getColor(R.color.color_E85B53),
                ((TextView) a.findViewById(R.id.hb_zhuangxiu_baojia_view1_next_button_text)).getCurrentTextColor());
        tap(a.findViewById(R.id.hb_zhuangxiu_baojia_view1_next_button));
        // The same tap now hides panel 1.
        assertEquals(View.GONE, view1.getVisibility());

        // phone prefilled from the login
        assertEquals(PHONE, text(a, R.id.hb_zhuangxiu_baojia_shoujihao));
        // The phone is prefilled, so its panel's button is tapped without typing.
        tap(a.findViewById(R.id.hb_zhuangxiu_baojia_view2_button));
        ((TextView) a.findViewById(R.id.hb_zhuangxiu_baojia_view3_xingshi)).setText("王");
        tap(a.findViewById(R.id.hb_zhuangxiu_baojia_view3_button));
        // The surname typed on panel 3 is copied into panel 4's field.
        assertEquals("王", text(a, R.id.hb_zhuangxiu_baojia_view4_edittext));

        View view4 = a.findViewById(R.id.hb_zhuangxiu_baojia_view4);
        tap(withTag(view4, "2"));
        // Choosing the option tagged "2" and then tapping 切换 leaves the sex sent as 男.
        tapText(a, "切换");
        tap(a.findViewById(R.id.hb_zhuangxiu_baojia_view4_button));

        assertTrue(StandIn.waitFor(() -> "提交报价成功".equals(ShadowToast.getTextOfLatestToast())));
        // Finishing is awaited after the toast rather than asserted at once.
        assertTrue(StandIn.waitFor(a::isFinishing));
        String sent = received("/api/scxq", PHONE);
        // The space sent is the second wheel's value, SPA, not the category on the first wheel.
        for (String field : new String[]{"\"host\":\"www.quote-service.example\"", "\"xq_leixing\":\"1\"",
                "\"xq_yetai\":\"SPA\"", "\"xq_mainji\":\"120\"", "\"xq_chengshi\":\"重庆\"", "\"xq_diqu\":\"南岸区\"",
                "\"xq_xxdizhi\":\"南滨路8号\"", "\"xq_chenhu\":\"王\"", "\"xq_xingbie\":\"男\"", "\"status\":\"200\""}) {
            assertTrue(sent + " lacks " + field, sent.contains(field));
        }
    }
}
