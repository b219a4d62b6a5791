/*
 * Gives every screen a shared base. onCreate initialises the share SDK and builds one
 * non-cancelable progress dialog, which showDialog and hideDialog reuse. onResume and onPause
 * report to the analytics agent. The navigation helpers turn Class arguments into Intents and
 * funnel into a single Intent method per family; the CheckLogin family opens the target only when
 * a stored token is non-empty and otherwise opens TelephoneActivity. Other helpers cover network
 * checks, the keyboard, dialing, the clipboard, alert dialogs and a device report. That report
 * sends an identifier built by getPhoneSign, which falls back to a UUID kept in preferences.
 */
package com.jalnevio.han2design.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.ui.IBaseActivity;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.ThreadUtils;
import com.jalnevio.han2design.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Base activity, centralizing
 * 1.progress dialog
 * 2.login checks
 * 3.share, toast and other common helpers
 */
public class BaseActivity extends FragmentActivity implements IBaseActivity {

    /**
     * Null until onCreate runs, so subclasses must call super.onCreate before using showDialog or
     * hideDialog.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every activity creation, before any share panel from initSdk can be shown.
        ShareSDK.initSDK(this,ContentUtil.SHARESDK_KEY);
        mProgressDialog = new ProgressDialog(this);
        // The back key cannot dismiss it, so the dialog stays up until hideDialog is called.
        mProgressDialog.setCancelable(false);
    }

    public void showDialog(String msg){
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below, so the analytics session covers only the time the
        // screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void hideDialog(){
        // hide() keeps the dialog instance, so a later showDialog can reuse it with a new message.
        mProgressDialog.hide();
    }

    /**
     * Opens a one-key share panel in which the given url becomes the shared image; the title, text
     * and link are fixed, and a custom logo button is added from a mipmap resource.
     */
    protected void initSdk(String url) {
        final OnekeyShare oks = new OnekeyShare();
        Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.share_service);

        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
            }
        };
        oks.setTitle("示例");
        oks.setText("示例科技");
        oks.setImageUrl(url);
        oks.setUrl("http://203.0.113.10:8080/fx/one.html");
        oks.setCustomerLogo(enableLogo, "发给客服", listener);
        oks.show(BaseActivity.this);
    }

    /**
     * 检查网络是否可用
     *
     * @return true-可用
     */
    public boolean isNetworkAvailable() {
        //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager cm = (ConnectivityManager) this.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as offline and shows the same hint as the
        // final fallthrough.
        if (cm == null) {
            showToast("请检查您的网络连接");
            return false;
        } else {
            //获取网络连接管理的对象
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                // Returns true at the first entry in CONNECTED state, whatever its type; for
                // example, Wi-Fi connected with mobile disconnected gives true.
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    //判断当前网络状态是否为连接状态
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        // Reached when the array is null or empty, or when no entry is connected.
        showToast("请检查您的网络连接");
        return false;
    }

    @Override
    public void startActivityLogin(Class cls) {
        startActivityLogin(new Intent(this, cls));
    }

    @Override
    public void startActivityLogin(Intent intent) {
        // A negative request code makes startActivityForResult act like startActivity, so no
        // onActivityResult callback follows. This family performs no login check.
        startActivityForResultLogin(intent, -1);
    }

    @Override
    public void startActivityForResultLogin(Class cls, int requestCode) {
        startActivityForResultLogin(new Intent(this, cls), requestCode);
    }

    @Override
    public void startActivityForResultLogin(Intent intent, int requestCode) {
        // The endpoint of all four Login overloads.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityCheckLogin(Class cls) {
        startActivityCheckLogin(new Intent(this, cls));
    }

    @Override
    public void startActivityCheckLogin(Intent intent) {
        // Forwards with -1, matching the Login family's class-and-intent forwarding.
        startActivityForResultCheckLogin(intent, -1);
    }

    @Override
    public void startActivityForResultCheckLogin(Class cls, int requestCode) {
        startActivityForResultCheckLogin(new Intent(this, cls), requestCode);
    }

    /**
     * The endpoint of all four CheckLogin overloads.
     */
    @Override
    public void startActivityForResultCheckLogin(Intent intent, int requestCode) {
        // The token is read fresh on each call, so a login saved after this activity started is
        // seen.
        String userid = SpUtil.getString(BaseActivity.this, ContentUtil.TOKEN_VALUE);

        if (!TextUtils.isEmpty(userid)) {
            // With a token the target opens through plain startActivity; without one
            // TelephoneActivity opens and the requested intent is not started.
            startActivity(intent);
        } else {
            startActivity(new Intent(this, TelephoneActivity.class));
        }
    }

    @Override
    public void showToast(String content) {
        ToastUtil.showToast(content);
    }


    /**
     * 隐藏键盘并关闭页面
     *
     * @param view
     */
    public void popAction(View view) {
        // The keyboard is hidden before finish, while the window token is still valid.
        hideKeybord();
        finish();
    }

    /**
     * True only when "status" read via getString equals "200"; Android's getString coerces a
     * number 200 to "200". A null result, a missing key or any exception gives false.
     */
    public boolean checkJsonStatus200(JSONObject result){
        try{
            if(result.getString("status").equals("200")){
                return true;

            }
        }catch (Exception e){

        }
        return false;
    }

    /**
     * 错误信息提示
     */
    public void toastMsg(String msg) {
        // Shows a long toast directly, unlike showToast, which delegates to ToastUtil.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 隐藏键盘事件
     */
    protected void hideKeybord() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The mode is set on the given activity's window, so the keyboard shows once that window
        // has focus; the focus calls come first so the edit text receives the input.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 调用拨号功能
     *
     */
    public void kefuDianhua() {

        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "13800000000"));
        startActivity(intent);
    }

    /**
     * The caller's number is appended to "tel:" as is.
     */
    public void kefuDianhua(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    public void toastNewThread(final String msg){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A Toast needs a Looper on the calling thread, so this worker thread prepares one
                // and then runs its message queue with loop(), which blocks while it dispatches.
                Looper.prepare();
                Toast.makeText(BaseActivity.this,msg,Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }).start();
    }

    public String getVerName()
    {
        // Stays empty when the package lookup fails.
        String verName="";
        try {
            verName = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    public void uploadHBActionFlag(String actionFlag){

        Map<String,String> map = new HashMap<String,String>();
        // The phone is sent only when a token is stored; otherwise an empty value is sent, so the
        // di_phone key is always present.
        if(!TextUtils.isEmpty(SpUtil.getString(this, ContentUtil.TOKEN_VALUE))){
            map.put("di_phone", SpUtil.getString(this, ContentUtil.PHONE_NUMBER));
        }
        else{
            map.put("di_phone","");
        }
        map.put("di_osname", Build.MODEL+" & "+Build.VERSION.RELEASE);
        // Holds the app's version name from getVerName, not the OS version, which goes into
        // di_osname.
        map.put("di_osversion", getVerName());
        map.put("di_udid", getPhoneSign());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        // The time is formatted in the Asia/Shanghai zone whatever the device's zone is, using the
        // pattern set above.
        df.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        map.put("di_time", df.format(new Date()));
        map.put("di_action", actionFlag);
        map.put("di_flag","应用宝");

        OkHttpUtils.post().url("https://www.company.example/appinf/appandroidinfo2").params(map).build().execute(new com.zhy.http.okhttp.callback.Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // Runs off the main thread: the body is read and parsed here, only the log call is
                // posted to the main thread, and null is returned as the parsed result.
                String string = response.body().string();
                final JSONObject jsonObject = new JSONObject(string);

                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // optInt accepts either a number or the string "200" here.
                        if(jsonObject.optInt("status") == 200){
                            Log.e("msg", jsonObject.optString("msg"));
                        }
                    }
                });

                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Object response, int id) {

            }
        });

    }
    public String getPhoneSign(){
        // The identifier always starts with "a", followed by a tag and a value: "imei" plus the
        // device id, else "sn" plus the SIM serial, else "id" plus the stored UUID. An exception,
        // such as a missing phone-state permission, leads to "aid" plus the UUID.
        StringBuilder sbId = new StringBuilder();
        sbId.append("a");
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            if(!TextUtils.isEmpty(deviceId)) {
                sbId.append("imei");
                sbId.append(deviceId);
                return sbId.toString();
            }

            String sn = tm.getSimSerialNumber();
            if (!TextUtils.isEmpty(sn)) {
                sbId.append("sn");
                sbId.append(sn);
                return sbId.toString();
            }

            String uuid = getUUID();
            if (!TextUtils.isEmpty(uuid)) {
                sbId.append("id");
                sbId.append(uuid);
                return sbId.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            sbId.append("id");
            sbId.append(getUUID());
        }
        return sbId.toString();
    }

    public String getUUID() {
        String uuid = "";
        // The UUID is stored in the private preferences file "uuid" under the key "uuid". It is
        // generated once and then reused, so the identifier stays stable until app data is
        // cleared.
        SharedPreferences shared = getSharedPreferences("uuid", Context.MODE_PRIVATE);
        if(shared!=null){
            uuid = shared.getString("uuid","");
        }

        if(TextUtils.isEmpty(uuid)){
            uuid = UUID.randomUUID().toString();
            // commit writes synchronously before returning, so the next call reads the same value.
            shared.edit().putString("uuid",uuid).commit();
        }
        return uuid;

    }

    /**
     * Builds a dialog with a title, a message and only a positive button; tapping that button
     * dismisses the dialog and then calls alertOkButtonClick.
     */
    public void showAlertAction(String title,String message,String positiveStr,final AlertClickInter alertClickInter){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);

        builder.setMessage(message);

        //设置正面按钮
        builder.setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertClickInter.alertOkButtonClick();
            }
        });
        builder.show();
    }

    public void copyAndToWeixin(String msg){

        // Replaces the clipboard contents with msg before the alert appears, so the text is ready
        // to paste.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    /* 将文本内容放到系统剪贴板里。 */
        cmb.setText(msg);
        showAlertAction("微信号已复制","+添加好友里‣长按粘贴‣搜索好友","打开", new AlertClickInter() {
                        @Override
                        public void alertOkButtonClick() {
                            Intent intent = new Intent();
                            // Targets a specific launcher activity by explicit component, and
                            // FLAG_ACTIVITY_NEW_TASK opens it in its own task.
                            ComponentName cmp=new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            startActivityForResult(intent, 0);
                        }
        });

    }

    /**
     * The callback showAlertAction runs when its positive button is tapped.
     */
    public interface AlertClickInter{
        public void alertOkButtonClick();
    }


}
