/*
 * Robolectric test of the requirement form inside the service-process tab. It goes from the quote
 * page to the form, picks province and city with the wheel pickers, passes the address check and
 * submits the area. It then checks the summary, the quote and contract pages, and the fields that
 * /api/scxq received. Token and phone are stored through SpUtil before the fragment is added, and
 * the phone is later passed to received() to find the submitted request.
 */
package com.jalnevio.han2design.ui.fragment.me_fragment;

import static com.jalnevio.han2design.FormSteps.received;
import static com.jalnevio.han2design.FormSteps.tap;
import static com.jalnevio.han2design.FormSteps.tapWheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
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
public class XinfwlcView3Test {
    /**
     * Stored as the user's phone and passed to received() together with the request path.
     */
    private static final String PHONE = "13700000810";

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void requirementFormOfTheServiceProcessTab() throws Exception {
        SpUtil.putString(RuntimeEnvironment.getApplication(), ContentUtil.TOKEN_VALUE, "token-g4-process");
        SpUtil.putString(RuntimeEnvironment.getApplication(), ContentUtil.PHONE_NUMBER, PHONE);
        FragmentActivity host = Screens.launch(FragmentActivity.class);
        XinFuwuLcFragment tab = new XinFuwuLcFragment();
        // Added directly to a bare FragmentActivity, so the test reaches the fragment's viewPager,
        // fragmentList and xinfwlcView3 fields itself.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // on the quote page (项目报价) the user taps 填写需求 and lands on the requirement form
        tab.viewPager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        View quotePage = tab.fragmentList.get(3).getView();
        assertEquals("项目报价", text(quotePage, R.id.xinfwlc_viewnum_text1));
        assertEquals("填写项目需求获取报价", text(quotePage, R.id.xinfwlc_viewnum_text2));
        tap(quotePage.findViewById(R.id.xinfwlc_viewnum_xuqiuImg));
        assertEquals(2, tab.viewPager.getCurrentItem());

        View form = tab.xinfwlcView3.getView();
        tap(form.findViewById(R.id.xinfwlcview3_view1_shenfen));
        assertEquals(View.VISIBLE, form.findViewById(R.id.hb_xinfwlc_view3_pv).getVisibility());
        // picker1 is tapped at index 2 and then 1, so the later choice sets the province. picker2
        // at index 1 then gives the city shown after confirming.
        tapWheel((WheelPicker) form.findViewById(R.id.hb_xinfwlc_view3_pv_picker1), 2);
        tapWheel((WheelPicker) form.findViewById(R.id.hb_xinfwlc_view3_pv_picker1), 1);
        tapWheel((WheelPicker) form.findViewById(R.id.hb_xinfwlc_view3_pv_picker2), 1);
        tap(form.findViewById(R.id.xinfwlc_view3_queding));
        assertEquals("河北", text(form, R.id.xinfwlcview3_view1_shenfen_edittext));
        assertEquals("保定", text(form, R.id.xinfwlcview3_view1_chengshi_edittext));

        // no address yet: refused with the field's hint
        tap(form.findViewById(R.id.xinfwlcview3_xiayibu_1));
        assertTrue(StandIn.waitFor(() -> "请填写详细地址".equals(ShadowToast.getTextOfLatestToast())));
        ((TextView) form.findViewById(R.id.xinfwlcview3_view1_xxdz_edittext)).setText("裕华路5号");
        tap(form.findViewById(R.id.xinfwlcview3_xiayibu_1));
        assertEquals(View.VISIBLE, form.findViewById(R.id.xinfwlcview3_view2).getVisibility());

        ((TextView) form.findViewById(R.id.xinfwlcview3_view2_mainji_edittext)).setText("95");
        // Area 95 plus the second area type. The summary joins them as "95平方米 | 使用面积" and the
        // request as "95#使用面积".
        tap(form.findViewById(R.id.xinfwlcview3_view2_smianji2));
        tap(form.findViewById(R.id.xinfwlcview3_xiayibu_2));
        // The second next button submits, confirmed by a toast before the summary view shows.
        assertTrue(StandIn.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, form.findViewById(R.id.xinfwlcview3_view3).getVisibility());
        assertEquals("其他", text(form, R.id.xinfwlcview3_view3_yetai));
        assertEquals("河北 | 保定", text(form, R.id.xinfwlcview3_view3_shengfendizhi));
        assertEquals("95平方米 | 使用面积", text(form, R.id.xinfwlcview3_view3_mainjixianxi));
        // the quote page, and the contract page when it is built again, show that the requirement is in
        assertEquals("报价进行中", text(quotePage, R.id.xinfwlc_viewnum_text2));
        assertEquals("我们已收到您的项目需求, 我们很快会联系您\n您也可拨打电话快速咨询", text(quotePage, R.id.xinfwlc_viewnum_text3));
        // Unlike the quote page, page 4 still reports no running project after the submit.
        tab.viewPager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂无进行中的项目", text(tab.fragmentList.get(4).getView(), R.id.xinfwlc_viewnum_text2));
        assertEquals("签约资料, 付款凭证随时查询", text(tab.fragmentList.get(4).getView(), R.id.xinfwlc_viewnum_text3));
        String sent = received("/api/scxq", PHONE);
        // Each field must appear as an exact JSON key-value substring, and a failure prints the
        // whole body with the missing field. xq_chengshi carries the province and xq_diqu the
        // city.
        for (String field : new String[]{"\"host\":\"www.app-host.example\"", "\"xq_leixing\":\"6\"",
                "\"xq_yetai\":\"其他\"", "\"xq_mainji\":\"95#使用面积\"", "\"xq_xxdizhi\":\"裕华路5号\"",
                "\"xq_chengshi\":\"河北\"", "\"xq_diqu\":\"保定\"", "\"status\":\"200\""}) {
            assertTrue(sent + " lacks " + field, sent.contains(field));
        }
    }
}
