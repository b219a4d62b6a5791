/*
 * Hosts the app's five-tab main screen. Five fragments are added once to one container and
 * switched by hiding all of them and showing one, while the bottom bar icons and text colours
 * follow the chosen tab. Much of the navigation arrives as EventBus MessageEvent names handled in
 * onEvent, which opens other activities, switches tabs through tabbarClick using a View that only
 * carries a tag, or drives a payment flow of two dialogs followed by an Alipay or WeChat order
 * request. A login dialog appears when no token is stored and the server's dialog switch answers
 * status 200; it gets a verification code behind a 60 second countdown and logs in on a worker
 * thread before saving the token and phone. Startup POST requests parse JSON on the OkHttp thread
 * and move to the main thread before touching views or dialogs, and shared state includes the
 * stored token, payMonenyType, canGetCode and the back-press counter.
 */
package com.jalnevio.han2design.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.ADBean;
import com.jalnevio.han2design.bean.LoginBean;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.cachemanager.LoadData;
import com.jalnevio.han2design.gloab.XiManApp;
import com.jalnevio.han2design.observer.Observer;
import com.jalnevio.han2design.observer.ObserverHelper;
import com.jalnevio.han2design.ui.PayResult;
import com.jalnevio.han2design.ui.fragment.hb_xczhiji.HBXiangchangZhijiFragment;
import com.jalnevio.han2design.ui.fragment.me_fragment.XinFuwuLcFragment;
import com.jalnevio.han2design.ui.fragment.message_fragment.HBXiaoxiFragment;
import com.jalnevio.han2design.ui.fragment.shouye_fragment.HBShouye000Fragment;
import com.jalnevio.han2design.ui.fragment.shouye_fragment.HBShouyeFragment;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.PermissionsUtil;
import com.jalnevio.han2design.utils.SoundPlayUtils;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.ThreadUtils;
import com.jalnevio.han2design.utils.ToastUtil;
import com.jalnevio.han2design.view.HomePay1Dialog;
import com.jalnevio.han2design.view.HomePay2Dialog;
import com.jalnevio.han2design.view.LoginDialog;
import com.jalnevio.han2design.view.ShouyeXunjiaXinDialog2;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Implements the login dialog's callbacks, so setDelegate(this) in onCreate routes the dialog's
 * login and code buttons to lgdDengluClick and lgdYanzhengmaClick.
 */
public class HBMainActivity extends BaseActivity implements LoginDialog.LoginDialogInterface {
    // 办公室列表
    private HBShouye000Fragment shouyeFragment;
    // 作品列表
    private HBShouyeFragment bangGongFragment;
    // 现场直击
    private HBXiangchangZhijiFragment mServiceFragment;
    // 订单列表
    private HBXiaoxiFragment xiaoxiFragment;
    // 我的页面
    private XinFuwuLcFragment mMyFragment;

    /**
     * Kept for lookups by tag in initFragment, because the manager brings fragments back under
     * their tags after recreation.
     */
    private FragmentManager mSupportFragmentManager;
    /**
     * Opened in onCreate and committed once by initFragment when it first adds the fragments;
     * changeFragment opens its own transaction on each call.
     */
    private FragmentTransaction transaction;

    FrameLayout mFlContent;
    private ViewPager mServiceViewPage;
    RelativeLayout tabbar0Select;
    RelativeLayout tabbar0Unselect;
    /**
     * Bar views are paired by position: the tabbar1 to tabbar5 views match tab indices 0 to 4 in
     * tabbarClick, and tabbarDengpao is the large image shown in place of tabbar3 while tab 2 is
     * active.
     */
    TextView tabbar1Text;
    ImageView tabbar1Img;
    TextView tabbar2Text;
    ImageView tabbar2Img;
    TextView tabbar3Text;
    ImageView tabbar3Img;
    ImageView tabbarDengpao;
    TextView tabbar4Text;
    ImageView tabbar4Img;
    TextView tabbar5Text;
    ImageView tabbar5Img;

    // Alipay result message id
    private static final int SDK_PAY_FLAG = 2198;

    /**
     * False while the verification-code countdown runs. onTick clears it and onFinish sets it
     * again, and lgdYanzhengmaClick asks for a code only while it is true.
     */
    boolean canGetCode ;
    /**
     * Created in onCreate and used by wxpayAction to hand a filled PayReq to the WeChat app.
     */
    private IWXAPI api;
    private boolean isReady = false;
    /**
     * Countdown length in seconds. A value of 60 gives the timer 60 * 1000 = 60000 ms with a tick
     * each 1000 ms, and it is read only when the timer is built.
     */
    int remainCount =60;
    /**
     * Built in onCreate after loginDialog exists, because its callbacks write to the dialog's code
     * button.
     */
    HBHCountDownTimer myCountDownTimer = null;

    LoginDialog loginDialog;
    /**
     * Shown in sequence by onEvent: pay1Dialog after a price case sets payMonenyType, and
     * pay2Dialog when homepay1okAction arrives.
     */
    HomePay1Dialog pay1Dialog;
    HomePay2Dialog pay2Dialog;

