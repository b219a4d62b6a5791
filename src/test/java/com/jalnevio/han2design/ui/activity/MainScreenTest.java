/*
 * Drives the home screen HBMainActivity through Robolectric. It covers tapping tab-bar items,
 * recreating the screen, pressing back, reacting to StandIn's answers at startup, the SMS login
 * dialog and the consultation payment dialogs. Login state is shared through SpUtil preferences,
 * which logIn writes directly and the SMS flow writes through the app, and through EventBus
 * messages seen by LoginWatcher. Backend traffic is checked by reading StandIn's request log for a
 * path, and slow work is awaited with StandIn.waitFor. Tests that need a logged-in user call logIn
 * before launching, and closeScreens runs after every test.
 */
package com.jalnevio.han2design.ui.activity;

import static com.jalnevio.han2design.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;
import com.jalnevio.han2design.bean.ADBean;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.view.HomePay1Dialog;
import com.jalnevio.han2design.view.HomePay2Dialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs after every test so that screens opened by one test do not stay open into the next.
     */
    @After
    public void closeScreens() {
        Screens.closeAll();
    }
    /**
     * The same number is saved by logIn and then looked for in the requests the app sends, so the
     * two checks agree.
     */
    private static final String PHONE = "13900002222";

    private static HBMainActivity launch() {
        return Screens.launch(HBMainActivity.class);
    }

    /**
     * Puts a token and phone straight into preferences, skipping the SMS flow. It must run before
     * launch when startup should see a logged-in user, or before a tap that checks login.
     */
    private static void logIn() {
        SpUtil.putString(RuntimeEnvironment.getApplication(), ContentUtil.TOKEN_VALUE, "token-main");
        SpUtil.putString(RuntimeEnvironment.getApplication(), ContentUtil.PHONE_NUMBER, PHONE);
    }

    /**
     * Clicks the parent view of the given tab label or icon. It then idles the main looper so that
     * posted work, such as fragment show and hide, has run before the caller asserts.
     */
    private static void tab(HBMainActivity home, int textId) {
        ((View) home.findViewById(textId).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsSwitchAndTheOrdersTabAsksForLogin() {
        HBMainActivity home = launch();
        // A selected tab's label is expected to take this color.
        int selected = home.getResources().getColor(R.color.color_666666);
        tab(home, R.id.hb_tabbar_text1);
        assertEquals(selected, ((TextView) home.findViewById(R.id.hb_tabbar_text1)).getCurrentTextColor());
        // Tabs show and hide fragments tagged by their index: after tab 1, fragment "1" is visible
        // and fragment "0" is hidden.
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("1").isHidden());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("0").isHidden());

        tab(home, R.id.hb_tabbar_big_img2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.hb_tabbar_big_img2).getVisibility());
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("2").isHidden());

        // With no token saved, tab 3 starts TelephoneActivity and its fragment stays hidden.
        tab(home, R.id.hb_tabbar_text3);
        assertEquals(TelephoneActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("3").isHidden());

        // The same tap after saving a token shows fragment "3", so login is checked at tap time
        // and not only at launch.
        logIn();
        tab(home, R.id.hb_tabbar_text3);
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("3").isHidden());
    }

    @Test
    public void recreatedScreenKeepsOneSetOfTabPages() {
        ActivityController<HBMainActivity> controller = Robolectric.buildActivity(HBMainActivity.class).setup();
        // recreate destroys and rebuilds the activity, which restores its saved fragments.
        controller.recreate();
        HBMainActivity home = controller.get();
        // The content frame has five children after recreation, so restored tab pages are not
        // added a second time beside new ones, and tab switching still works on them.
        assertEquals(5, ((ViewGroup) home.findViewById(R.id.hb_fl_content)).getChildCount());
        tab(home, R.id.hb_tabbar_text1);
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("1").isHidden());
        // This controller is built directly rather than through Screens, so the test ends its
        // lifecycle itself.
        controller.pause().stop().destroy();
    }

    @Test
    public void backTwiceExits() {
        HBMainActivity home = launch();
        // With no token, the login dialog appears at launch; it is dismissed before the back
        // presses.
        home.loginDialog.dismiss();
        // The first press only shows the press-again toast and leaves the activity running; the
        // second press finishes it.
        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void startUpCallsActOnTheBackendAnswers() throws Exception {
        logIn();
        HBMainActivity home = launch();
        // With a token saved, the update dialog appears at startup. Confirming it starts a view
        // intent for the APK download.
        assertTrue(StandIn.waitFor(() -> shown(AlertDialog.class) != null));
        AlertDialog update = shown(AlertDialog.class);
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(home).getNextStartedActivity();
        // Other activities may be started before the download, so started intents are taken in
        // order until the first ACTION_VIEW.
        while (!Intent.ACTION_VIEW.equals(download.getAction())) {
            download = shadowOf(home).getNextStartedActivity();
        }
        assertEquals("http://www.han2design.example/download/han2design-3.3.0.apk", download.getDataString());

        // The ad answer is kept in the ADBean singleton, which records whether an ad exists and
        // what its image is.
        assertTrue(StandIn.waitFor(() -> ADBean.getInstance(home).getHaveAD()));
        assertEquals("http://www.han2design.example/img/ad1.png", ADBean.getInstance(home).getADImage());
        // the login dialog is for users without a token
        assertTrue(StandIn.waitFor(() -> home.allwaysShow));
        assertFalse(home.loginDialog.isShowing());
        // The phone info request carries the saved phone number.
        assertTrue(StandIn.waitFor(() -> StandIn.get("requests?path=/appinf/appphoneinfo").contains(PHONE)));
    }

    @Test
    public void loginDialogSmsFlow() throws Exception {
        final HBMainActivity home = launch();
        assertTrue(StandIn.waitFor(() -> home.loginDialog.isShowing()));
        home.loginDialog.shoujihao.setText(PHONE);
        // This is the last code sent to the phone before the click, so the wait below needs a new
        // code and not one left from an earlier run.
        final String before = StandIn.sms(PHONE);
        home.loginDialog.findViewById(R.id.hb_dialog_huoqu).performClick();
        assertTrue(StandIn.waitFor(() -> !StandIn.sms(PHONE).isEmpty() && !StandIn.sms(PHONE).equals(before)));
        // While the resend countdown runs, the button label ends with " s".
        assertTrue(home.loginDialog.yzmtext.getText().toString().endsWith(" s"));

        // Prefixing 0 makes the code wrong. The error toast must come back, and the request must
        // carry the wrong code exactly as typed.
        home.loginDialog.yanzhengma.setText("0" + StandIn.sms(PHONE));
        home.loginDialog.findViewById(R.id.hb_dialog_delu).performClick();
        assertTrue(StandIn.waitFor(() -> "验证码输入有误,请重新输入".equals(ShadowToast.getTextOfLatestToast())));
        // the server, not the app, checks the code
        assertTrue(StandIn.get("requests?path=/app/login.do").contains("\"vFcode\":\"0" + StandIn.sms(PHONE)));

        // The watcher is registered before the correct code is sent, so the LOGIN_SUCCESS message
        // cannot be missed. It is unregistered afterwards so it does not stay on the default bus.
        final LoginWatcher watcher = new LoginWatcher();
        EventBus.getDefault().register(watcher);
        home.loginDialog.yanzhengma.setText(StandIn.sms(PHONE));
        home.loginDialog.findViewById(R.id.hb_dialog_delu).performClick();
        assertTrue(StandIn.waitFor(() -> watcher.loggedIn && !home.loginDialog.isShowing()));
        EventBus.getDefault().unregister(watcher);
        assertEquals(PHONE, SpUtil.getString(home, ContentUtil.PHONE_NUMBER));
        // The token the server issues and the app saves is 32 characters long.
        assertEquals(32, SpUtil.getString(home, ContentUtil.TOKEN_VALUE).length());
    }

    /**
     * Collects EventBus messages during the login test; the |= keeps loggedIn true once
     * LOGIN_SUCCESS arrives, whatever messages come after it.
     */
    public static class LoginWatcher {
        boolean loggedIn;

        @de.greenrobot.event.Subscribe
        public void onEvent(MessageEvent event) {
            loggedIn |= "LOGIN_SUCCESS".equals(event.message);
        }
    }

    @Test
    public void consultationPayMakesAnOrderAndStaysUnpaid() throws Exception {
        logIn();
        HBMainActivity home = launch();
        // EventBus keeps a sticky post and also hands it to subscribers that register later. This
        // cell-click message opens the amount dialog.
        EventBus.getDefault().postSticky(new MessageEvent("HBZuoPingJiCellClick92"));
        HomePay1Dialog amount = shown(HomePay1Dialog.class);
        assertNotNull(amount);
        amount.findViewById(R.id.homepay1ok).performClick();
        HomePay2Dialog payWay = shown(HomePay2Dialog.class);
        // Confirming the amount opens the payment-way dialog, which shows 200.
        assertEquals("200", ((TextView) payWay.findViewById(R.id.homepay2text)).getText().toString());
        payWay.findViewById(R.id.homepay2ok).performClick();
        // Confirming payment sends an order request with the user as zx_user. The failure toast
        // then follows, so the order exists but is not paid.
        assertTrue(StandIn.waitFor(() -> StandIn.get("requests?path=/apipay/appgetzixunorder").contains("\"zx_user\":\"" + PHONE)));
        assertTrue(StandIn.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
    }
}
