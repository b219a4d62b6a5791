/*
 * Covers the customisation screen in both modes, reached from the me page in a bare
 * FragmentActivity. Without a token the entry starts the login screen. With a token and phone
 * stored, openFromMePage waits for the entry's lookup to start HBYonghuDingzhiActivity and
 * launches that intent. The first pass, for a phone with nothing saved, must create the entry
 * (isUpdate false) through one path. The second pass must load it back (isUpdate true) and save
 * changes through the update path with the loaded dz_id. The two passes share the host and the
 * phone, so their order matters.
 */
package com.jalnevio.han2design.ui.activity;

import static com.jalnevio.han2design.FormSteps.received;
import static com.jalnevio.han2design.FormSteps.tap;
import static com.jalnevio.han2design.FormSteps.tapText;
import static com.jalnevio.han2design.FormSteps.tapWheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.itheima.wheelpicker.WheelPicker;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;
import com.jalnevio.han2design.ui.fragment.me_fragment.HBNewMyFragment;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HBYonghuDingzhiActivityTest {
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Reads a field's current text as a plain string.
     */
    private static String text(HBYonghuDingzhiActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the me page's customisation entry and opens the screen it starts once the lookup answers. */
    private static HBYonghuDingzhiActivity openFromMePage(final FragmentActivity host) throws Exception {
        tap(host.findViewById(R.id.hb_new_fragment_rightbar));
        // A one-slot array lets the polling lambda keep the intent, since a lambda cannot assign a
        // local variable.
        final Intent[] next = new Intent[1];
        // The intent is stored as soon as it appears, because getNextStartedActivity removes it
        // from the queue and a second call would not return it.
        assertTrue(StandIn.waitFor(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null));
        assertEquals(HBYonghuDingzhiActivity.class.getName(), next[0].getComponent().getClassName());
        // Launching with the captured intent gives the new screen the same extras the me page put
        // in it.
        return Screens.launch(HBYonghuDingzhiActivity.class, next[0]);
    }

    @Test
    public void customisationIsCreatedThenLoadedForUpdate() throws Exception {
        // A fresh number makes the first visit a creation rather than an update.
        final String phone = SmsLogin.freshPhone(9); // nothing saved yet for this number
        FragmentActivity host = Screens.launch(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, so its views can be found on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HBNewMyFragment()).commitNow();
        // not logged in: the entry asks for the login first
        tap(host.findViewById(R.id.hb_new_fragment_rightbar));
        assertEquals(TelephoneActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // Storing the token and phone after the login check is what lets the same entry open the
        // customisation screen instead.
        SpUtil.putString(RuntimeEnvironment.getApplication(), ContentUtil.TOKEN_VALUE, "token-g4-dingzhi");
        SpUtil.putString(RuntimeEnvironment.getApplication(), ContentUtil.PHONE_NUMBER, phone);
        final HBYonghuDingzhiActivity a = openFromMePage(host);
        assertFalse(a.isUpdate);
        tap(a.findViewById(R.id.hb_yonghu_dingzhi_1));
        // Moving the first wheel by 1 and confirming gives 天津 河西区.
        tapWheel((WheelPicker) a.findViewById(R.id.hb_yonghu_dingzhi_view1_pv_picker1), 1);
        tapText(a, "确定");
        assertEquals("天津 河西区", text(a, R.id.hb_yonghu_dingzhi_chengshi));
        tap(a.findViewById(R.id.hb_yonghu_dingzhi_2));
        // Confirming without moving any wheel leaves 咖啡店 as the space.
        tapText(a, "确定");
        assertEquals("咖啡店", text(a, R.id.hb_yonghu_dingzhi_kongjian));
        ((TextView) a.findViewById(R.id.hb_yonghu_dingzhi_xingming)).setText("钱");
        tap(a.findViewById(R.id.hb_yonghu_dingzhi_3));
        // The gender row is tapped twice, and only after the second tap does it read 女士.
        tap(a.findViewById(R.id.hb_yonghu_dingzhi_3));
        assertEquals("女士", text(a, R.id.hb_yonghu_dingzhi_xingbie));
        ((TextView) a.findViewById(R.id.hb_yonghu_dingzhi_shuoming)).setText("两层，约200平");
        tap(a.findViewById(R.id.hb_yonghu_dingzhi_baocun));
        // Toast and finishing are checked in one poll, so both must hold at the same moment.
        assertTrue(StandIn.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()) && a.isFinishing()));
        String created = received("/api/adzxq", phone);
        for (String field : new String[]{"\"scheme\":\"https\"", "\"dz_chengshi\":\"天津 河西区\"", "\"dz_kongjian\":\"咖啡店\"",
                "\"dz_chenghu\":\"钱\"", "\"dz_xingbie\":\"女士\"", "\"dz_xuqiu\":\"两层，约200平\"", "\"status\":\"200\""}) {
            assertTrue(created + " lacks " + field, created.contains(field));
        }

        // the second time the saved customisation is loaded and updated
        ShadowToast.reset();
        final HBYonghuDingzhiActivity b = openFromMePage(host);
        assertTrue(b.isUpdate);
        // The reopened screen shows the saved values, so the lookup must have returned the entry
        // just created.
        assertEquals("天津 河西区", text(b, R.id.hb_yonghu_dingzhi_chengshi));
        assertEquals("两层，约200平", text(b, R.id.hb_yonghu_dingzhi_shuoming));
        ((TextView) b.findViewById(R.id.hb_yonghu_dingzhi_shuoming)).setText("三层，约300平");
        tap(b.findViewById(R.id.hb_yonghu_dingzhi_baocun));
        assertTrue(StandIn.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()) && b.isFinishing()));
        String updated = received("/api/axgdz", phone);
        // The update must name the id the loaded screen holds, tying it to the entry created
        // above.
        assertTrue(updated, updated.contains("\"dz_xuqiu\":\"三层，约300平\"") && updated.contains("\"dz_id\":\"" + b.dz_id + "\"")
                && updated.contains("\"status\":\"200\"") && updated.contains("\"scheme\":\"https\""));
    }
}
