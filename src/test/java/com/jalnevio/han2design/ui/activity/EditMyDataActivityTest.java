/*
 * Robolectric tests of the profile editing screen, each logging a phone in with StandIn before
 * launching EditMyDataActivity. City and category come from CityDataActivity: pick launches it
 * with the intent the profile screen queued, clicks rows and feeds the picker's result back. The
 * avatar tests reach the private PopupWindow field menuWindow by reflection. They then drive the
 * album, camera and crop steps by answering each queued start-for-result intent in turn. Saved
 * data is checked in the request bodies StandIn recorded and by relaunching the screen.
 * MediaProvider answers the MediaStore call that the camera path makes.
 */
package com.jalnevio.han2design.ui.activity;

import static com.jalnevio.han2design.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.Screens;
import com.jalnevio.han2design.StandIn;
import com.jalnevio.han2design.ui.fragment.FragmentHost;
import com.jalnevio.han2design.ui.fragment.me_fragment.MyFragment;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EditMyDataActivityTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /** Opens the picker that the profile screen asked for, taps the rows and hands its result back. */
    static void pick(EditMyDataActivity profile, int requestCode, int... rows) {
        // getNextStartedActivityForResult takes the oldest unanswered start, so pick must follow
        // the tap that opened a picker, once per tap and in the same order.
        Intent asked = shadowOf(profile).getNextStartedActivityForResult().intent;
        CityDataActivity picker = Screens.launch(CityDataActivity.class, asked);
        ListView list = (ListView) picker.findViewById(R.id.city_listview);
        for (int row : rows) {
            // performItemClick needs a row view; building a fresh one from the adapter lets rows
            // off screen be clicked. Rows are clicked in the given order, e.g. 0 then 2 gives 北京,
            // then 朝阳区.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        }
        // The picker must have finished itself after the last row; its result code and intent are
        // then delivered to the profile as if the system returned them.
        assertTrue(picker.isFinishing());
        shadowOf(profile).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void profileIsSavedAndReadBack() throws Exception {
        // a new user each run, as the stand-in keeps the saved profile
        String phone = "1391" + String.valueOf(System.currentTimeMillis()).substring(6);
        StandIn.logIn(phone);
        final EditMyDataActivity profile = Screens.launch(EditMyDataActivity.class);
        final TextView city = (TextView) profile.findViewById(R.id.editdata_cityname);
        // The phone is shown masked as its first three digits, four stars, then the digits from
        // index 7, e.g. 13910012345 shows as 139****2345.
        assertTrue(StandIn.waitFor(() -> ("139****" + phone.substring(7)).equals(((TextView) profile.findViewById(R.id.editmydata_phone)).getText().toString())));
        // no city stored and no location here: the default city
        assertTrue(StandIn.waitFor(() -> "上海".equals(city.getText().toString())));

        ((EditText) profile.findViewById(R.id.data_username)).setText("周女士");
        // Choosing this radio button is what the later request is expected to carry as
        // cku_userGender 2.
        tap(profile.findViewById(R.id.rb_editmydata_wnmen));
        tap(profile.findViewById(R.id.editdata_city_layout));
        pick(profile, 3, 0, 2);                       // 北京 -> 朝阳区
        assertEquals("朝阳区", city.getText().toString());
        tap(profile.findViewById(R.id.editdata_type_layout));
        // Row 7 is 办公室, and the saved request is expected to carry ckd_id 8 for it.
        pick(profile, 4, 7);                          // 办公室
        assertEquals("办公室", ((TextView) profile.findViewById(R.id.editdata_typename)).getText().toString());
        ((EditText) profile.findViewById(R.id.editdata_storenameorbrand)).setText("");
        tap(profile.findViewById(R.id.editdata_save));
        // Saving goes over the network, so the test waits for the screen to finish instead of
        // asserting it at once.
        assertTrue(StandIn.waitFor(profile::isFinishing));
        // The recorded bodies carry each field as a JSON "name":"value" pair, so plain contains
        // checks are enough.
        String sent = StandIn.get("requests?path=/app/updateAppUserInfo.do");
        assertTrue(sent, sent.contains("\"cm_Name\":\"周女士\"") && sent.contains("\"cku_city\":\"朝阳区\"")
                && sent.contains("\"ckd_id\":\"8\"") && sent.contains("\"cku_userGender\":\"2\""));
        // a blank field is left out, not sent empty
        assertFalse(sent, sent.contains("cku_shops_name"));

        // A fresh screen reads the profile back from StandIn, which shows the save outlived the
        // finished screen.
        final EditMyDataActivity again = Screens.launch(EditMyDataActivity.class);
        assertTrue(StandIn.waitFor(() -> "周女士".equals(((EditText) again.findViewById(R.id.data_username)).getText().toString())));
        assertEquals("朝阳区", ((TextView) again.findViewById(R.id.editdata_cityname)).getText().toString());
        assertEquals("办公室", ((TextView) again.findViewById(R.id.editdata_typename)).getText().toString());
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.rb_editmydata_wnmen)).isChecked());
        // the me page reads the name back too
        TextView me = (TextView) FragmentHost.host(new MyFragment()).findViewById(R.id.myfragment_logintext);
        assertTrue(StandIn.waitFor(() -> "周女士".equals(me.getText().toString())));
    }

    @Test
    public void avatarFromTheAlbumIsCroppedAndUploaded() throws Exception {
        // This test runs with storage mounted; the cancel test below unmounts it and still expects
        // the upload to work.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String token = StandIn.logIn("13900110006");
        EditMyDataActivity profile = Screens.launch(EditMyDataActivity.class);
        tap(profile.findViewById(R.id.mydata_pic));
        // menuWindow is private, so ReflectionHelpers reads it; renaming that field breaks these
        // tests.
        PopupWindow picker = ReflectionHelpers.getField(profile, "menuWindow");
        assertTrue(picker.isShowing());

        // a cancelled album pick crops nothing
        tap(picker.getContentView().findViewById(R.id.pickPhotoBtn));
        assertFalse(picker.isShowing());
        Intent album = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // A cancelled album result must not start the crop; assertNull shows that no
        // start-for-result is queued afterwards.
        shadowOf(profile).receiveResult(album, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(profile).getNextStartedActivityForResult());

        tap(profile.findViewById(R.id.mydata_pic));
        // The window is read again after the new tap in case the tap built a new PopupWindow.
        picker = ReflectionHelpers.getField(profile, "menuWindow");
        tap(picker.getContentView().findViewById(R.id.pickPhotoBtn));
        album = shadowOf(profile).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The album answer carries the chosen picture's content URI as data, and the crop intent
        // is expected to reuse that URI unchanged.
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());

        Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xff3366cc);
        // The cropper answers with the bitmap in the "data" extra, which the screen is expected to
        // upload.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // Success is seen only through the toast, and ShadowToast keeps the latest one, so a later
        // toast would hide it.
        assertTrue(StandIn.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        String sent = StandIn.get("requests?path=/app/uploadFilePic.do");
        // the stand-in found the picture in the multipart body (else it answers 400)
        assertTrue(sent, sent.contains(token) && sent.contains("\"status\":\"200\""));
    }

    @Test
    public void cancelLeavesUnsavedAndTheAvatarUploadsWithoutStorage() throws Exception {
        // With storage unmounted, the upload is still expected to succeed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        String token = StandIn.logIn("1392" + String.valueOf(System.currentTimeMillis()).substring(6));
        EditMyDataActivity cancelled = Screens.launch(EditMyDataActivity.class);
        ((EditText) cancelled.findViewById(R.id.data_username)).setText("不保存");
        // Cancel must finish the screen without sending anything; the last assertion checks that
        // no updateAppUserInfo.do request carries this token.
        tap(cancelled.findViewById(R.id.editdata_cancel));
        assertTrue(cancelled.isFinishing());
        // closeAll destroys the cancelled screen, after which it must no longer be registered on
        // the default EventBus.
        Screens.closeAll();
        assertFalse(EventBus.getDefault().isRegistered(cancelled));

        EditMyDataActivity profile = Screens.launch(EditMyDataActivity.class);
        tap(profile.findViewById(R.id.mydata_pic));
        PopupWindow picker = ReflectionHelpers.getField(profile, "menuWindow");
        tap(picker.getContentView().findViewById(R.id.pickPhotoBtn));
        Intent album = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertTrue(StandIn.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(StandIn.get("requests?path=/app/uploadFilePic.do").contains(token));
        assertFalse(StandIn.get("requests?path=/app/updateAppUserInfo.do").contains(token));
    }

    /** The device's media provider, which gives a file that the camera writes a content: URI. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // MediaStore.scanFile names the file in arg
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + new File(arg).getName()));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The query and write methods return null or 0, so anything beyond call gets no data
            // from this provider.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void avatarFromTheCameraGoesToTheCropper() throws Exception {
        // Registering MediaProvider under MediaStore.AUTHORITY routes the screen's MediaStore
        // calls to it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        StandIn.logIn("13900110007");
        EditMyDataActivity profile = Screens.launch(EditMyDataActivity.class);
        tap(profile.findViewById(R.id.mydata_pic));
        PopupWindow picker = ReflectionHelpers.getField(profile, "menuWindow");
        tap(picker.getContentView().findViewById(R.id.takePhotoBtn));
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told to write to the content URI that MediaProvider built for
        // avatarImage.jpg.
        assertEquals("content://media/external/file/avatarImage.jpg", camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop gets the file's path in external storage, not the content URI the camera was
        // given.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "avatarImage.jpg").getPath(), crop.getData().getPath());
    }
}
