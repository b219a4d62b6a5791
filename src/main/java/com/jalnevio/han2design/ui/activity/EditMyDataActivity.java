/*
 * Shows and edits the signed-in user's profile. onCreate binds the views and starts getData, which
 * fetches the profile on a worker thread and fills the form on the UI thread. Taps go through
 * onClick: both save ids run upData, which posts the filled-in fields with the stored token; the
 * city and type rows open CityDataActivity for a result; the avatar opens a photo popup. The
 * avatar path chains activity results: camera or gallery, then a 100×100 crop, then setPicToView
 * and uploadUserPhoto. The screen closes after a successful save, on cancel, or when a
 * LOGIN_SUCCESS event arrives over EventBus.
 */
package com.jalnevio.han2design.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.bean.UserBean;
import com.jalnevio.han2design.bean.UserEntity;
import com.jalnevio.han2design.cachemanager.LoadData;
import com.jalnevio.han2design.gloab.XiManApp;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.FileUtil;
import com.jalnevio.han2design.utils.LocationUtils;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.ThreadUtils;
import com.jalnevio.han2design.utils.ToastUtil;
import com.jalnevio.han2design.utils.TypenName;
import com.jalnevio.han2design.utils.Utils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.jalnevio.han2design.view.SelectPicPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 填写资料
 */
public class EditMyDataActivity extends BaseActivity {
    /**
     * These fields are package-visible because EditMyDataActivity$$ViewBinder assigns them
     * directly by id and nulls them on unbind.
     */
    @Bind(R.id.editmydata_phone)
    TextView editmydataPhone;
    @Bind(R.id.editdata_spinner_month)
    EditText editdataSpinnerMonth;
    @Bind(R.id.editdata_layout_save)
    LinearLayout editdataLayoutSave;
    @Bind(R.id.mydata_pic)
    CircleImageView mydataPic;
    @Bind(R.id.data_username)
    EditText dataUsername;
    @Bind(R.id.rb_editmydata_wnmen)
    RadioButton rbEditmydataWnmen;
    @Bind(R.id.rb_editmydata_men)
    RadioButton rbEditmydataMen;
    @Bind(R.id.rg_editmydata_sex)
    RadioGroup rgEditmydataSex;
    @Bind(R.id.editdata_cityname)
    TextView editdataCityname;
    @Bind(R.id.editdata_city_layout)
    LinearLayout editdataCityLayout;
    @Bind(R.id.editdata_typename)
    TextView editdataTypename;
    @Bind(R.id.editdata_type_layout)
    LinearLayout editdataTypeLayout;
    @Bind(R.id.editdata_areas)
    EditText editdataAreas;
    @Bind(R.id.editdata_arearigt)
    TextView editdataArearigt;
    @Bind(R.id.editdata_storename)
    TextView editdataStorename;
    @Bind(R.id.editdata_storenameorbrand)
    EditText editdataStorenameorbrand;
    @Bind(R.id.editdata_openabusiness)
    TextView editdataOpenabusiness;
    /**
     * pd guards the avatar upload and uppd guards the profile upload; each is shown before its
     * request and dismissed in that request's parse or error callback.
     */
    protected ProgressDialog pd;
    protected ProgressDialog uppd;
    /**
     * Both endpoints are fixed at construction from ContentUtil.BASE_URL and receive the token as
     * an Authorization header.
     */
    private final String mDAtaUrl = ContentUtil.BASE_URL + "updateAppUserInfo.do";//上传个人资料
    private String imgUrl = ContentUtil.BASE_URL + "uploadFilePic.do";//上传图片 path
    private UserEntity userEntity;
    /**
     * Request codes are matched in onActivityResult, so each must stay distinct; codes 3 and 4 are
     * also expected back as result codes from CityDataActivity.
     */
    private static final int REQUESTCODE_PICK = 0;      // 相册选图标记
    private static final int REQUESTCODE_TAKE = 1;      // 相机拍照标记
    private static final int REQUESTCODE_CUTTING = 2;   // 图片裁切标记
    private static final int REQUESTCODE_CITY = 3;      // 城市标记
    private static final int REQUESTCODE_MPROGRAM = 4;      // 项目标记
    /**
     * The camera writes to this name in external storage, and the REQUESTCODE_TAKE branch reads
     * the same path back, so both places must use one name.
     */
    private static final String IMAGE_FILE_NAME = "avatarImage.jpg"; // 头像名称
    private Drawable mDrawable;
    private String mProgram;
    private String mCity;
    private String mProvince;
    private InputMethodManager mInputMethodManager;
    private Map<String, String> mUserMap;
    private Map<String, String> myDataMap;
    private String mToken;
    private String mUserUrl;
    private UserBean mUserBean;
    private Bitmap mPhoto;
    private String mUrlpath;
    /**
     * The submitted form values are copied into these static fields on every upData call,
     * overwriting the previous submit.
     */
    private static int myType;
    private static String userName;
    private static String myCity;
    private static String myShopArea;
    private static String myShopName;
    private static String mySpinnerMonth;
    private SelectPicPopupWindow menuWindow; // 自定义的头像编辑弹出框
    /**
     * Sex code sent as cku_userGender: 1 for the men button, 2 for the wnmen button; it stays 1 if
     * neither listener case fires.
     */
    private int sex = 1; //选择性别

