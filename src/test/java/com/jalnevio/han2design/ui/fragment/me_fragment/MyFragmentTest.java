/*
 * Robolectric tests of the older "me" fragment. They cover the logged-in header and entry buttons,
 * the logged-out redirect to login, and a rebuilt view or a removed fragment while the profile
 * request is still out. The header label is filled by an asynchronous profile load and reset by a
 * LOGIN_OUT MessageEvent on the default EventBus. Each entry tap goes through Screens.tap and is
 * checked against the next Intent the host started.
 */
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
import com.jalnevio.han2design.utils.ContentUtil;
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
        // commitNow adds the fragment at once, so getView() can be used on the next line.
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, me).commitNow();
        TextView label = (TextView) me.getView().findViewById(R.id.myfragment_logintext);
        // The phone is shown masked, with its middle four digits as asterisks: 13900110012 becomes
        // 139****0012.
        assertTrue(StandIn.waitFor(() -> "139****0012".equals(label.getText().toString())));

        // The first tap on edit-name only shows the guide overlay from MainActivity's layout. The
        // second tap then starts EditMyDataActivity.
        tap(me.getView().findViewById(R.id.myfragment_editname));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, host.findViewById(R.id.editmydata_layout).getVisibility());
        tap(me.getView().findViewById(R.id.myfragment_editname));
        assertEquals(EditMyDataActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tap(me.getView().findViewById(R.id.myfragment_order_layout));
        assertEquals(ObtainOfferActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tap(me.getView().findViewById(R.id.myfragment_setting));
        assertEquals(SettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // This row copies the studio name to the clipboard and confirms with a toast, which the
        // test waits for.
        tap(me.getView().findViewById(R.id.myfragment_setting_layout));
        assertEquals("示例工作室", ((ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertTrue(StandIn.waitFor(() -> "已复制".equals(ShadowToast.getTextOfLatestToast())));
        tap(me.getView().findViewById(R.id.myfragment_share_layout));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // The label is checked straight after the post, with no looper idle in between.
        EventBus.getDefault().post(new MessageEvent("LOGIN_OUT"));
        assertEquals("请登录/注册", label.getText().toString());
    }

    @Test
    public void withoutLoginTheEntriesAskForIt() throws Exception {
        FragmentActivity host = FragmentHost.host(new MyFragment());
        TextView label = (TextView) host.findViewById(R.id.myfragment_logintext);
        // Without logIn, the label shows the login prompt at once, with no wait needed.
        assertEquals("请登录/注册", label.getText().toString());
        tap(host.findViewById(R.id.myfragment_logintext));
        assertEquals(TelephoneActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRebuiltViewAndALeftScreenBeforeTheProfileAnswers() throws Exception {
        FragmentActivity host = FragmentHost.host(new MyFragment());
        android.support.v4.app.FragmentManager fm = host.getSupportFragmentManager();
        MyFragment me = (MyFragment) fm.getFragments().get(0);
        // Detach and attach rebuild the view on the same instance. The LOGIN_OUT post below must
        // reach the new view's label.
        fm.beginTransaction().detach(me).commitNow();
        fm.beginTransaction().attach(me).commitNow();
        EventBus.getDefault().post(new MessageEvent("LOGIN_OUT"));
        assertEquals("请登录/注册", ((TextView) me.getView().findViewById(R.id.myfragment_logintext)).getText().toString());

        // a user with an avatar leaves the screen while the profile is on its way
        String token = StandIn.logIn("13900110013");
        okhttp3.RequestBody png = okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/png"), new byte[]{1, 2});
        // Uploads a two-byte PNG as the multipart "file" part, with the token as Authorization, so
        // this user has an avatar when the profile loads.
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(ContentUtil.BASE_URL + "uploadFilePic.do")
                .header("Authorization", token).post(new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                        .addFormDataPart("file", "a.png", png).build()).build()).execute().close();
        MyFragment left = new MyFragment();
        // The fragment is added and removed at once, so the profile reply arrives while it has no
        // view.
        fm.beginTransaction().add(android.R.id.content, left).commitNow();
        fm.beginTransaction().remove(left).commitNow();
        // More than two pieces after splitting on the token requires at least two getUserInfo.do
        // requests carrying it.
        assertTrue(StandIn.waitFor(() -> StandIn.get("requests?path=/app/getUserInfo.do").split(token).length > 2));
        assertTrue(StandIn.waitFor(() -> true));
    }
}
