package com.jalnevio.han2design.ui.fragment.me_fragment;

import static com.jalnevio.han2design.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.ui.activity.EditMyDataActivity;
import com.jalnevio.han2design.ui.activity.MainActivity;
import com.jalnevio.han2design.ui.activity.ObtainOfferActivity;
import com.jalnevio.han2design.ui.activity.SettingActivity;
import com.jalnevio.han2design.ui.activity.TelephoneActivity;
import com.jalnevio.han2design.ui.fragment.FragmentHost;
import com.jalnevio.han2design.view.ShareDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void showsTheUserAndItsEntriesAndLogsOut() throws Exception {
        StandIn.logIn("13900110012");
        // hosted by the older home, whose layout has the guide overlay the first tap shows
        MainActivity host = Screens.launch(MainActivity.class);
        MyFragment me = new MyFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, me).commitNow();
        TextView label = (TextView) me.getView().findViewById(R.id.myfragment_logintext);
        assertTrue(StandIn.waitFor(() -> "139****0012".equals(label.getText().toString())));

        tap(me.getView().findViewById(R.id.myfragment_editname));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, host.findViewById(R.id.editmydata_layout).getVisibility());
        tap(me.getView().findViewById(R.id.myfragment_editname));
        assertEquals(EditMyDataActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tap(me.getView().findViewById(R.id.myfragment_order_layout));
        assertEquals(ObtainOfferActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tap(me.getView().findViewById(R.id.myfragment_setting));
        assertEquals(SettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tap(me.getView().findViewById(R.id.myfragment_setting_layout));
        assertEquals("示例工作室", ((ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertTrue(StandIn.waitFor(() -> "已复制".equals(ShadowToast.getTextOfLatestToast())));
        tap(me.getView().findViewById(R.id.myfragment_share_layout));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        EventBus.getDefault().post(new MessageEvent("LOGIN_OUT"));
        assertEquals("请登录/注册", label.getText().toString());
    }

    @Test
    public void withoutLoginTheEntriesAskForIt() throws Exception {
        FragmentActivity host = FragmentHost.host(new MyFragment());
        TextView label = (TextView) host.findViewById(R.id.myfragment_logintext);
        assertEquals("请登录/注册", label.getText().toString());
        tap(host.findViewById(R.id.myfragment_logintext));
        assertEquals(TelephoneActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
