/*
 * Lets the user choose a province, a city or a service program and returns the choice in the
 * launching intent. The "data" extra picks the list: "city" shows provinces parsed from city.json,
 * and "type" shows names from ContentUtil.programTypeList. Tapping a province that has cities
 * switches the same ListView to those cities, and back returns to the province list before it
 * leaves the screen. Place picks come back with result code 3 and program picks with code 4.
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

public class CityDataActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv_city;
    private TextView mBackButton;

    /**
     * Values of current: 100 for provinces, 101 for cities, 200 for programs.
     */
    private int PROVINCE = 100;
    private int PROGRAM = 200;
    private int CITY = 101;

    private List<CityBean.CitylistBean> mCitylist;
    private List<CityBean.CitylistBean.CBean> mCityList;
    private List<CityBean.CitylistBean.CBean> mCBeanList;
    /**
     * Cleared when a province's cities are shown; while it is false, back restores the province
     * list instead of finishing.
     */
    private boolean isProvince = true;
    private String mProvince;
    /**
     * Holds the program names in adapter order, so a tap position maps straight to a name.
     */
    private List<String> mProgramList = new ArrayList<String>();
    /**
     * Selects which list the click listener indexes; it stays 0 when the extra matches no mode,
     * and taps then do nothing.
     */
    private int current;
    private ProvinceAdapter mProvinceAdapter;
    private TextView mTVTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        initview();
        Intent intent = getIntent();
        // The "data" extra must be present, since equals on null throws; any other value leaves
        // the list empty.
        String order = intent.getStringExtra("data");
        if (order.equals("city")) {
            viewAddress();
        } else if (order.equals("type")) {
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
        // Sets mCitylist, which the province adapter below is filled from, so the call must stay
        // first.
        jsonparser();
        mTVTitle.setText(getString(R.string.allcity));
        mProvinceAdapter = new ProvinceAdapter(this);
        mProvinceAdapter.addAll(mCitylist);
        lv_city.setAdapter(mProvinceAdapter);
        current = PROVINCE;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attached on each start after onCreate has chosen the list, so the listener always sees a
        // valid current.
        lv_city.setOnItemClickListener(onItemClickListener);
        mBackButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_city:
                finish();
                overridePendingTransition(R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out);
                break;
        }
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (current == PROVINCE) {
                mProvince = mCitylist.get(position).getP();
                // A province with no cities returns at once; one with cities replaces the list
                // with its city entries and sets current to CITY.
                if (null == mCitylist.get(position).getC()) {
                    Intent intent = getIntent();
                    intent.putExtra("province", mProvince);
                    // Code 3 covers both province and city picks, and the key, "province" or
                    // "city", tells them apart.
                    setResult(3, intent);//把返回数据存入Intent
                    isProvince = true;
                    CityDataActivity.this.finish();
                } else {
                    mCBeanList = mCitylist.get(position).getC();
                    CityAdapter cityAdapter = new CityAdapter(CityDataActivity.this);
                    cityAdapter.addAll(mCBeanList);
                    lv_city.setAdapter(cityAdapter);
                    isProvince = false;
                    current = CITY;
                }
            } else if (current == CITY) {

                // The position indexes mCBeanList, the list the city adapter was filled from.
                String city = mCBeanList.get(position).getN();
                Intent intent = getIntent();
                intent.putExtra("city", city);
                setResult(3, intent);//把返回数据存入Intent
                CityDataActivity.this.finish();
            }
            // Checked as its own if after the place branches; neither of them sets current to
            // PROGRAM, so a place tap cannot reach it.
            if (current == PROGRAM) {
                String s = mProgramList.get(position);
                Intent intent = getIntent();
                intent.putExtra("program", s);
                // Programs use code 4, so the caller can separate them from place results by code
                // alone.
                setResult(4, intent);//把返回数据存入Intent
                isProvince = true;
                CityDataActivity.this.finish();
            }
        }
    };

    private void jsonparser() {
        Gson gson = new Gson();
        AssetManager assets = getAssets();

        try {
            InputStream open = assets.open("city.json");
            InputStreamReader inputStreamReader = new InputStreamReader(open);
            CityBean cityBean = gson.fromJson(inputStreamReader, CityBean.class);
            // Per the bean getters, each province has a name p and an optional city list c whose
            // entries have a name n.
            mCitylist = cityBean.getCitylist();
            // Reached only when parsing succeeds; an IOException skips both closes and leaves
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
            // Restores the saved province adapter without reparsing and resets the state flags, so
            // the next tap is read as a province again.
            lv_city.setAdapter(mProvinceAdapter);
            current = PROVINCE;
            isProvince = true;
        }
    }
}
