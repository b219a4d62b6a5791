/*
 * Tests fragment "2" of HBMainActivity, the on-site tab. It covers the tab's paged case list, the
 * case and WeChat pages it opens, and its password page. openTab launches the home screen and
 * clicks the tab as a user would. It stores that screen in home, which the tests use to read
 * started activities. The tall screen set by @Config lets the RecyclerView lay out several rows at
 * once. Lists and images come from StandIn, so counts and loads are awaited and the requests are
 * checked by path.
 */
package com.jalnevio.han2design.ui.fragment.hb_xczhiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;
import com.jalnevio.han2design.ui.activity.HBMainActivity;
import com.jalnevio.han2design.ui.activity.TelephoneActivity;
import com.jalnevio.han2design.ui.activity.XianchangZhijiWangyeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HBXiangchangZhijiFragmentTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * openTab sets this field and each test reads started activities from it. It is static because
     * openTab is.
     */
    private static HBMainActivity home;

    /** Opens the on-site tab as a user does and returns its view. */
    private static View openTab() {
        home = Screens.launch(HBMainActivity.class);
        ((View) home.findViewById(R.id.hb_tabbar_big_img2).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentByTag("2").getView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void casesShowPagedWithTheirPicturesAndOpenTheirPage() throws Exception {
        View tab = openTab();
        final RecyclerView list = (RecyclerView) tab.findViewById(R.id.rv_recycler_layout);
        // The two pages belong to the tab, not to the main screen.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("2").getChildFragmentManager().getFragments().size() == 2);
        // Ten cases and the footer that asks for more.
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 11 && list.getChildCount() > 3));
        // The first list request asks for pageNow 1.
        assertTrue(StandIn.get("requests?path=/api/hbnsousuoxczj2").contains("\"pageNow\":\"1\""));

        // Position 0 uses the large-picture layout, with the case's title and a type, area and
        // city line.
        View big = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, big.findViewById(R.id.hb_xczb_cell_1).getVisibility());
        assertEquals("静安科技公司总部现场", text(big, R.id.hb_xczb_cell_1_text1));
        assertEquals("办公室 | 860平方米 | 上海", text(big, R.id.hb_xczb_cell_1_text2));
        final ImageView rounded = (ImageView) big.findViewById(R.id.hb_xczb_cell_1_img1);
        // The rounded image loads asynchronously, so its drawable is awaited, and StandIn is then
        // checked for the GET of that picture.
        assertTrue(StandIn.waitFor(() -> rounded.getDrawable() != null));
        assertTrue(StandIn.get("requests?path=/img/g5case01a.png").contains("GET"));

        // Position 1 uses the three-picture layout, with the middle picture gone for this case.
        View three = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, three.findViewById(R.id.hb_xczb_cell_3).getVisibility());
        assertEquals(View.VISIBLE, three.findViewById(R.id.hb_xczb_cell_3_img1).getVisibility());
        assertEquals(View.GONE, three.findViewById(R.id.hb_xczb_cell_3_img2).getVisibility());
        assertEquals(View.VISIBLE, three.findViewById(R.id.hb_xczb_cell_3_img3).getVisibility());

        // Scrolled to the end, the next page follows.
        list.smoothScrollToPosition(10);
        // Scrolling to position 10, the footer, asks for page 2, and the count grows from 11 to
        // 13.
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 13));
        assertTrue(StandIn.get("requests?path=/api/hbnsousuoxczj2").contains("\"pageNow\":\"2\""));

        // Tapping a case starts activities in order. Earlier ones are skipped until the case page,
        // which is then launched with that intent so its title can be checked.
        three.findViewById(R.id.hb_xczb_main_cell).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        while (!XianchangZhijiWangyeActivity.class.getName().equals(page.getComponent().getClassName())) {
            page = shadowOf(home).getNextStartedActivity();
        }
        XianchangZhijiWangyeActivity shown = Screens.launch(XianchangZhijiWangyeActivity.class, page);
        assertEquals("滨江律所施工第二周", text(shown.getWindow().getDecorView(), R.id.baojialeiwangye_title));

        // The WeChat button starts a page with its own webUrl extra.
        tab.findViewById(R.id.hb_wx_wangye_but).performClick();
        page = shadowOf(home).getNextStartedActivity();
        assertEquals("http://www.studio.example/appweb/wxymhtml1", page.getStringExtra("webUrl"));
    }

    @Test
    public void passwordPageKeepsTheFieldMaskedAndAsksForLoginFirst() {
        View tab = openTab();
        // The second button switches to the password view and hides the first.
        tab.findViewById(R.id.hb_xczb_button_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.hb_xczb_view_2).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.hb_xczb_view_1).getVisibility());

        EditText password = (EditText) tab.findViewById(R.id.hb_xczb2_edite);
        assertNotNull(password);
        password.requestFocus();
        password.setText("123456");
        // The typed text keeps a password transformation, so it stays masked.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Without login, submitting starts TelephoneActivity; the loop ends once that intent is
        // found.
        tab.findViewById(R.id.hb_xczb2_button).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        while (!TelephoneActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
    }

    @Test
    public void aLoggedInUserSeesTheWrongPasswordMessage() throws Exception {
        StandIn.logIn("13900110021");
        View tab = openTab();
        tab.findViewById(R.id.hb_xczb_button_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(R.id.hb_xczb2_button).performClick();
        // For a logged-in user with a wrong password, the error text is written into the password
        // field itself.
        assertEquals("密码错误，请重新输入", ((EditText) tab.findViewById(R.id.hb_xczb2_edite)).getText().toString());
    }
}