    protected String vfcodeURL = ContentUtil.BASE_URL + "getVfCode2.do";
    /**
     * Holds 0 or 1. The first back press sets it to 1 and a helper thread resets it to 0 after
     * 2000 ms, so only a second press inside that window exits.
     */
    private int mBackKeyPressedTimes = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hb_activity_main);
        // Allows the first code request; the countdown turns this off while it runs.
        canGetCode = true;
        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        // Registration lets onEvent receive MessageEvent posts, including the ones this activity
        // posts itself from pay2Dialog's delegate; onDestroy undoes it.
        EventBus.getDefault().register(this);

        tabbar1Img = (ImageView)this.findViewById(R.id.hb_tabbar_img0);
        tabbar2Img = (ImageView)this.findViewById(R.id.hb_tabbar_img1);
        tabbar3Img = (ImageView)this.findViewById(R.id.hb_tabbar_img2);
        tabbarDengpao = (ImageView)this.findViewById(R.id.hb_tabbar_big_img2);
        tabbar4Img = (ImageView)this.findViewById(R.id.hb_tabbar_img3);
        tabbar5Img = (ImageView)this.findViewById(R.id.hb_tabbar_img4);

        tabbar1Text = (TextView)this.findViewById(R.id.hb_tabbar_text0);
        tabbar2Text = (TextView)this.findViewById(R.id.hb_tabbar_text1);
        tabbar3Text= (TextView)this.findViewById(R.id.hb_tabbar_text2);
        tabbar4Text = (TextView)this.findViewById(R.id.hb_tabbar_text3);
        tabbar5Text = (TextView)this.findViewById(R.id.hb_tabbar_text4);

        mFlContent = (FrameLayout)this.findViewById(R.id.hb_fl_content);

        // Asked again in onEvent before the price page opens.
        PermissionsUtil.checkAndRequestPermissions(this);

        // 获得支持的管理器
        mSupportFragmentManager = getSupportFragmentManager();
        // 获得管理器的事务
        transaction = mSupportFragmentManager.beginTransaction();
        // Must run after the manager and transaction exist, because it adds the fragments through
        // that transaction.
        initFragment();

        // The logout-tips observer clears the stored login and shows a toast; the news observer
        // reacts only to Integer notes.
        ObserverHelper.getInstance("app_home_logout_tips").registerObserver(mObserver);
        ObserverHelper.getInstance("app_home_tab_news").registerObserver(mNewsObserver);

        pay1Dialog = new HomePay1Dialog(this);
        pay2Dialog = new HomePay2Dialog(this);
        pay2Dialog.setDelegate(new HomePay2Dialog.HomePay2DialogDelegate() {
            @Override
            public void selectPayType(int i) {
                // The chosen pay type becomes part of the event name: 1 posts homepay2okAction1
                // for Alipay and 2 posts homepay2okAction2 for WeChat Pay, and onEvent picks them
                // up.
                EventBus.getDefault().post(new MessageEvent("homepay2okAction" + i));
            }
        });


        loginDialog = new LoginDialog(this);
        // Not cancelable, so back or a touch outside does not close it. In this class only a
        // successful login or a non-200 dialog status dismisses it.
        loginDialog.setCancelable(false);
        loginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Every key on the dialog is reported with its key code. The search key is
                // consumed, and other keys go on to the dialog's own handling.
                uploadHBActionFlag("W用户点击退出(key:" + keyCode + ")");
               if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                   return true;
               }
               return false;
            }
        });

        loginDialog.setDelegate(this);

        // These startup requests run asynchronously and their replies may arrive in any order;
        // uploadInfo sends nothing when no token is stored.
        uploadInfo();
        getADinfo();
        getNewVersion();
        // Built after loginDialog, because onTick and onFinish write to its views.
        myCountDownTimer = new HBHCountDownTimer(remainCount * 1000, 1000);

        // An extra of 999 under this key opens the ad page at once; a missing extra reads as 0 and
        // does nothing.
        int isAd = getIntent().getIntExtra("ad_flag_ssss", 0);
        if (isAd == 999) {
            toAdView();
        }

        // The first showing of the login dialog waits for this request's reply.
        getDialogShowStatus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // allwaysShow starts false and only the getDialogShowStatus reply sets it, so the onStart
        // right after onCreate never shows the dialog. Later starts, such as returning from
        // another activity, show it while no token is stored.
        if (TextUtils.isEmpty(SpUtil.getString(this, ContentUtil.TOKEN_VALUE)) && allwaysShow) {
            loginDialog.show();
        }
    }

    /**
     * Last answer of the dialog switch: true after a status 200 reply, false after any other
     * status.
     */
    boolean allwaysShow = false;
    /**
     * Asks the server whether the login dialog should be forced. The reply is parsed on OkHttp's
     * thread and applied on the main thread, because dialogs must be shown there.
     */
    private void getDialogShowStatus() {
        Map<String, String> params = new HashMap<String, String>();
        OkHttpUtils.post().url("http://www.backend.example/api/azdlngxdialog").params(params).build().execute(new com.zhy.http.okhttp.callback.Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // The body is read and parsed on the background thread; a body that is not JSON
                // throws here, and nothing on the main thread runs.
                String resultStr = response.body().string();
                final JSONObject jsonObject = new JSONObject(resultStr);
                Log.e("msg", resultStr);

                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status 200 turns the switch on and shows the dialog for a logged-out
                        // user. Any other status turns it off and dismisses the dialog even if it
                        // is showing.
                        if (jsonObject.optInt("status") == 200) {
                            allwaysShow = true;
                            if (TextUtils.isEmpty(SpUtil.getString(HBMainActivity.this, ContentUtil.TOKEN_VALUE))) {
                                loginDialog.show();
                            }

                        } else {
                            allwaysShow = false;
                            loginDialog.dismiss();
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



    /**
     * Opens the ad web page; onCreate calls it when the launch intent carries the ad flag.
     */
    public void toAdView() {
        Intent intent = new Intent(HBMainActivity.this, HBNAdWebActivity.class);
        HBMainActivity.this.startActivity(intent);
    }

    /**
     * Sends the installed versionName. On status 200 it shows an update dialog whose title,
     * message, button labels and link all come from the obj object of the reply.
     */
    private void getNewVersion() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_Version", appVersionName());

        OkHttpUtils.post().url("http://www.backend.example/api/azdlngx").params(params).build().execute(new com.zhy.http.okhttp.callback.Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                String resultStr = response.body().string();
                final JSONObject jsonObject = new JSONObject(resultStr);
                Log.e("msg", resultStr);

                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (jsonObject.optInt("status") == 200) {
                            final JSONObject jobj = jsonObject.optJSONObject("obj");
                            AlertDialog.Builder builder = new AlertDialog.Builder(HBMainActivity.this);
                            builder.setTitle(jobj.optString("title"));
                            builder.setMessage(jobj.optString("message"));
                            builder.setPositiveButton(jobj.optString("positive"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The positive button opens the url field with ACTION_VIEW, so
                                    // the system chooses an app such as a browser; the negative
                                    // button only closes the dialog.
                                    Uri uri = Uri.parse(jobj.optString("url"));
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            }).create();

                            builder.setNegativeButton(jobj.optString("negative"), null);

                            builder.create().show();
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

    /**
     * Returns the installed versionName, or null when the package lookup fails.
     */
    private String appVersionName() {
        PackageManager manager = this.getPackageManager();
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(),0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }


    /**
     * Fetches ad 1. On status 200 it copies the duration, image, title and link into the shared
     * ADBean and marks that an ad exists; optString turns any field missing from obj into an empty
     * string.
     */
    private void getADinfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ad_id", "1");


        OkHttpUtils.post().url("http://www.backend.example/addad/getads").params(params).build().execute(new com.zhy.http.okhttp.callback.Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                String resultStr = response.body().string();
                final JSONObject jsonObject = new JSONObject(resultStr);
                Log.e("msg", resultStr);

                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (jsonObject.optInt("status") == 200) {
                            JSONObject object = jsonObject.optJSONObject("obj");
                            ADBean bean = ADBean.getInstance(HBMainActivity.this);
                            bean.setHaveAd(true);
                            bean.setADDuring(object.optString("ad_during"));
                            bean.setADImage(object.optString("ad_androidimg"));
                            bean.setADTitle(object.optString("ad_title"));
                            bean.setADUrl(object.optString("ad_url"));
                            // The image goes through Glide only when the reply holds a non-empty
                            // image URL.
                            if (object.optString("ad_androidimg").length() > 0) {
                                ImageView imageView = new ImageView(HBMainActivity.this);
                                Glide.with(HBMainActivity.this.getApplication()).load(object.optString("ad_androidimg")).into(imageView);
                            }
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

    /**
     * Reports the device for a logged-in user: the phone, OS type 2, model and release joined by "
     * & ", the app version, and the display width and height in pixels.
     */
    private void uploadInfo() {
        // Nothing is sent without a stored token, so the phone read next belongs to a logged-in
        // user.
        if (TextUtils.isEmpty(SpUtil.getString(HBMainActivity.this, ContentUtil.TOKEN_VALUE))) return;
        final String phone = SpUtil.getString(HBMainActivity.this,ContentUtil.PHONE_NUMBER);
        Display disp = this.getWindowManager().getDefaultDisplay();



        Map<String, String> params = new HashMap<String, String>();
        params.put("pi_phone", phone);
        params.put("pi_ostype", "2");
        params.put("pi_osname",Build.MODEL +" & " +Build.VERSION.RELEASE);
        params.put("pi_osversion",getVerName());
        params.put("pi_pwidth",disp.getWidth() + "");
        params.put("pi_pheight",disp.getHeight() + "");

        OkHttpUtils.post().url("http://www.backend.example/appinf/appphoneinfo").params(params).build().execute(new com.zhy.http.okhttp.callback.Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                String resultStr = response.body().string();
                final JSONObject jsonObject = new JSONObject(resultStr);

                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (jsonObject.optInt("status") == 200) {
                            Log.e("msg", jsonObject.optString("msg") );
                        }

                        // A 203 status makes the method run again from the start, with a fresh
                        // request built from the same stored data.
                        if (jsonObject.optInt("status") == 203) {
                            Log.e("msg", jsonObject.optString("msg") );

                            uploadInfo();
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

    /**
     * Does the same lookup as appVersionName but returns an empty string instead of null when the
     * package is not found.
     */
    @Override
    public String getVerName () {
        String verName="";
        try {
            verName = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * Routes MessageEvent names to actions. Most entries open a page only when a token is stored
     * and send a logged-out user to TelephoneActivity instead. Tab entries build a throwaway View
     * whose tag is the tab index, so tabbarClick's login check and bar updates still apply.
     */
    @Subscribe
    public void onEvent(MessageEvent message) {
        switch (message.getMessage()) {
            case "HBShouyeYouBaojia":
                // Permissions are requested again before the price page opens.
                PermissionsUtil.checkAndRequestPermissions(HBMainActivity.this);
                if (TextUtils.isEmpty(SpUtil.getString(HBMainActivity.this, ContentUtil.TOKEN_VALUE))) {
                    startActivity(new Intent(HBMainActivity.this, TelephoneActivity.class));
                } else {
                    startActivity(new Intent(HBMainActivity.this, HBZhuangxiuBaojiaActivity.class));
                }
                break;
            case "HBShouyeYouFangan":
                if (TextUtils.isEmpty(SpUtil.getString(HBMainActivity.this, ContentUtil.TOKEN_VALUE))) {
                    startActivity(new Intent(HBMainActivity.this, TelephoneActivity.class));
                } else {
                    startActivity(new Intent(HBMainActivity.this, HBNewFanganActivity.class));
                }
                break;
            case "HBShouyeYouCeliang":
                if (TextUtils.isEmpty(SpUtil.getString(HBMainActivity.this, ContentUtil.TOKEN_VALUE))) {
                    startActivity(new Intent(HBMainActivity.this, TelephoneActivity.class));
                } else {
                    startActivity(new Intent(HBMainActivity.this, HBGongdiCeliangActivity.class));
                }
                break;
            case "HBShouyeYouHuidian":
                if (TextUtils.isEmpty(SpUtil.getString(HBMainActivity.this, ContentUtil.TOKEN_VALUE))) {
                    startActivity(new Intent(HBMainActivity.this, TelephoneActivity.class));
                } else {
                    startActivity(new Intent(HBMainActivity.this, HBYuyueHuidianActivity.class));
                }
                break;
            case "HBShouyeYouZaixian":
                // Opens without any login check.
                startActivity(new Intent(HBMainActivity.this, HBNGuanyuActivity.class));
                break;
            case "HBShouyeYouDianhua":
                kefuDianhua();
                break;
            case "hb_shouye_fragment_left_bar":
                // The left bar page needs a login, like the pages above.
                if (TextUtils.isEmpty(SpUtil.getString(HBMainActivity.this, ContentUtil.TOKEN_VALUE))) {
                    startActivity(new Intent(HBMainActivity.this, TelephoneActivity.class));
                } else {
                    startActivity(new Intent(HBMainActivity.this, HBShoucangActivity.class));
                }
                break;

            case "HBZuoPingJiCellClick3":
                // Shows the flow panel inside the works fragment without switching tabs.
                bangGongFragment.showLiuchengAction();
                break;

            case "HBZuoPingJiCellClick6": {
                // Tag "2" selects the on-site tab and swaps in the large bar image.
                View btn = new View(this);
                btn.setTag("2");
                tabbarClick(btn);
                break;
            }

            case "homepay1okAction":
                // One of the price cases below set payMonenyType before pay1Dialog opened, so the
                // second dialog shows that same amount.
                pay2Dialog.show();
                pay2Dialog.setMoneyText(payMonenyType);
                break;

            case "HBZuoPingJiCellClick92":
                if (TextUtils.isEmpty(SpUtil.getString(HBMainActivity.this, ContentUtil.TOKEN_VALUE))) {
                    startActivity(new Intent(HBMainActivity.this, TelephoneActivity.class));
                } else {
                    // Each price case stores its amount before showing pay1Dialog: 92 gives 2, 93
                    // gives 3 and 95 gives 5. alipayAction and wxpayAction read it later.
                    payMonenyType = 2;
                    pay1Dialog.show();
                }
                break;

            case "HBZuoPingJiCellClick93":
                if (TextUtils.isEmpty(SpUtil.getString(HBMainActivity.this, ContentUtil.TOKEN_VALUE))) {
                    startActivity(new Intent(HBMainActivity.this, TelephoneActivity.class));
                } else {
                    payMonenyType = 3;
                    pay1Dialog.show();
                }
                break;

            case "HBZuoPingJiCellClick95":
                if (TextUtils.isEmpty(SpUtil.getString(HBMainActivity.this, ContentUtil.TOKEN_VALUE))) {
                    startActivity(new Intent(HBMainActivity.this, TelephoneActivity.class));
                } else {
                    payMonenyType = 5;
                    pay1Dialog.show();
                }
                break;
            case "homepay2okAction1":
                // Reached through pay2Dialog's delegate with pay type 1.
                alipayAction();
                break;

            case "homepay2okAction2":
                // Reached through pay2Dialog's delegate with pay type 2.
                wxpayAction();
                break;

            case "toHomeIndex1": {
                View btn = new View(this);
                btn.setTag("0");
                tabbarClick(btn);
                break;
            }
            case "toHomeIndex2": {
                // The stored value picks the space type. A missing or non-numeric value keeps the
                // default of 2, so "4" selects 4 and "abc" selects 2.
                String strType = SpUtil.getString(this, "toHomeIndex2Value");
                int pType = 2;
                try {
                    pType = Integer.parseInt(strType);
                } catch (Exception e) {

                }
                View btn = new View(this);
                btn.setTag("1");
                // The tab switches first, so the works fragment is visible when its type filter
                // changes.
                tabbarClick(btn);
                bangGongFragment.kongjianTypeSelect(pType);
                break;
            }

            case "HBZuoPingJiCellClick9_bj": {
                // The inquiry dialog opens for everyone; the login check happens only when its OK
                // button is pressed.
                ShouyeXunjiaXinDialog2 dialog = new ShouyeXunjiaXinDialog2(this);
                dialog.setListerDelegate(new ShouyeXunjiaXinDialog2.ShouyeXunjiaXinDialog2Delegate() {
                    @Override
                    public void okButtonClickAction() {
                        if (TextUtils.isEmpty(SpUtil.getString(HBMainActivity.this, ContentUtil.TOKEN_VALUE))) {
                            startActivity(new Intent(HBMainActivity.this, TelephoneActivity.class));
                        } else {
                            Intent intent = new Intent(HBMainActivity.this, HBBaoJiaLeiWangyeActivity.class);
                            intent.putExtra("webUrl", "http://www.backend.example/appweb/webbj1");
                            startActivity(intent);
                        }
                    }
                });
                dialog.show();
                break;
            }

            case "toHomeIndex5": {
                // Hides the flow panel before moving to tab 4, so it is not left open in the works
                // tab.
                bangGongFragment.hiddenLiuchengAction();
                View btn = new View(this);
                btn.setTag("4");
                tabbarClick(btn);
                break;
            }
            default:

                break;
        }
    }

    /**
     * Price choice of 2, 3 or 5 set in onEvent; it stays 0 until a choice is made.
     */
    int payMonenyType ;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            // Only messages tagged SDK_PAY_FLAG by alipayAction are read; obj is the result map
            // returned by PayTask.payV2.
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();

                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(HBMainActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HBMainActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }

    };

    /**
     * Requests a signed order from the server, then hands the returned order string to the Alipay
     * SDK.
     */
    private void alipayAction() {


        final Map<String, String> params = new HashMap<String, String>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        String time = sdf.format(calendar.getTime());
        String phone = SpUtil.getString(HBMainActivity.this, ContentUtil.PHONE_NUMBER);
        String md5Ph = TelephoneActivity.md5(phone);
        String md5time = TelephoneActivity.md5(time);
        // The sign is md5 of md5(phone), a fixed salt and md5(time) joined as strings; time is the
        // local time as yyyy-MM-dd HH:mm:ss and is sent alongside it.
        String sign = TelephoneActivity.md5(md5Ph+"YOUR_SIGN_SALT"+md5time);
        // Order ids are "zixun" followed by the current epoch milliseconds.
        String odid = "zixun" + System.currentTimeMillis();
        params.put("zx_user",phone);
        params.put("time", time);
        params.put("sign",sign);
        params.put("zx_odid", odid);
        // The price field is the choice times 100, so choice 3 sends "300".
        int pm = payMonenyType * 100;
        params.put("zx_price",pm + "" );

        OkHttpUtils.post().url("http://www.backend.example/apipay/appgetzixunorder").params(params).build().execute(new com.zhy.http.okhttp.callback.Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                String resultStr = response.body().string();
                final JSONObject jsonObject = new JSONObject(resultStr);

                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (jsonObject.optInt("status") == 200) {
                            final String orderInfo = jsonObject.optString("obj");

                            // payV2 blocks until the user finishes, so it runs on a new thread and
                            // passes its result map to mHandler instead of touching views.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(HBMainActivity.this);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };


                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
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

    /**
     * Sends the same signed order request as alipayAction to another endpoint. On status 200 the
     * obj fields fill a PayReq that is handed to the WeChat app.
     */
    private void wxpayAction() {


        final Map<String, String> params = new HashMap<String, String>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        String time = sdf.format(calendar.getTime());
        String phone = SpUtil.getString(HBMainActivity.this, ContentUtil.PHONE_NUMBER);
        String md5Ph = TelephoneActivity.md5(phone);
        String md5time = TelephoneActivity.md5(time);
        String sign = TelephoneActivity.md5(md5Ph+"YOUR_SIGN_SALT"+md5time);
        String odid = "zixun" + System.currentTimeMillis();
        params.put("zx_user",phone);
        params.put("time", time);
        params.put("sign",sign);
        params.put("zx_odid", odid);
        int pm = payMonenyType * 100;
        params.put("zx_price",pm + "" );

        OkHttpUtils.post().url("http://www.backend.example/apipay/getWxzxo").params(params).build().execute(new com.zhy.http.okhttp.callback.Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                String resultStr = response.body().string();
                final JSONObject jsonObject = new JSONObject(resultStr);

                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (jsonObject.optInt("status") == 200) {
                            JSONObject obj = jsonObject.optJSONObject("obj");
                            PayReq request = new PayReq();
                            request.appId = obj.optString("appid");
                            request.partnerId = obj.optString("partnerid");
                            request.prepayId= obj.optString("prepayid");
                            request.nonceStr= obj.optString("noncestr");
                            request.timeStamp= obj.optString("timestamp");
                            request.packageValue = obj.optString("package");
                            request.sign= obj.optString("sign");
                            request.extData	= "app data";
                            // Only hands the request over; the payment outcome does not come back
                            // to this method.
                            api.sendReq(request);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the stored phone and token, which every token check in this class then reads as
     * logged out, and posts LOGIN_OUT.
     */
    private void userLogout() {
        SpUtil.putString(this, ContentUtil.PHONE_NUMBER, null);
        SpUtil.putString(this, ContentUtil.TOKEN_VALUE, null);
        EventBus.getDefault().post(new MessageEvent("LOGIN_OUT"));
    }


    /**
     * Either reattaches the five fragments the manager restored under tags "0" to "4", or creates
     * them and adds them all hidden in one transaction. Both paths then show tab 0.
     */
    private void initFragment() {
        // Recreated after a rotation or a process restore: the manager has brought the fragments back.
        if (mSupportFragmentManager.findFragmentByTag("0") != null) {
            shouyeFragment = (HBShouye000Fragment) mSupportFragmentManager.findFragmentByTag("0");
            bangGongFragment = (HBShouyeFragment) mSupportFragmentManager.findFragmentByTag("1");
            mServiceFragment = (HBXiangchangZhijiFragment) mSupportFragmentManager.findFragmentByTag("2");
            xiaoxiFragment = (HBXiaoxiFragment) mSupportFragmentManager.findFragmentByTag("3");
            mMyFragment = (XinFuwuLcFragment) mSupportFragmentManager.findFragmentByTag("4");
            changeFragment(0);
            return;
        }
        //创建Fragment
        shouyeFragment = new HBShouye000Fragment();
        bangGongFragment = new HBShouyeFragment();
        mServiceFragment = new HBXiangchangZhijiFragment();
        xiaoxiFragment = new HBXiaoxiFragment();
        mMyFragment = new XinFuwuLcFragment();



        // All five are added and hidden at once and changeFragment then shows one, so later
        // switches only change visibility and each fragment keeps its state.
        transaction.add(R.id.hb_fl_content, shouyeFragment, "0")
                .add(R.id.hb_fl_content, bangGongFragment, "1")
                .add(R.id.hb_fl_content, mServiceFragment, "2")
                .add(R.id.hb_fl_content, xiaoxiFragment, "3")
                .add(R.id.hb_fl_content, mMyFragment, "4")
                .hide(shouyeFragment)
                .hide(bangGongFragment)
                .hide(mServiceFragment)
                .hide(xiaoxiFragment)
                .hide(mMyFragment)
                .commit();

        changeFragment(0);
    }

    /**
     * Plays sound 1, hides all five fragments and shows the one at index 0 to 4; any other index
     * leaves all of them hidden. It then reports the tab's name, for tab 3 only when a token is
     * stored.
     */
    public void changeFragment(int index) {
        SoundPlayUtils.playSound(1);
        // A new transaction is needed on each call, because a committed one cannot be reused.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.hide(shouyeFragment);
        transaction.hide(bangGongFragment);
        transaction.hide(mServiceFragment);
        transaction.hide(xiaoxiFragment);
        transaction.hide(mMyFragment);


        switch (index) {
            case 0:

                transaction.show(shouyeFragment);
                break;
            case 1:
                transaction.show(bangGongFragment);
                break;
            case 2:
                transaction.show(mServiceFragment);
                break;
            case 3:
                transaction.show(xiaoxiFragment);
                break;
            case 4:
                transaction.show(mMyFragment);
                break;

            default:
                break;
        }
        transaction.commit();

        if (index == 0) {
            this.uploadHBActionFlag("办公室列表");
        } else if (index == 1) {
            this.uploadHBActionFlag("作品列表");
        } else if (index == 2) {
            this.uploadHBActionFlag("现场直击");
        } else if (index == 3) {
            // Tab 3 is reported only for logged-in users.
            if (!TextUtils.isEmpty(SpUtil.getString(HBMainActivity.this, ContentUtil.TOKEN_VALUE))) {
                this.uploadHBActionFlag("订单列表");
            }

        } else if (index == 4) {
            this.uploadHBActionFlag("我的页面");
        }
    }

    /**
     * Handles a bar tap, or a synthetic View from onEvent, whose tag must be a String from "0" to
     * "4"; a non-numeric tag throws NumberFormatException.
     */
    public void tabbarClick(View view) {

        // 0办公室列表 1作品列表 2现场直击 3订单列表 4我的页面

        int index = Integer.parseInt((String) view.getTag());
        // Tab 3 needs a login: a logged-out user goes to TelephoneActivity, and the bar and
        // fragment stay as they are.
        if (TextUtils.isEmpty(SpUtil.getString(HBMainActivity.this, ContentUtil.TOKEN_VALUE)) && index==3) {
            startActivity(new Intent(HBMainActivity.this,TelephoneActivity.class));
        } else {
            // Each slot shows its selected icon and dark text only when its index matches. Slot 2
            // gets no colour change and swaps images instead.
            tabbar1Img.setImageResource(index==0 ? R.mipmap.hb_newbar_select1 : R.mipmap.hb_newbar_unselect1);
            tabbar2Img.setImageResource(index==1 ? R.mipmap.hb_newbar_select2 : R.mipmap.hb_newbar_unselect2);
            tabbar4Img.setImageResource(index==3 ? R.mipmap.hb_bar33_selected : R.mipmap.hb_bar33_unselected);
            tabbar5Img.setImageResource(index==4 ? R.mipmap.hb_bar4_selected : R.mipmap.hb_bar4_unselected);

            tabbar1Text.setTextColor(getResources().getColor(index==0 ? R.color.color_666666 : R.color.color_ABAAAA));
            tabbar2Text.setTextColor(getResources().getColor(index==1 ? R.color.color_666666 : R.color.color_ABAAAA));
            tabbar4Text.setTextColor(getResources().getColor(index==3 ? R.color.color_666666 : R.color.color_ABAAAA));
            tabbar5Text.setTextColor(getResources().getColor(index==4 ? R.color.color_666666 : R.color.color_ABAAAA));

            // Tab 2 hides its small icon and label and shows the large image; any other tab
            // restores them.
            if (index == 2) {
                tabbarDengpao.setVisibility(View.VISIBLE);
                tabbar3Img.setVisibility(View.GONE);
                tabbar3Text.setVisibility(View.GONE);
            } else {
                tabbarDengpao.setVisibility(View.GONE);
                tabbar3Img.setVisibility(View.VISIBLE);
                tabbar3Text.setVisibility(View.VISIBLE);
            }
            changeFragment(index);
        }
    }


    /**
     * Runs its work on the UI thread whichever thread notifies it. It logs out, then toasts the
     * note's text, or a fixed message when the note is null or empty.
     */
    private Observer mObserver = new Observer() {
        @Override
        public void dataChange(final Object note) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    userLogout();
                    if (note != null && !TextUtils.isEmpty(note.toString())) {
                        showToast(note.toString());
                    } else {
                        showToast("用户被踢了");
                    }
                }
            });
        }
    };

    /**
     * Acts only on Integer notes from the news helper, reading the value on the UI thread.
     */
    private Observer mNewsObserver = new Observer() {
        @Override
        public void dataChange(final Object note) {
            if (note instanceof Integer) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((Integer) note).intValue();
                    }
                });
            }
        }
    };

    /**
     * The phone field must hold exactly 11 characters; anything else shows a toast and stops
     * before login.
     */
    @Override
    public void lgdDengluClick() {
        uploadHBActionFlag("D点击对话框登录");
        if (loginDialog.shoujihao.getText().toString().length() != 11) {
            Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_LONG).show();
            return;
        }
        login();
    }

    /**
     * Uses the same 11-character check as login. A code is requested only while canGetCode is
     * true, so taps during the countdown do nothing.
     */
    @Override
    public void lgdYanzhengmaClick() {
        uploadHBActionFlag("D点击对话框验证码");
        Log.e("xxxx","wrw3424234223444");
        if (loginDialog.shoujihao.getText().toString().length() != 11) {
            Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_LONG).show();
            return;
        }
        if (canGetCode == true) {
            getVerCodeAction();
        }
    }

    /**
     * Starts the countdown before sending, so the button is locked from the tap onward. The sign
     * is md5(md5(phone) + salt + md5(time)), with a different salt from the payment requests.
     */
    private void getVerCodeAction() {
        myCountDownTimer.start();
        Map<String, String> params = new HashMap<>();
        params.put("oper_type", "2");
        params.put("cm_isnotice", "1");
        params.put("cm_type", "1");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        String time = sdf.format(calendar.getTime());
        String phone = loginDialog.shoujihao.getText().toString();
        String md5Num = TelephoneActivity.md5(phone);
        String md5Time = TelephoneActivity.md5(time);
        String md5Sign = TelephoneActivity.md5(md5Num + "YOUR_VFCODE_SALT" + md5Time);
        params.put("sign", md5Sign);
        params.put("time", time);
        params.put("phone", phone);

        OkHttpUtils.post().url(vfcodeURL).params(params).build().execute(new com.zhy.http.okhttp.callback.Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                String result = response.body().string();
                final JSONObject jsonObject = new JSONObject(result);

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

    /**
     * Posts the phone and code to login.do from a worker thread, because postBeanData returns the
     * parsed LoginBean synchronously, then finishes on the UI thread.
     */
    private void login() {
        String mPhoneText = loginDialog.shoujihao.getText().toString();
        final String LoginUrl = ContentUtil.BASE_URL + "login.do";
        final String vfCode = loginDialog.yanzhengma.getText().toString();
        final Map loginPost = new ArrayMap();
        loginPost.put("vFcode", vfCode);
        loginPost.put("phone", mPhoneText);
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                final LoginBean loginBean = LoadData.getInstance().postBeanData(LoginUrl, LoginBean.class, loginPost, null);
                // Views may be touched only on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                hideDialog();
                // A null bean means the request or its parsing failed; a bean without obj means no
                // token came back.
                if (loginBean == null || loginBean.getObj() == null) {
                    // The server checks the code: no token means it refused the code.
                    ToastUtil.showToast(loginBean == null ? "登录失败,请重新获取验证码" : "验证码输入有误,请重新输入");
                    return;
                }
                String token = loginBean.getObj().getAccess_token();
                loginDialog.shoujihao.setText("");
                loginDialog.yanzhengma.setText("");
                // Calling onFinish directly restores the code button and sets canGetCode, so the
                // next login can ask for a code at once.
                myCountDownTimer.onFinish();
                loginDialog.dismiss();
                // The token is saved before uploadInfo runs, because its first step needs a stored
                // token to send anything.
                loginSuccess(mPhoneText, token);
                uploadInfo();
                uploadHBActionFlag("登录成功");
                    }
                });
            }
        });
    }

    /**
     * While the login dialog shows, the press is only reported. Otherwise the first press toasts
     * and arms the counter, and a second press within 2000 ms finishes the activity: presses at 0
     * ms and 1500 ms exit, while presses at 0 ms and 2500 ms only toast.
     */
    @Override
    public void onBackPressed() {
        if (loginDialog.isShowing()) {
            uploadHBActionFlag("W用户点击退出(登录)");
        } else {
            if (mBackKeyPressedTimes == 0) {
                uploadHBActionFlag("W用户点击退出");
            } else {
                uploadHBActionFlag("W用户退出APP");
            }

            if (mBackKeyPressedTimes == 0) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mBackKeyPressedTimes = 1;
                // The helper thread sleeps 2000 ms and resets the counter in finally, so the reset
                // happens even if the sleep is interrupted.
                new Thread() {
                    @Override
                    public void run() {

                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            mBackKeyPressedTimes = 0;
                        }

                    }
                }.start();
                return;
            } else {
                finish();
            }
        }
    }


    /**
     * Stores the token and phone through the application context, sets the LOGIN flag and posts
     * LOGIN_SUCCESS to EventBus subscribers.
     */
    private void loginSuccess(String phone, String token) {
        SpUtil.putString(XiManApp.context, ContentUtil.TOKEN_VALUE, token);
        SpUtil.putString(XiManApp.context, ContentUtil.PHONE_NUMBER, phone);
        SpUtil.saveBoolean(getApplication(), ContentUtil.LOGIN, true);
        EventBus.getDefault().post(new MessageEvent("LOGIN_SUCCESS"));
    }

    /**
     * Drives the code button while a code is pending; canGetCode stays false through every tick.
     */
    private class HBHCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public HBHCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            canGetCode = false;
            // Integer division shows whole seconds, so 59400 ms left reads "59 s".
            loginDialog.yzmtext.setText(millisUntilFinished / 1000 + " s");
            loginDialog.yzmtext.setTextColor(getResources().getColor(R.color.color_666666));
            loginDialog.huoqu.setBackgroundResource(R.drawable.radius_ddd_b2);
        }

        @Override
        public void onFinish() {
            // Restores remainCount, canGetCode and the button's look; login also calls this
            // directly.
            remainCount = 60;
            canGetCode = true;
            loginDialog.yzmtext.setTextColor(getResources().getColor(R.color.color_e85b53));
            loginDialog.yzmtext.setText("获取验证码");
            loginDialog.huoqu.setBackgroundResource(R.drawable.radius_e85b53_b2);
        }
    }

    /**
     * Reads obj.total from a reply and opens HBXiaoxi1Activity when it is above 0, or
     * HBNewMessageActivity otherwise; a failed status check or an unparseable total counts as 0.
     */
    final class MainCackBack extends com.zhy.http.okhttp.callback.Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {

            final String resultStr = response.body().string();
            final JSONObject jsonObject = new JSONObject(resultStr);
            Log.e("xxxxxx",resultStr);

            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    int total = 0;
                    if (checkJsonStatus200(jsonObject)) {
                        try {
                            // total arrives as a string, so getString and parseInt are both
                            // needed; any failure leaves total at 0.
                            total = Integer.parseInt(jsonObject.getJSONObject("obj").getString("total"));
                        } catch (Exception e) {

                        }
                    }
                    if (total > 0) {
                        startActivity(new Intent(HBMainActivity.this, HBXiaoxi1Activity.class));
                    } else {
                        startActivity(new Intent(HBMainActivity.this, HBNewMessageActivity.class));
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


    }


}
