/*
 * Lets the user rate a stylist with three star bars, write a comment and attach photos, then posts
 * everything as one multipart request. onCreate registers for EventBus, binds the clicks, looks up
 * the views, hooks the listeners and reads the token. The star listeners keep count fields that
 * publishPhotoData reads when publish_comment is clicked. Picked photos come back through
 * onActivityResult into the picker view, and each is re-encoded into a file on storage before
 * upload; with no photos, one empty placeholder file is sent instead. A reply closes the screen,
 * and a failure shows a toast.
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.gloab.XiManApp;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.PermissionsUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.ThreadUtils;
import com.jalnevio.han2design.utils.ToastUtil;
import com.jalnevio.han2design.view.RatingBar;
import com.jalnevio.han2design.widget.MultiPickResultView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 评价造型师
 */
public class EvaluateStylistActivity extends BaseActivity {
    private final static String TAG = "EvaluateStylistActivity";
    private TextView mTvCurrentNumber;
    private TextView mTVpublishText;
    /** 照片的显示*/
    private MultiPickResultView mMultiPickResultView;
    /** 前一个界面传递过来的id*/
    private String mId;
    private ImageView mEvaluatPrepage;
    /** 输入的信息*/
    private EditText mEtInputText;
    /**
     * Each bar's listener writes its own count field, and the three counts are read only when
     * publishing.
     */
    private RatingBar mRbTimeFinish, mEvaluateRbMajor, mEvaluateRbAdmire;
    private TextView mPublishComment;
    /**
     * Read once in initdata and sent as the Authorization header of either upload.
     */
    private String mToken;
    /** 评价上传的地址*/
    private String imgUrl = ContentUtil.BASE_URL + "saveEvaluationInfo.do";
    /** 输入文本*/
    private String mInputText;
    /** 各项评分的星星数量*/
    private int mTimestarNum =5,mMajorstarNum = 5,mAdmirestarNum = 5,num;
    private String mExtensionName;
    /**
     * Filled from the picker on each publish click, and its size picks which upload branch runs.
     */
    private List<String> mPhotoPaths;
    private File mFile;
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so TEXT_GONE and TEXT_VISIBLE events
        // reach onEventMainThread only while the screen exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_evaluate_stylist);
        PermissionsUtil.checkAndRequestPermissions(this);
        // Wires both clicks through the generated ViewBinder; initdata must run before setData,
        // because setData adds a watcher to mEtInputText, which initdata looks up.
        ButterKnife.bind(this);
        initdata();
        setData();
    }
    /** 接收数据的方法*/
    private void setData() {
        // The id of the item being rated, sent as cku_id; if the intent lacks the extra,
        // getStringExtra gives null.
        mId = getIntent().getStringExtra("id");
        mEtInputText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.temp = s;
            }
            @Override
            public void afterTextChanged(Editable s) {
                // onTextChanged runs before afterTextChanged for each edit, so temp holds the
                // current text; the counter shows its length and a backslash, e.g. 12 typed
                // characters show 12\.
                mTvCurrentNumber.setText(this.temp.length() + "\\");
            }
        });
    }

    private void initdata() {
        mTVpublishText = (TextView) findViewById(R.id.tv_publish_pic);
        mMultiPickResultView = (MultiPickResultView) findViewById(R.id.evaluate_recycler_view);
        mMultiPickResultView.init(this, 1, null);
        mEtInputText = (EditText) findViewById(R.id.et_input_text);
        mTvCurrentNumber = (TextView) findViewById(R.id.tv_current_number);
        // Starts the counter at zero in the same format the watcher writes later.
        mTvCurrentNumber.setText("0\\");
        mRbTimeFinish = (RatingBar) findViewById(R.id.rb_time_finish);
        mEvaluateRbMajor = (RatingBar) findViewById(R.id.evaluate_rb_major);
        mEvaluateRbAdmire = (RatingBar) findViewById(R.id.evaluate_rb_admire);
        mPublishComment = (TextView) findViewById(R.id.publish_comment);
        mEvaluatPrepage = (ImageView) findViewById(R.id.evaluate_iv_prepage);
       /** 设置回调方法*/
        mRbTimeFinish.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // The cast drops any fraction, so a rating of 3.5 is stored as 3; the other two
                // bars do the same.
                mTimestarNum = (int) ratingCount;
            }
        });
        mEvaluateRbMajor.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                mMajorstarNum = (int) ratingCount;
            }
        });
        mEvaluateRbAdmire.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override public void onRatingChange(float ratingCount) {
                mAdmirestarNum = (int) ratingCount;
            }
        });

        mToken = SpUtil.getString(getApplication(), ContentUtil.TOKEN_VALUE);
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Any other message is ignored; only the visibility of the publish_pic text changes.
        switch (event.message) {
            case "TEXT_GONE":
                mTVpublishText.setVisibility(View.GONE);
                break;
            case "TEXT_VISIBLE":
                mTVpublishText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on so photos chosen in the picking screen appear in the picker view,
        // which getPhotos later reads.
        mMultiPickResultView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.evaluate_iv_prepage, R.id.publish_comment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.evaluate_iv_prepage:
                // Goes through onBackPressed, which here only calls the base behaviour.
                onBackPressed();
                break;
            case R.id.publish_comment:
             /** 调用数据上传的方法*/
                mPhotoPaths = mMultiPickResultView.getPhotos();
                mInputText = mEtInputText.getText().toString();
                // TextUtils.isEmpty is true only for null or zero length, so a comment of only
                // spaces still passes and is sent.
                if (TextUtils.isEmpty(mInputText)) {
                    ToastUtil.showToast(getString(R.string.Pleaseentercomment));
                } else {
                    publishPhotoData();
                }
        }
    }
   /** 进行数据上传的一个方法*/
    private void publishPhotoData() {

        /**
         * 判断记录显示的图片数量，然后然后进行判断
         */
        if (mPhotoPaths.size() == 0) {
            // With no photos, the request still carries one file part, an empty img.png
            // placeholder under the key files.
            Map<String, File> files = new HashMap<>();
            /** 无图片时上传一个空文件*/
            String filePath = getSDPath() + "/displayclouds1/";
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
            // An existing img.png is reused as it is; otherwise createNewFile makes a zero-length
            // file.
            File file2 = new File(filePath + "img.png");
            if (!file2.exists()) {
                try {
                    file2.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            files.put("files", file2);
            Map<String, String> headers = new HashMap<>();
            // Same headers and params as the photo branch; only the files map differs.
            headers.put("Authorization", mToken);
            headers.put("suffix", "png");
            Map<String, String> params = new HashMap<>();
            /** 输入的信息*/
            params.put("cke_comments", "" + mInputText);
            params.put("cke_isFinishTime", "" + mTimestarNum);
            params.put("cke_isProfessionalleve", "" + mMajorstarNum);
            params.put("cke_isadmirable", "" + mAdmirestarNum);
            params.put("cku_id", mId);
            OkHttpUtils
                    .post()
                    .url(imgUrl)
                    .tag(this)
                    .headers(headers)
                    .params(params)
                    .files("files", files)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The body is parsed, but the JSON is never inspected, so any reply
                            // that parses counts as success; a body that is not valid JSON makes
                            // the constructor throw JSONException before the thank-you is posted.
                            String json = response.body().string();
                            JSONObject jsonObject = new JSONObject(json);
                            // The toast and finish are posted to the main thread through
                            // ThreadUtils rather than run inside this callback.
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast("感谢您的评价");
                                    finish();
                                }
                            });
                            return null;
                        }
                        @Override
                        public void onError(Call call, final Exception e, final int id) {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast("请检查网络连接");
                                }
                            });
                            Log.e("TAG", e.toString());
                        }
                        @Override
                        public void onResponse(Object response, int id) {
                        }
                    });

        } else {
            /** 设置集合装的对象*/
            Map<String, File> files = new HashMap<>();

            // i counts every path, not only decoded ones, so it also numbers the copy files that
            // getFile writes.
            for (int i = 0; i < mPhotoPaths.size(); i++) {
                /** 通过循环传值，有几张图片循环几次*/
                Bitmap bitmap = BitmapFactory.decodeFile(mPhotoPaths.get(i));
                if (bitmap == null) {
                    continue;
                }
                /** 创建file文件并放到集合里面*/
                try {
                    // Keys run files0, files1 and so on. A photo that can't be decoded, or whose
                    // copy throws IOException, is left out, and the others still upload.
                    files.put("files" + i, getFile(bitmap, i));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", mToken);
            headers.put("suffix", "png");
            Map<String, String> params = new HashMap<>();

            /** 输入的信息*/
            params.put("cke_comments", "" + mInputText);
            params.put("cke_isFinishTime", "" + mTimestarNum);
            params.put("cke_isProfessionalleve", "" + mMajorstarNum);
            params.put("cke_isadmirable", "" + mAdmirestarNum);
            params.put("cku_id", mId);
            OkHttpUtils
                    .post()
                    .url(imgUrl)
                    .tag(this)
                    .headers(headers)
                    .params(params)
                    .files("files", files)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Unlike the placeholder branch, the body is never read here; reaching
                            // this callback alone closes the screen.
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast("感谢您的评价");
                                    finish();
                                }
                            });
                            return null;
                        }
                        @Override
                        public void onError(Call call, final Exception e, final int id) {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast("请检查网络连接");
                                }
                            });
                            Log.e("TAG", e.toString());
                        }
                        @Override
                        public void onResponse(Object response, int id) {
                        }
                    });
        }
    }

    /** 返回按钮*/
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Writes the bitmap into the displaycloud folder, named by index followed by img.png, e.g.
     * index 2 gives 2img.png; FileOutputStream truncates any earlier file with that name, so each
     * publish overwrites the previous copies.
     */
    public static File getFile(Bitmap bitmap, int index) throws IOException {
        String path = getSDPath() + "/displaycloud/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        File file2 = new File(path + index + "img.png");
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file2));
        //压缩输出到 bos：压缩格式：Bitmap.CompressFormat.JPEG   压缩质量:50
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        // Flush and close complete the write before the File is returned for upload.
        bos.flush();
        bos.close();
        return file2;
    }
    /** 获取sd卡的方法*/

    public static String getSDPath() {
        // Without mounted storage the app's own cache folder holds the copies to upload.
        File sdDir = XiManApp.context.getCacheDir();
        // Only the MEDIA_MOUNTED state counts; any other state, such as read-only, keeps the cache
        // folder.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if(sdCardExist)
        {
            sdDir = Environment.getExternalStorageDirectory();//获取跟目录
        }
        // The path comes back without a trailing slash, which is why callers append /displaycloud/
        // and /displayclouds1/.
        return sdDir.toString();
    }
}
