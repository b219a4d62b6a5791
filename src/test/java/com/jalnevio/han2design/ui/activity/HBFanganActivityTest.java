/*
 * Drives the plan-request screen from a typed name to a backend request. With no phone the submit
 * text keeps its dim colour. Once a phone and the gender image are set, submitting must toast 获取成功
 * and finish the screen. The request recorded for that phone must then hold the name, gender, type
 * and status fields.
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
public class HBFanganActivityTest {
    @After
    public void closeScreens() {
        // Closes every screen the test launched so none carries over into the next test.
        Screens.closeAll();
    }

    @Test
    public void planRequestNeedsNameAndPhoneThenReachesTheBackend() throws Exception {
        final String phone = SmsLogin.freshPhone(3);
        final HBFanganActivity a = Screens.launch(HBFanganActivity.class);
        ((TextView) a.findViewById(R.id.hb_fangan_name)).setText("吴");
        // no phone yet: the button stays dim and sends nothing
        tap(a.findViewById(R.id.my_fangan_text));
        // The colour is read right after the tap, so matching the dim constant shows the name
        // alone did not enable the button.
        assertEquals(0x80FFFFFF, ((TextView) a.findViewById(R.id.my_fangan_text)).getCurrentTextColor());

        ((TextView) a.findViewById(R.id.hb_fangan_phone)).setText(phone);
        // The later check expects this gender image to be sent as "gender":"2".
        tap(a.findViewById(R.id.hb_frame_radio_nv_img));
        tap(a.findViewById(R.id.my_fangan_text));

        assertTrue(StandIn.waitFor(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(a.isFinishing());
        String all = StandIn.get("requests?path=/app/saveWxKfigureCallBack.do");
        // Equal first and last positions mean the phone appears at most once among the requests
        // for that path, so the dim tap sent nothing extra; the whole text doubles as the failure
        // message.
        assertEquals(all, all.indexOf(phone), all.lastIndexOf(phone));
        String sent = received("/app/saveWxKfigureCallBack.do", phone);
        // Each field is matched as a substring of the sent body, so key order does not matter but
        // exact spacing does.
        for (String field : new String[]{"\"name\":\"吴\"", "\"gender\":\"2\"", "\"type\":\"1\"", "\"status\":\"200\""}) {
            assertTrue(sent + " lacks " + field, sent.contains(field));
        }
    }
}