    /**
     * EventBus registration here is paired with unregister in onDestroy; ButterKnife.bind must run
     * after setContentView so the ids resolve.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_edit_my_data);
        ButterKnife.bind(this);
        //注册Eventbus
        EventBus.getDefault().register(this);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //默认不弹键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The saved token is read once and reused as the Authorization value for the profile fetch
        // and for both uploads.
        mToken = SpUtil.getString(this, ContentUtil.TOKEN_VALUE);
        // The listener keeps sex in step with the radio group, including checks made in code by
        // getData.
        rgEditmydataSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_editmydata_men:
                        sex = 1;
                        break;
                    case R.id.rb_editmydata_wnmen:
                        sex = 2;
                        break;
                }
            }
        });
        getData();
    }
    /**
     * Fetches the profile on a new thread because LoadData.postBeanData is called synchronously
     * there, then posts all widget updates to the UI thread; a null result leaves the form
     * untouched.
     */
    private void getData() {
        mUserMap = new HashMap<>();
        mUserMap.put("Authorization", mToken);
        mUserUrl = ContentUtil.BASE_URL + "getUserAppInfo.do";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The token goes both into the header map and as a separate argument to
                // postBeanData.
                userEntity = LoadData.getInstance().postBeanData(mUserUrl, UserEntity.class, mUserMap, mToken);
                if (userEntity != null) {
                    userEntity.getObj();
                    Utils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // The regex masks the middle four digits of any eleven-digit run, e.g.
                            // 12345678901 becomes 123****8901; other shapes are shown unchanged.
                            final UserEntity.ObjBean objBean = userEntity.getObj();
                            //编辑资料界面
                            editmydataPhone.setText(objBean.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                            // The avatar image is loaded only when a URL is present, and a failed
                            // load shows the default mipmap.
                            if (!TextUtils.isEmpty(objBean.getFile_url())) {
                                //用户头像
                                Glide.with(EditMyDataActivity.this).load(objBean.getFile_url()).error(R.mipmap.myfragment_deflut).into(mydataPic);
                            }
                            //用户性别
                            if (objBean.getCku_userGender() == 1) {
                                // check() fires the listener in onCreate, so sex becomes 1 when
                                // the gender is 1 and 2 for any other value, including 0.
                                rgEditmydataSex.check(R.id.rb_editmydata_men);

                            } else {
                                rgEditmydataSex.check(R.id.rb_editmydata_wnmen);
                            }
                            //用户姓名
                            dataUsername.setText(objBean.getCm_Name());
                            //用户所在城市
                            if (TextUtils.isEmpty(objBean.getCku_city())) {
                                // With no city in the profile, the city comes from LocationUtils;
                                // an empty location string falls back to the
                                // R.string.city_shanghai text.
                                LocationUtils.loadLocation(EditMyDataActivity.this, new LocationUtils.Callback() {
                                    @Override
                                    public void callback(Object location) {
                                        if(TextUtils.isEmpty(location.toString())){
                                            editdataCityname.setText(R.string.city_shanghai);
                                        }else {
                                            editdataCityname.setText(location.toString());
                                        }
                                    }
                                });
                            } else {
                                editdataCityname.setText(objBean.getCku_city());
                            }
                            //用户经营项目
                            editdataTypename.setText(objBean.getDic_Name());
                            //用户店面面积
                            editdataAreas.setText(String.valueOf(objBean.getCkqp_acreage()));
                            //用户品牌名称
                            editdataStorenameorbrand.setText(objBean.getCku_shops_name());
                            //用户开业月份
                            editdataSpinnerMonth.setText(objBean.getCku_open_months());
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * Any MessageEvent whose message is LOGIN_SUCCESS closes this screen; other messages are
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        if (event.message.equals("LOGIN_SUCCESS")) {
            finish();
        }
    }

    @OnClick({R.id.editdata_layout_save, R.id.mydata_pic, R.id.editdata_city_layout, R.id.editdata_type_layout, R.id.editdata_cancel, R.id.editdata_save})
    public void onClick(View view) {
        // Both save ids submit the form through upData(); cancel leaves without saving.
        switch (view.getId()) {
            case R.id.editdata_cancel:
                finish();
                break;
            case R.id.editdata_layout_save:
            case R.id.editdata_save:
                upData();
                break;
            case R.id.mydata_pic:
                menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
                menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.editdata_city_layout:
                showCity();
                break;
            case R.id.editdata_type_layout:
                showProgram();
                break;
        }
    }

    /**
     * Reads the form, builds the parameter map and posts it with the token; success closes the
     * screen, while failure only logs or toasts and keeps the entered values on screen.
     */
    public void upData() {
        uppd = ProgressDialog.show(this, null, "正在上传资料，请稍候...");
        userName = dataUsername.getText().toString();
        myCity = editdataCityname.getText().toString();
        // TypenName maps the shown project name back to its numeric key; a result of 0 means no
        // key was sent, so ckd_id is left out below.
        myType = TypenName.getKeyByValue(editdataTypename.getText().toString());
        myShopArea = editdataAreas.getText().toString();
        myShopName = editdataStorenameorbrand.getText().toString();
        mySpinnerMonth = editdataSpinnerMonth.getText().toString();
        // Fresh maps are built on each submit, so no parameter from an earlier submit is carried
        // over.
        myDataMap = new HashMap<>();
        Map<String, String> headerMap = new HashMap<>();
        myDataMap.clear();
        headerMap.clear();
        // Gender is always sent; the other fields are added only when non-empty, e.g. an empty
        // area box means ckqp_acreage is absent from the request.
        myDataMap.put("cku_userGender", String.valueOf(sex));
        if (!TextUtils.isEmpty(userName)) {
            myDataMap.put("cm_Name", userName);
        }
        if (!TextUtils.isEmpty(myCity)) {
            myDataMap.put("cku_city", myCity);
        }
        if (myType != 0) {
            myDataMap.put("ckd_id", myType + "");
        }
        if (!TextUtils.isEmpty(myShopArea)) {
            myDataMap.put("ckqp_acreage", myShopArea);
        }
        if (!TextUtils.isEmpty(myShopName)) {
            myDataMap.put("cku_shops_name", myShopName);
        }
        if (!TextUtils.isEmpty(mySpinnerMonth)) {
            myDataMap.put("cku_open_months", mySpinnerMonth);
        }

        headerMap.put("Authorization",mToken);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(mDAtaUrl);
        // All handling happens in parseNetworkResponse; it returns null, so onResponse has nothing
        // to act on.
        postFormBuilder.headers(headerMap).params(myDataMap).build().execute(new com.zhy.http.okhttp.callback.Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                uppd.dismiss();
                String str = response.body().string();
                final JSONObject jsonObject = new JSONObject(str);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The status is read as a string, and only "200" counts as success and
                        // closes the screen; any other status is logged.
                        String status = (String) jsonObject.opt("status");
                        if (status.equals("200")) {
                            finish();
                        } else {
                            Log.e("TAG", status);
                        }
                    }
                });

                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                uppd.dismiss();
                ToastUtil.showToast("上传失败，请检查网络");
            }

