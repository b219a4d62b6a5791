/*
 * Lets the user pick either a place or a service program from one list and returns the choice to
 * the caller. The "dialog" extra chooses the mode: "address" loads provinces from the city.json
 * asset, and "program" lists the names in ContentUtil.programTypeList. The current field records
 * which list is shown. Tapping a province that has cities swaps in its city list, and back then
 * restores the provinces instead of leaving. A province without cities or a city is returned with
 * result code 1, and a program with code 3, in the launching intent before the screen finishes.
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.CityAdapter;
import com.jalnevio.han2design.adapter.OfferProgramAdapter;
import com.jalnevio.han2design.adapter.ProvinceAdapter;
import com.jalnevio.han2design.bean.CityBean;
import com.jalnevio.han2design.utils.ContentUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CityActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv_city;
    private TextView mBackButton;

    /**
     * Values of current: 100 for the province list, 101 for the city list, 200 for the program
     * list.
     */
    private int PROVINCE = 100;
    private int PROGRAM = 200;
    private int CITY = 101;

    private List<CityBean.CitylistBean> mCitylist;
    private List<CityBean.CitylistBean.CBean> mCityList;
    private List<CityBean.CitylistBean.CBean> mCBeanList;
    /**
     * True while the top-level list is shown; onBackPressed leaves the screen only in that state
     * and otherwise returns to the provinces.
     */
    private boolean isProvince = true;
    private String mProvince;
    /**
     * Filled by viewProgram in the same order as the program adapter's rows, so a tap's position
     * indexes it directly.
     */
    private List<String> mProgramList = new ArrayList<String>();
    private ProvinceAdapter mProvinceAdapter;
    /**
     * Stays 0 if the extra matches neither mode; taps then match no branch and do nothing.
     */
    private int current;
    private TextView mTVTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        initview();
        Intent intent = getIntent();
        String data = intent.getStringExtra("dialog");
        String type = intent.getStringExtra("data");
        // The "dialog" extra must be set, since calling equals on null throws
        // NullPointerException. Any other value leaves the list empty.
        if (data.equals("address")) {
            viewAddress();
        } else if (data.equals("program")) {
            viewProgram();
        }
    }

    private void initview() {
        mBackButton = (TextView) findViewById(R.id.cancel_city);
        mTVTitle = (TextView) findViewById(R.id.offer_tv_title);
        lv_city = (ListView) findViewById(R.id.city_listview);
    }

    private void viewProgram() {
        mTVTitle.setText(getResources().getString(R.string.service_program));
        for (int i = 0; i < ContentUtil.programTypeList.size(); i++) {
            mProgramList.add(ContentUtil.programTypeList.get(i).name);
        }
        current = PROGRAM;
        OfferProgramAdapter mOfferProgramAdapter = new OfferProgramAdapter(this);
        mOfferProgramAdapter.addAll(mProgramList);
        lv_city.setAdapter(mOfferProgramAdapter);
    }

    private void viewAddress() {
        // Must run before the adapter is filled, because it sets mCitylist.
        jsonparser();

        mTVTitle.setText(R.string.allcity);
        mProvinceAdapter = new ProvinceAdapter(this);
        mProvinceAdapter.addAll(mCitylist);
        lv_city.setAdapter(mProvinceAdapter);
        current = PROVINCE;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Listeners are attached in onStart, after onCreate has chosen the mode; each later start
        // simply sets the same listeners again.
        lv_city.setOnItemClickListener(onItemClickListener);
        mBackButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_city:
                finish();
                // The transition override comes right after finish, so the exit uses these slide
                // animations.
                overridePendingTransition(R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out);
                break;
        }
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (current == PROVINCE) {
                mProvince = mCitylist.get(position).getP();
                // A province with no city list is itself the answer, returned under "province".
                // Otherwise its cities replace the provinces in the same ListView, with the same
                // listener.
                if (null == mCitylist.get(position).getC()) {
                    Intent intent = getIntent();

                    // The launching intent is reused as the result, so its original extras travel
                    // back together with the new key.
                    intent.putExtra("province", mProvince);
                    setResult(1, intent);
                    //把返回数据存入Intent
                    isProvince = true;
                    CityActivity.this.finish();
                } else {
                    mCBeanList = mCitylist.get(position).getC();
                    CityAdapter cityAdapter = new CityAdapter(CityActivity.this);
                    cityAdapter.addAll(mCBeanList);
                    lv_city.setAdapter(cityAdapter);
                    isProvince = false;
                    current = CITY;
                }
            } else if (current == CITY) {
                String city = mCBeanList.get(position).getN();
                Intent intent = getIntent();
                intent.putExtra("city", city);
                setResult(1, intent);
                //把返回数据存入Intent
                CityActivity.this.finish();
            }
            // This is a separate if rather than an else-if, but neither place branch sets current
            // to PROGRAM, so a place tap never reaches it.
            if (current == PROGRAM) {
                String s = mProgramList.get(position);
                Intent intent = getIntent();
                intent.putExtra("program", s);
                // Code 3 lets the caller tell a program pick from a place pick, which uses 1.
                setResult(3, intent);
                //把返回数据存入Intent
                isProvince = true;
                CityActivity.this.finish();
            }
        }
    };

    private void jsonparser() {
        Gson gson = new Gson();
        AssetManager assets = getAssets();

        try {
            InputStream open = assets.open("city.json");
            InputStreamReader inputStreamReader = new InputStreamReader(open);
            // Per the bean getters, the file holds a citylist of provinces, each with a name p and
            // an optional list c of cities, each city with a name n.
            CityBean cityBean = gson.fromJson(inputStreamReader, CityBean.class);
            mCitylist = cityBean.getCitylist();
            // The streams are closed only on success; an IOException skips both closes and leaves
            // mCitylist null.
            inputStreamReader.close();
            open.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        if (isProvince) {
            super.onBackPressed();
            overridePendingTransition(R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out);
        } else {
            // Back from the city list reuses the province adapter built in viewAddress, so the
            // asset is not parsed again.
            lv_city.setAdapter(mProvinceAdapter);
            current = PROVINCE;
            isProvince = true;
        }
    }
}
