/*
 * Shows the orders of the user whose token and phone number are stored, together with a
 * customer-service header, a scrolling marquee and buttons that open web pages, and lets unpaid
 * installments be paid through Alipay or WeChat Pay. getDataFromUrl sends a signed request, and
 * HBCackBack parses the reply and applies it on the main thread. That update fills the header and
 * marquee, replaces dataList and rebuilds expandTable with one false entry per order;
 * DingdanAdapter binds rows from those two shared fields. Tapping an installment's pay button
 * stores it in lastClickobject and shows HomePay2Dialog, whose delegate call selectPayType reads
 * lastClickobject, so the button tap must come first. A successful Alipay result reaches mHandler,
 * which reloads the list.
 */
package com.jalnevio.han2design.ui.fragment.message_fragment;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.ui.HBListView;
import com.jalnevio.han2design.ui.PayResult;
import com.jalnevio.han2design.ui.activity.HBBaoJiaLeiWangyeActivity;
import com.jalnevio.han2design.ui.fragment.BaseFragment;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.utils.ThreadUtils;
import com.jalnevio.han2design.utils.ToastUtil;
import com.jalnevio.han2design.view.HomePay2Dialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class HBWodeDingdanFragment extends BaseFragment implements View.OnClickListener,HomePay2Dialog.HomePay2DialogDelegate {
    //支付宝支付结果消息
    private static final int SDK_PAY_FLAG = 2198;
    //轮播文字
    TextView paomadeng;
    //查询后的订单
    RecyclerView recyclerView;
    //客服头信息
    LinearLayout headerView;
    //客服头像
    CircleImageView logoImageView;
    //客服名称
    TextView mingchengTextView;
    //客服电话
    String kefuPhone;
    //客服微信
    String kefuWechat;
    /**
     * Single adapter created in loadViewData; the reply handler and the row click handlers call
     * notifyDataSetChanged on it after they change dataList or expandTable.
     */
    DingdanAdapter dingdanAdapter;
    //数据列表
    JSONArray dataList;
    //展开的数据
    List<Boolean> expandTable;
    //样板模板路径
    String yangbanMubanUrl;
    /**
     * Created once in loadViewData with this fragment as delegate, so the payment method picked in
     * the dialog comes back through selectPayType.
     */
    HomePay2Dialog pay2Dialog;
    //放入展开时的点击事件
    JSONObject lastClickobject = null;
    //微信
    private IWXAPI api;
    /**
     * Receives Alipay results posted from the background pay thread. handleMessage runs on the
     * looper of the thread that built the fragment, so the toast and the reload happen there
     * rather than on the pay thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2 in selectPayType; the cast is
                    // unchecked because Message carries a plain Object.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // After a successful payment the order list is fetched again, so the paid
                        // installment is redrawn in its paid state.
                        getDataFromUrl();
                        Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
    public HBWodeDingdanFragment() {
        // Required empty public constructor
    }
    /**
     * Base-fragment hook for the empty state; it reuses page_no_data with the no-works picture and
     * the no-orders text.
     */
    @Override
    protected View loadNoData(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.page_no_data,container,false);
        //设置
        ImageView imageView = (ImageView) view.findViewById(R.id.no_data_pic);
        TextView textView = (TextView) view.findViewById(R.id.no_data_text);
        imageView.setImageResource(R.mipmap.no_works);
        textView.setText("没有订单");
        return view;
    }

    @Override
    protected View loadViewData(LayoutInflater inflater, ViewGroup container) {
        // Base-fragment hook that builds the main view: it wires the list, header widgets and
        // buttons, creates the adapter, the payment dialog and the WeChat API, and then starts the
        // first load.
        View view = inflater.inflate(R.layout.hb_xiaoxi_listview_fragment,container,false);
        //数据列表
        recyclerView = (RecyclerView) view.findViewById(R.id.hb_xiaoxi_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        //点击事件
        view.findViewById(R.id.hb_xiaoxi_kefu_weixin).setOnClickListener(HBWodeDingdanFragment.this);
        // Both customer-service buttons share this fragment's onClick, which tells them apart by
        // view id.
        view.findViewById(R.id.hb_xiaoxi_kefu_dianhua).setOnClickListener(HBWodeDingdanFragment.this);
        //客服头像
        logoImageView = (CircleImageView) view.findViewById(R.id.hb_xiaoxi_kefu_icon);
        mingchengTextView = (TextView) view.findViewById(R.id.hb_xiaoxi_kefu_mingcheng);
        headerView = (LinearLayout) view.findViewById(R.id.hb_xiaoxi_recyclerview_header);
        paomadeng = (TextView) view.findViewById(R.id.hb_xiaoxi_biaoxinxi);
        //设置
        view.findViewById(R.id.hb_xiaoxi_zjmuban).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // yangbanMubanUrl is only set by a reply with a non-empty kefu array, so taps
                // before that do nothing.
                if(yangbanMubanUrl != null){
                    Intent i = new Intent(HBWodeDingdanFragment.this.getActivity(), HBBaoJiaLeiWangyeActivity.class);
                    i.putExtra("webUrl", yangbanMubanUrl);
                    HBWodeDingdanFragment.this.startActivity(i);
                }
            }
        });
        view.findViewById(R.id.hb_xiaoxi_yangban).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HBWodeDingdanFragment.this.getActivity(), HBBaoJiaLeiWangyeActivity.class);
                // Unlike the template button above, this page address is fixed, so this button
                // always opens its page.
                i.putExtra("webUrl", "http://www.design-app.example/appweb/ybxywebv");
                HBWodeDingdanFragment.this.startActivity(i);
            }
        });
        // Must exist before getDataFromUrl runs, because the reply handler clears and refills it.
        expandTable = new ArrayList<>();
        //设置adpter
        dingdanAdapter = new DingdanAdapter();
        recyclerView.setAdapter(dingdanAdapter);
        //弹窗
        pay2Dialog = new HomePay2Dialog(getContext());
        pay2Dialog.setDelegate(HBWodeDingdanFragment.this);
        //微信
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        //加载网络数据
        this.getDataFromUrl();
        return view;
    }

    //设置轮播文字
    private void shezhePaomadeng(List<String> stringList){
        // An empty list returns before touching the view, so the previous marquee text stays in
        // place.
        if(stringList.size() == 0) return;
        StringBuffer strBuf = new StringBuffer();
        for(String str:stringList){
            strBuf.append(str);
            // Every entry, including the last, is followed by sixteen spaces, which keeps the
            // entries apart as the text scrolls.
            strBuf.append("                ");
        }
        paomadeng.setText(strBuf.toString());
        // A TextView marquee only scrolls while the view is selected and is also single-line with
        // MARQUEE ellipsize, which the next two calls set.
        paomadeng.setSelected(true);
        paomadeng.setSingleLine(true);
        paomadeng.setEllipsize(TextUtils.TruncateAt.MARQUEE);

    }
    //刷新数据
    @Override
    public void onResume() {
        // Every return to this fragment reloads the orders, so state changed elsewhere, such as a
        // payment, is shown.
        super.onResume();
        this.getDataFromUrl();

    }

    //加载网络页面的回调类
    private class HBCackBack extends Callback{
        /**
         * Reads and parses the body on the calling thread, then applies every view and field
         * change inside a Runnable posted through ThreadUtils.runOnMainThread. Returning null
         * leaves onResponse with nothing to handle.
         */
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            String string = response.body().string();
            logi("hebiao",string);
            // Invalid JSON throws here, before anything is posted, so fields and views keep their
            // previous state.
            final JSONObject jsonObject = new JSONObject(string);
            ThreadUtils.runOnMainThread(new Runnable() {
                public void run() {
                    // Cleared before the status check, so a reply that fails checkJsonStatus200
                    // leaves expandTable empty while dataList keeps its previous array.
                    expandTable.clear();
                    if (checkJsonStatus200(jsonObject)) {
                        // A missing key or wrong type throws into the empty catch below and
                        // abandons the rest of this update: a reply without kefu, for example,
                        // never reaches the obj array.
                        try {
                            //读取客服信息
                            JSONArray userJsonArray = jsonObject.getJSONArray("kefu");
                            // Only the first customer-service entry is used; with an empty kefu
                            // array the header and the contact fields are left untouched.
                            if(userJsonArray.length() > 0 ){
                                JSONObject userObject = userJsonArray.getJSONObject(0);
                                headerView.setVisibility(View.VISIBLE);
                                mingchengTextView.setText(userObject.getString("gju_account"));
                                // Glide loads the logo from the gju_logo address into the round
                                // image asynchronously.
                                Glide.with(getContext()).load(userObject.getString("gju_logo")).into(logoImageView);
                                kefuPhone = userObject.getString("gju_phone");
                                kefuWechat = userObject.getString("gju_wechat");
                                //读取模板路径
                                yangbanMubanUrl = userObject.getString("yb_url");
                                //读取轮播文字
                                JSONArray bottomJson = userObject.getJSONArray("yb_list");
                                List<String> bottomList = new ArrayList<>();
                                for(int i = 0 ; i < bottomJson.length();++i){
                                    JSONObject itemObject =bottomJson.getJSONObject(i);
                                    // Each entry joins city, company and space with four spaces
                                    // and ends with two: fields A, B and C give "A    B    C  ".
                                    bottomList.add(itemObject.getString("yb_chengshi")
                                            +"    "
                                            +itemObject.getString("yb_gongsi")
                                            +"    "
                                            +itemObject.getString("yb_kongjian")
                                            +"  ");
                                }
                                shezhePaomadeng(bottomList);
                            }
                            //读取数据列表
                            dataList = jsonObject.getJSONArray("obj");
                            // notifyDataSetChanged runs before expandTable is refilled, but both
                            // steps run in the same main-thread Runnable and rows are bound on a
                            // later layout pass.
                            dingdanAdapter.notifyDataSetChanged();
                            //添加展开状态
                            int len = dataList.length();
                            // One false per order keeps expandTable as long as dataList, which
                            // onBindViewHolder and the row click need because they index both by
                            // position; every row starts collapsed.
                            for(int i = 0 ;i < len; ++i){
                                expandTable.add(false);
                            }

                        } catch (Exception e) {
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
    }

    //从网络读取数据
    private void getDataFromUrl(){
        //发送加载请求
        String token = SpUtil.getString(getContext(), ContentUtil.TOKEN_VALUE);
        // With no stored token no request is sent, so the list and header keep whatever they
        // showed before.
        if(TextUtils.isEmpty(token)){
            return;
        }
        String phoneNumber = SpUtil.getString(getActivity(),ContentUtil.PHONE_NUMBER);
        Map<String,String> map = new HashMap<>();
        // Second-resolution local time. The same string is sent as time and hashed into sign, so
        // both must come from one format call.
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sendTime = dfs.format(Calendar.getInstance().getTime());
        // The signature is md5 of the time, then the fixed salt, then md5 of the phone number,
        // hashed again. The plain time and phone number travel alongside it as time and user.
        String md5OfParameta = md5(phoneNumber);
        String sigin = md5(md5(sendTime)+"YOUR_SIGN_SALT"+md5OfParameta);

        map.put("sign",sigin);
        map.put("time",sendTime);
        map.put("user",phoneNumber);

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("http://www.design-app.example/odapi/getappodlist");
        // All handling of the reply happens in HBCackBack.parseNetworkResponse.
        postFormBuilder.params(map).build().execute(new HBCackBack());
    }
    //打印长字符串
    public static void logi(String Tag,String bigString){
        // Splits long text into chunks of 2001 minus the tag length. The tag hebiao (6 characters)
        // gives 1995-character pieces, so a 4000-character body logs two 1995-character pieces at
        // info level and the last 10 characters at error level.
        int maxLength = 2001 - Tag.length();
        while (bigString.length() > maxLength){
            Log.i(Tag,bigString.substring(0,maxLength));
            bigString = bigString.substring(maxLength);
        }
        // After the loop the remainder is at most maxLength characters; it is written here at
        // error level.
        Log.e(Tag,bigString);
    }
    //选择支付的类型 1为支付宝 2为微信
    @Override
    public void selectPayType(int payType) {
        // Called by HomePay2Dialog with the chosen method. Both branches read the installment that
        // Item2Adapter's pay button stored in lastClickobject. Any exception, such as a null
        // lastClickobject or a missing fk_ key, is swallowed and nothing is sent; other payType
        // values do nothing.
        try {
            if(payType == 1){
                String fkUser = lastClickobject.getString("fk_user");
                String fkOdid = lastClickobject.getString("fk_odid");
                String fkId = lastClickobject.getString("fk_id");
                String fkPrice = lastClickobject.getString("fk_price");
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                String sendTime = df.format(Calendar.getInstance().getTime());
                // The payment signature uses a different order from the list request: md5 of the
                // user, then the salt, then md5 of the time, hashed again.
                String sign = HBWodeDingdanFragment.this.md5(HBWodeDingdanFragment.this.md5(fkUser)+ "YOUR_SIGN_SALT"+HBWodeDingdanFragment.this.md5(sendTime));
                HashMap<String,String> postPrame = new HashMap<>();
                postPrame.put("fk_user", fkUser);
                postPrame.put("fk_odid", fkOdid);
                postPrame.put("time", sendTime);
                postPrame.put("sign", sign);
                postPrame.put("fk_id", fkId);
                postPrame.put("fk_price", fkPrice);
                // On status 200 the reply's obj field carries the Alipay order string passed to
                // payV2.
                PostFormBuilder postFormBuilder = OkHttpUtils.post().url("http://www.design-app.example/apipay/appgetfenpiorder");
                postFormBuilder.params(postPrame).build().execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        String body = response.body().string();

                        final JSONObject jsonObject = new JSONObject(body);
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any other status is dropped silently, with no toast.
                                if (jsonObject.optInt("status") == 200) {
                                    final String orderInfo = jsonObject.optString("obj");   // 订单信息
                                    // payV2 blocks until the Alipay flow ends, so it runs on a new
                                    // thread; its result map returns through mHandler tagged
                                    // SDK_PAY_FLAG.
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(getActivity());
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
            }else if(payType == 2){
                // The fields, time and signature are built exactly as in the Alipay branch; only
                // the endpoint and the handling of the reply differ.
                String fkUser = lastClickobject.getString("fk_user");
                String fkOdid = lastClickobject.getString("fk_odid");
                String fkId = lastClickobject.getString("fk_id");
                String fkPrice = lastClickobject.getString("fk_price");
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                String sendTime = df.format(Calendar.getInstance().getTime());
                String sign = HBWodeDingdanFragment.this.md5(HBWodeDingdanFragment.this.md5(fkUser)+ "YOUR_SIGN_SALT"+HBWodeDingdanFragment.this.md5(sendTime));
                HashMap<String,String> postPrame = new HashMap<>();
                postPrame.put("fk_user", fkUser);
                postPrame.put("fk_odid", fkOdid);
                postPrame.put("time", sendTime);
                postPrame.put("sign", sign);
                postPrame.put("fk_id", fkId);
                postPrame.put("fk_price", fkPrice);
                PostFormBuilder postFormBuilder = OkHttpUtils.post().url("http://www.design-app.example/apipay/crtWxofenpi");
                postFormBuilder.params(postPrame).build().execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        String body = response.body().string();
                        final JSONObject jsonObject = new JSONObject(body);
                        Log.e("xxxxx", body);
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (jsonObject.optInt("status") == 200) {
                                    final JSONObject json = jsonObject.optJSONObject("obj");
                                    PayReq req = new PayReq();
                                    // The prepay parameters are copied one-to-one from obj into
                                    // the PayReq; optString gives an empty string for any absent
                                    // field.
                                    req.appId = json.optString("appid");
                                    req.partnerId = json.optString("partnerid");
                                    req.prepayId = json.optString("prepayid");
                                    req.nonceStr = json.optString("noncestr");
                                    req.timeStamp = json.optString("timestamp");
                                    req.packageValue = json.optString("package");
                                    req.sign = json.optString("sign");
                                    req.extData = "app data";

                                    // Hands the request to the WeChat app through the api created
                                    // in loadViewData; the outcome does not come back through
                                    // mHandler.
                                    api.sendReq(req);
                                } else {
                                    Log.e("xxfawfwe", "fweafawefwef");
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
        }catch (Exception e){}
    }
    @Override
    public void onClick(View view) {
        // Handles the two customer-service buttons registered in loadViewData.
        switch (view.getId()){
            case R.id.hb_xiaoxi_kefu_weixin:
                // Copies the service WeChat ID to the clipboard, then opens WeChat's launcher
                // activity by explicit component so the ID can be pasted there.
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(kefuWechat);
                ToastUtil.showToast("微信号已复制");
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                startActivityForResult(intent, 0);
                break;
            case R.id.hb_xiaoxi_kefu_dianhua:
                // kefuPhone stays null until a reply with a kefu entry arrives. ACTION_DIAL only
                // fills in the dialer; it does not place the call.
                if(kefuPhone != null){
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+kefuPhone)));
                }else{
                    ToastUtil.showToast("电话号码为空");
                }
                break;
        }
    }
    //截取时间
    private String subDate(String str){
        // Keeps the month-to-minute part of a "yyyy-MM-dd HH:mm:ss" value: 19 characters give
        // characters 5 to 15, "MM-dd HH:mm"; a 10-character "yyyy-MM-dd" gives "MM-dd"; anything
        // shorter than 10 gives an empty string.
        if(str.length() < 10) return "";
        return  str.substring(5,Math.min(16,str.length()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected Object loadNetData() {
        return "";
    }

    /**
     * 显示数据
     */
    private class DingdanAdapter extends RecyclerView.Adapter<DingdanAdapter.HBViewHolder> {

        /**
         * Views of one hb_dingdan_cell_layout row: index0 is the tappable header area, listView
         * holds a payment order's installments, footer is the price footer and fkfooter shows the
         * installment total.
         */
        class HBViewHolder extends RecyclerView.ViewHolder{
            TextView biaoti;//标题
            TextView shijian;//时间
            TextView neirong;//子标题
            ImageView jiantou;//箭头
            HBListView listView;
            LinearLayout index0;
            RelativeLayout footer;
            RelativeLayout fkfooter;
            TextView xianjia;
            TextView yuanjia;
            TextView zhekoujine;
            TextView fkzongjine;
            public HBViewHolder(View itemView) {
                super(itemView);
                index0 = (LinearLayout) itemView.findViewById(R.id.hb_dingdan_cell_index0);
                biaoti = (TextView) itemView.findViewById(R.id.hb_dingdan_cell_biaoti);
                shijian = (TextView) itemView.findViewById(R.id.hb_dingdan_cell_shijian);
                neirong = (TextView) itemView.findViewById(R.id.hb_dingdan_cell_neirong);
                jiantou = (ImageView) itemView.findViewById(R.id.hb_dingdan_cell_jiantou);
                listView = (HBListView)itemView.findViewById(R.id.hb_dingdan_cell_listview);
                footer = (RelativeLayout) itemView.findViewById(R.id.hb_dingdan_item_footer);
                fkfooter = (RelativeLayout) itemView.findViewById(R.id.hb_dingdan_item_fkfooter);
                xianjia = (TextView) itemView.findViewById(R.id.hb_dingdan_item_footer_hong_jiage);
                yuanjia = (TextView) itemView.findViewById(R.id.hb_dingdan_item_footer_hui_yuanjia);
                zhekoujine = (TextView) itemView.findViewById(R.id.hb_dingdan_item_footer_hui_youhuijia);
                fkzongjine = (TextView) itemView.findViewById(R.id.hb_dingdan_item_fkfooter_zongjine);
            }
        }

        @Override
        public HBViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hb_dingdan_cell_layout,parent,false);
            return new HBViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HBViewHolder holder, final int position) {
            //如果没有数据则暂时不显示
            if(dataList == null){
                // Rows bound before the first reply keep their blank layout.
                return;
            }
            //添加点击事件
            holder.index0.setOnClickListener(new View.OnClickListener() {
                // A new listener is attached on each bind and captures the position of that bind.
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject object = dataList.getJSONObject(position);
                        String type = object.getString("uo_oder_type");
                        // Design orders (type 1) open a quotation page; every other type toggles
                        // the installment list.
                        if("1".equals(type)){
                            //设计订单
                            HashMap<String,String> params = new HashMap<>();
                            params.put("uo_chengshi",object.getString("uo_chengshi"));
                            params.put("uo_mianji",object.getString("uo_mianji"));
                            params.put("uo_kongjian",object.getString("uo_kongjian"));
                            logi("hebiao",params.toString());
                            // Asks the server for a quotation id matching the order's city, area
                            // and space. The first obj entry's bj_id builds the address opened in
                            // HBBaoJiaLeiWangyeActivity; an empty obj array opens nothing.
                            PostFormBuilder postFormBuilder = OkHttpUtils.post().url("http://www.design-app.example/odapi/getwebfxid");
                            postFormBuilder.params(params).build().execute(new Callback() {
                                @Override
                                public Object parseNetworkResponse(Response response, int id) throws Exception {
                                    String string = response.body().string();
                                    logi("hebiao",string);
                                    final JSONObject jsonObject = new JSONObject(string);

                                    ThreadUtils.runOnMainThread(new Runnable() {
                                        public void run() {
                                            if (checkJsonStatus200(jsonObject)) {
                                                try {
                                                    //打开页面
                                                    JSONArray jsonArray = jsonObject.getJSONArray("obj");
                                                    if(jsonArray.length() > 0){
                                                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                                                        String webUrl = "http://www.design-app.example/appweb/appshowwebbj4?shareWebId="+jsonObject.getString("bj_id");
                                                        Intent i = new Intent(HBWodeDingdanFragment.this.getActivity(), HBBaoJiaLeiWangyeActivity.class);
                                                        i.putExtra("webUrl", webUrl);
                                                        HBWodeDingdanFragment.this.startActivity(i);
                                                    }
                                                } catch (Exception e) {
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

                        }else{
                            //服务订单
                            boolean expand = !expandTable.get(position);
                            //改变展开状态
                            int len = expandTable.size();
                            // Every row is reset to collapsed before this one is set, so at most
                            // one row is open. With three rows and row 1 open, tapping row 2 gives
                            // [false, false, true]; tapping row 1 again gives all false.
                            expandTable.clear();
                            for(int i = 0 ; i < len ;++i){
                                expandTable.add(false);
                            }
                            expandTable.set(position,expand);
                            //更新显示
                            dingdanAdapter.notifyDataSetChanged();

                        }
                    } catch (Exception e) {
                    }

                }
            });
            // Display fields are read inside a try, so a missing key stops this bind and leaves
            // the row's remaining views as they were.
            try {
                JSONObject object = dataList.getJSONObject(position);
                String type = object.getString("uo_oder_type");
                holder.biaoti.setText(object.getString("uo_title"));
                boolean expand = expandTable.get(position);
                // list is read for both order types, so a design order without it also stops here,
                // before the footers are hidden.
                JSONArray listArray = object.getJSONArray("list");

                // Both footers start hidden on each bind because holders are recycled; only an
                // expanded payment order shows fkfooter again, and footer stays hidden for both
                // types.
                holder.footer.setVisibility(View.GONE);
                holder.fkfooter.setVisibility(View.GONE);

                //根据类型读取信息
                //设计订单
                if("1".equals(type)){
                    // Design orders show their creation time, a "space | area平方米 | city" line and
                    // no installment list.
                    holder.shijian.setText(subDate(object.getString("uo_crtime")));
                    //设置文本内容
                    String neiRongText = object.getString("uo_kongjian")
                            +" | "
                            +object.getString("uo_mianji")
                            +"平方米 | "
                            +object.getString("uo_chengshi");
                    holder.neirong.setText(neiRongText);
                    holder.listView.setVisibility(View.GONE);
                }else if("2".equals(type)){
                    //付款订单
                    holder.shijian.setText(subDate(object.getString("fk_ctime")));
                    holder.neirong.setText(object.getString("uo_subtitle"));
                    holder.fkzongjine.setText(object.getString("total_price"));
                    // A fresh Item2Adapter over this order's list is set on every bind, whether or
                    // not the row is expanded.
                    final Item2Adapter item2Adapter = new Item2Adapter(getContext(),listArray);
                    holder.listView.setAdapter(item2Adapter);
                    if(expand){
                        holder.listView.setVisibility(View.VISIBLE);
                        holder.fkfooter.setVisibility(View.VISIBLE);
                    }else{
                        holder.listView.setVisibility(View.GONE);
                        holder.fkfooter.setVisibility(View.GONE);
                    }
                }

                // The arrow points up for the expanded row and down otherwise.
                holder.jiantou.setImageResource(expand?R.mipmap.hb_od_shang:R.mipmap.hb_od_xia);
            } catch (Exception e) {
            }
        }
        /**
         * 项目二的列表
         */
        final  class Item2Adapter extends BaseAdapter {
            //布局填充器
            private LayoutInflater mInflater = null;
            //要进行填充的数据
            JSONArray arrList;
            /**
             * 构造函数
             */
            public Item2Adapter(Context context,JSONArray arrList) {
                // Keeps a reference to the order's installment array, so getCount follows its
                // current length.
                this.arrList = arrList;
                this.mInflater = LayoutInflater.from(context);
            }
            @Override
            public int getCount() {
                return arrList.length();
            }

            @Override
            public Object getItem(int position) {
                // Returns the position itself rather than the JSON entry; getView reads arrList
                // directly.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ListViewFkHolder holder = null;
                // Holder reuse: a new row inflates hb_dingdan_cell_item_fklist_cell and stores its
                // views in the tag, and a recycled row reads them back.
                if (convertView == null) {
                    holder = new ListViewFkHolder();
                    convertView = mInflater.inflate(R.layout.hb_dingdan_cell_item_fklist_cell,
                            null);
                    holder.fukuanjine =  (TextView) convertView.findViewById(R.id.hb_dingdan_item_t2_fukuanjine);
                    holder.fukuanriqi =  (TextView) convertView.findViewById(R.id.hb_dingdan_item_t2_fukuanriqi);
                    holder.zhifuAnniu =  (RelativeLayout) convertView.findViewById(R.id.hb_dingdan_item_t2_zhifutext_anniu);
                    holder.zhifuText =  (TextView) convertView.findViewById(R.id.hb_dingdan_item_t2_zhifutext);
                    convertView.setTag(holder);
                } else {
                    holder = (ListViewFkHolder)convertView.getTag();
                }
                try{
                    final JSONObject object = arrList.getJSONObject(position);
                    //设置争数据
                    //设置支付日期
                    String fkstatus = object.getString("fk_status");
                    final String fkMoney = object.getString("fk_price");
                    // fk_status "1" marks an unpaid installment, shown with its amount, the
                    // pending label and an active pay button.
                    if("1".equals(fkstatus)){
                        holder.fukuanjine.setText(fkMoney);
                        holder.fukuanriqi.setText("待支付");
                        holder.zhifuText.setText("确认支付");
                        holder.zhifuAnniu.setBackgroundResource(R.color.color_4A4C5B);
                        holder.zhifuAnniu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Storing the installment before the dialog opens is what tells
                                // selectPayType which installment to pay.
                                lastClickobject = object;
                                pay2Dialog.show();
                                pay2Dialog.setMoneyText(fkMoney);
                            }
                        });
                    }else{
                        // Any other status counts as paid and shows the payment time through
                        // subDate on a grey button.
                        holder.fukuanjine.setText(object.getString("fk_price"));
                        holder.fukuanriqi.setText(subDate(object.getString("fk_ptime")));
                        holder.zhifuText.setText("已支付");
                        holder.zhifuAnniu.setBackgroundResource(R.color.color_CFD0D0);
                        // The listener is cleared because a recycled row may still hold the pay
                        // listener of an unpaid installment.
                        holder.zhifuAnniu.setOnClickListener(null);
                    }
                }catch (Exception e){

                }
                return convertView;
            }
            class ListViewFkHolder {
                //付款日期
                TextView fukuanriqi;
                //付款金额
                TextView fukuanjine;
                //支付按钮
                RelativeLayout zhifuAnniu;
                //支付文字
                TextView zhifuText;
            }
        }
        /**
         * 项目一的列表
         */
        final  class Item1Adapter extends BaseAdapter {
            //布局填充器
            private LayoutInflater mInflater = null;
            //要进行填充的数据
            JSONArray arrList;
            /**
             * 构造函数
             */
            public Item1Adapter(Context context,JSONArray arrList) {
                this.arrList = arrList;
                this.mInflater = LayoutInflater.from(context);
            }
            @Override
            public int getCount() {
                return arrList.length();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * Same holder reuse as Item2Adapter with hb_dingdan_cell_item_list_cell; each row
             * shows item_name, item_tail and item_olprice, and the xuanzhong image is looked up
             * but not set here.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ListViewHolder holder = null;
                if (convertView == null) {
                    holder = new ListViewHolder();
                    convertView = mInflater.inflate(R.layout.hb_dingdan_cell_item_list_cell,
                            null);
                    holder.xuanzhong =  (ImageView) convertView.findViewById(R.id.hb_dingdan_item_t1_xuanzhong);
                    holder.zhubiaoti =  (TextView) convertView.findViewById(R.id.hb_dingdan_item_t1_zhubiaoti);
                    holder.fubiaoti =  (TextView) convertView.findViewById(R.id.hb_dingdan_item_t1_fubiaoti);
                    holder.jiage =  (TextView) convertView.findViewById(R.id.hb_dingdan_item_t1_jiage);
                    convertView.setTag(holder);
                } else {
                    holder = (ListViewHolder)convertView.getTag();
                }
                try{
                    JSONObject object = arrList.getJSONObject(position);
                    //设置争数据
                    holder.zhubiaoti.setText(object.getString("item_name"));
                    holder.fubiaoti.setText(object.getString("item_tail"));
                    holder.jiage.setText(object.getString("item_olprice"));
                }catch (Exception e){

                }
                return convertView;
            }

            class ListViewHolder {
                //是否选中
                ImageView xuanzhong;
                //主标题
                TextView zhubiaoti;
                //副标题
                TextView fubiaoti;
                //总价格
                TextView jiage;
            }
        }

        @Override
        public int getItemCount() {
            // Zero rows until the first reply sets dataList; after that the count follows the
            // length of obj, which expandTable mirrors.
            return dataList == null?0:dataList.length();
        }


    }
}
