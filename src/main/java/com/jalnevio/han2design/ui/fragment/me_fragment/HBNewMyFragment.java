/*
 * Second profile screen that handles each tap through one onClick chain of id comparisons. Plain
 * buttons open settings, the dialer or the about screen, and the numbered buttons open
 * HBNewFanganActivity with a selectIndex extra. Two entries require a stored token and otherwise
 * open TelephoneActivity. For a logged-in user, the right bar runs toDingzhiAction, which posts
 * the stored phone number on a new thread, reads any saved request from the JSON reply, and opens
 * HBYonghuDingzhiActivity either prefilled for update or empty.
 */
package com.jalnevio.han2design.ui.fragment.me_fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.ui.activity.HBNGuanyuActivity;
import com.jalnevio.han2design.ui.activity.HBNewFanganActivity;
import com.jalnevio.han2design.ui.activity.HBYonghuDingzhiActivity;
import com.jalnevio.han2design.ui.activity.SettingActivity;
import com.jalnevio.han2design.ui.activity.TelephoneActivity;
import com.jalnevio.han2design.ui.activity.TipAdvisoryActivity;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class HBNewMyFragment extends Fragment implements  View.OnClickListener {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hb_new_myfagment,container,false);
        // Every listed view calls back into onClick.
        view.findViewById(R.id.hb_new_fragment_leftbar).setOnClickListener(this);
        view.findViewById(R.id.hb_new_fragment_rightbar).setOnClickListener(this);

        view.findViewById(R.id.hb_new_fragment_button1).setOnClickListener(this);
        view.findViewById(R.id.hb_new_fragment_button2).setOnClickListener(this);
        view.findViewById(R.id.hb_new_fragment_button3).setOnClickListener(this);
        view.findViewById(R.id.hb_new_fragment_button4).setOnClickListener(this);
        view.findViewById(R.id.hb_new_fragment_button5).setOnClickListener(this);
        view.findViewById(R.id.hb_new_fragment_button6).setOnClickListener(this);

        view.findViewById(R.id.hb_new_fragment_buttona).setOnClickListener(this);
        view.findViewById(R.id.hb_new_fragment_buttonb).setOnClickListener(this);
        view.findViewById(R.id.hb_new_fragment_buttonc).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.hb_new_fragment_leftbar){
            startActivity(new Intent(getContext(),SettingActivity.class));
        }else if(v.getId()==R.id.hb_new_fragment_rightbar){
            // A non-empty token means logged in; the network lookup runs only in that case.
            if (!TextUtils.isEmpty(SpUtil.getString(getActivity(), ContentUtil.TOKEN_VALUE))){
                toDingzhiAction();
            }else {
                startActivity(new Intent(getActivity(),TelephoneActivity.class));
            }

        }else if(v.getId()==R.id.hb_new_fragment_buttona){
            if (!TextUtils.isEmpty(SpUtil.getString(getActivity(), ContentUtil.TOKEN_VALUE))){
                startActivity(new Intent(getActivity(),TipAdvisoryActivity.class));
            }else {
                startActivity(new Intent(getActivity(),TelephoneActivity.class));
            }

        }else if(v.getId()==R.id.hb_new_fragment_buttonb){
            // Opens the dialer with the number filled in; the user still places the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100")));
        }else if(v.getId()==R.id.hb_new_fragment_buttonc){
            startActivity(new Intent(getActivity(),HBNGuanyuActivity.class));
        }else {
            // Maps the numbered buttons to a tab index: 1→0, 2→1, 3 and 4 both→3, 5→2 and 6→4. An
            // id not listed keeps -1.
            int index = -1;
            if (v.getId() == R.id.hb_new_fragment_button1)index=0;
            else if (v.getId() == R.id.hb_new_fragment_button2)index=1;
            else if (v.getId() == R.id.hb_new_fragment_button3 ||
                    v.getId() == R.id.hb_new_fragment_button4 )index=3;
            else if (v.getId() == R.id.hb_new_fragment_button5 )index=2;
            else if (v.getId() == R.id.hb_new_fragment_button6 )index=4;
            Intent intent = new Intent(getActivity(), HBNewFanganActivity.class);
            intent.putExtra("selectIndex", index);
            startActivity(intent);
        }
    }

    private void toDingzhiAction(){
        // The request runs on a new thread because OkHttp's execute blocks until the response
        // arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception during the request or parsing is caught below, ending the attempt
                // without opening a screen.
                try{
                    OkHttpClient client = new OkHttpClient();
                    // The form carries the stored phone number as dz_yonghu.
                    FormBody body = new FormBody.Builder()
                            .add("dz_yonghu", SpUtil.getString(getActivity(), ContentUtil.PHONE_NUMBER))
                            .build();

                    Request request = new Request.Builder()
                            .url("https://www.service.example/api/ahqdz")
                            .post(body)
                            .build();
                    Response response = client.newCall(request).execute();
                    // The body is read once as a string and parsed as a JSON object; a body that
                    // is not JSON throws and is caught.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    System.out.println("xxxxxxxxxxxxxxxxxxxxxxxx  ");
                    if (checkJsonStatus200(jsonObject)){
                        System.out.println("1111111111111111111  ");
                        // All six fields are read with getString, so a missing key throws and no
                        // screen opens.
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        String dz_chengshi = obj.getString("dz_chengshi");
                        String dz_kongjian = obj.getString("dz_kongjian");
                        String dz_chenghu = obj.getString("dz_chenghu");
                        String dz_xingbie = obj.getString("dz_xingbie");
                        String dz_xuqiu = obj.getString("dz_xuqiu");
                        String dz_id = obj.getString("dz_id");
                        boolean isUpdate = false;
                        // A non-empty dz_id marks an existing request, so the form opens in update
                        // mode.
                        if (dz_id.length()!=0){
                            isUpdate = true;
                            System.out.println("22222222222222222222  ");
                        }
                        System.out.println("333333333333333333  ");
                        // Each field is passed as a string extra under its JSON key name.
                        Intent intent = new Intent(getActivity(), HBYonghuDingzhiActivity.class);
                        intent.putExtra("isUpdate",isUpdate);
                        intent.putExtra("dz_chengshi",dz_chengshi);
                        intent.putExtra("dz_kongjian",dz_kongjian);
                        intent.putExtra("dz_chenghu",dz_chenghu);
                        intent.putExtra("dz_xingbie",dz_xingbie);
                        intent.putExtra("dz_xuqiu",dz_xuqiu);
                        intent.putExtra("dz_id",dz_id);
                        startActivity(intent);
                    }else {
                        System.out.println("555555555555555555  ");
                        Intent intent = new Intent(getActivity(), HBYonghuDingzhiActivity.class);
                        intent.putExtra("isUpdate",false);
                        startActivity(intent);
                    }

                }catch (Exception e){
                }
            }
        }).start();
    }

    /**
     * Returns true only when the status value reads "200"; a missing status key throws and yields
     * false.
     */
    public boolean checkJsonStatus200(JSONObject jsonObject){
        try{
            if (jsonObject.getString("status").equals("200"))return true;
            else  return false;
        }catch (Exception e){
            return false;
        }
    }
}