            @Override
            public void onResponse(Object response, int id) {
            }
        });

    }

    /**
     * CityDataActivity is reused for both lists; the "data" extra, "type" here and "city" in
     * showCity, selects which list it shows.
     */
    private void showProgram() {
        Intent intent = new Intent(this, CityDataActivity.class);
        intent.putExtra("data", "type");
        startActivityForResult(intent, REQUESTCODE_MPROGRAM);
        overridePendingTransition(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out);
    }

    private void showCity() {
        Intent intent = new Intent(EditMyDataActivity.this, CityDataActivity.class);
        intent.putExtra("data", "city");
        startActivityForResult(intent, REQUESTCODE_CITY);
        overridePendingTransition(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out);
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // The popup is dismissed first, and each button starts its own request so onActivityResult
        // knows which path to follow.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.takePhotoBtn:// 拍照
                    // The camera is told to write its full-size image to the shared
                    // IMAGE_FILE_NAME file, which is why the REQUESTCODE_TAKE result reads from
                    // disk instead of from the returned intent.
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 存储照片文件
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                    startActivityForResult(intentFromCapture, REQUESTCODE_TAKE);
                    break;
                case R.id.pickPhotoBtn:// 相册选择图片
                    Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                    intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intentFromGallery, REQUESTCODE_PICK);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The requestCode picks the branch; the pick, take and crop branches do not check
        // resultCode.
        switch (requestCode) {
            case REQUESTCODE_MPROGRAM:
                // Only a result code equal to 4 is accepted, so the picker must finish with that
                // exact code; RESULT_OK (-1) would be ignored.
                if (resultCode == REQUESTCODE_MPROGRAM) {
                    mProgram = data.getStringExtra("program");
                    editdataTypename.setText(mProgram);
                }
                break;
            case REQUESTCODE_CITY:
                if (resultCode == REQUESTCODE_CITY) {
                    mProvince = data.getStringExtra("province");
                    mCity = data.getStringExtra("city");
                    // A missing city extra means only a province was chosen, so the province name
                    // fills the city field.
                    if (mCity == null) {
                        editdataCityname.setText(mProvince);
                    } else {
                        editdataCityname.setText(mCity);
                    }
                }
                break;
            case REQUESTCODE_PICK:// 直接从相册获取
                // When the gallery returns no intent, the resulting NullPointerException is caught
                // and printed, and no crop is started.
                try {
                    startPhotoZoom(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case REQUESTCODE_TAKE:// 调用相机拍照
                // The crop runs on the file the camera wrote to, at the same path the capture
                // intent named.
                startPhotoZoom(Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), "/" + IMAGE_FILE_NAME)));
                break;
            case REQUESTCODE_CUTTING:// 取得裁剪后的图片
                // A null intent from the crop leaves the avatar unchanged.
                if (data != null) {
                    setPicToView(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the system crop activity for a square 1:1 crop scaled to 100×100 pixels.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        // return-data makes the crop hand the bitmap back in the result extras under "data", which
        // setPicToView reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Intent picdata) {
        // The cropped bitmap is saved through FileUtil, its path is stored under USER_PIC, and the
        // upload starts, with the progress dialog shown before the request.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            mPhoto = extras.getParcelable("data");
            //保存头像
            mDrawable = new BitmapDrawable(null, mPhoto);
            //保存图片
            mUrlpath = FileUtil.saveFile(this, "temphead.jpg", mPhoto);
            //保存头像地址
            SpUtil.putString(this, ContentUtil.USER_PIC, mUrlpath);
            // pd is dismissed in both the parse and error callbacks of uploadUserPhoto().
            pd = ProgressDialog.show(this, null, "正在上传图片，请稍候...");
            uploadUserPhoto();
        }
    }

    /**
     * 上传头像
     **/

    private void uploadUserPhoto() {
        // The header map and file map are built separately; the bitmap goes under the form part
        // "files" as the file keyed "file".
        Map<String, String> map = new HashMap<>();
        Map<String, File> fileMap = new HashMap<>();
        File file1;
        try {
            file1 = getFile(mPhoto);
            fileMap.put("file", file1);
            map.put("Authorization", mToken);
            map.put("suffix", "png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        PostFormBuilder builder = OkHttpUtils.post().url(imgUrl);
        builder.headers(map).files("files", fileMap).build().execute(new com.zhy.http.okhttp.callback.Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                pd.dismiss();
                String str = response.body().string();
                final JSONObject jsonObject = new JSONObject(str);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // On status "200", the obj string is taken as the new image URL and loaded
                        // into the avatar view; other statuses are only logged.
                        String status = (String) jsonObject.opt("status");
                        if (status.equals("200")) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 1;
                            String fileUrl = jsonObject.optString("obj");
                            Glide.with(EditMyDataActivity.this)
                                    .load(fileUrl)
                                    .error(R.mipmap.myfragment_deflut)
                                    .into(mydataPic);
                            ToastUtil.showToast("上传成功");
                        } else {
                            Log.e("TAG", status);
                        }
                    }
                });

                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                pd.dismiss();
                ToastUtil.showToast("上传失败，请检查网络");
            }

            @Override
            public void onResponse(Object response, int id) {
            }
        });
    }

    /**
     * Writes the bitmap to <storage root>/displaycloud/img.png as a JPEG at quality 80; the same
     * name is reused, so each call replaces the previous copy.
     */
    public static File getFile(Bitmap mPhotoBitmap) throws IOException {

        String sdRoot = getSDPath() + "/displaycloud/";
        File file = new File(sdRoot);
        // mkdir creates only the last folder, so it relies on the storage root already existing.
        if (!file.exists()) {
            file.mkdir();
        }
        String imagName = "img.png";
        File storageFile = new File(sdRoot + imagName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(storageFile));
        mPhotoBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
        return storageFile;
    }

    public static String getSDPath() {
        // Without mounted storage the app's own cache folder holds the copies to upload.
        File sdDir = XiManApp.context.getCacheDir();
        // For example, with storage mounted the path is the external storage root; otherwise it is
        // the app cache directory from XiManApp.context.
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir.toString();
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden using the username field's window token before the window goes
        // away; unregistering balances the register in onCreate.
        mInputMethodManager.hideSoftInputFromWindow(dataUsername
                .getWindowToken(), 0);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
