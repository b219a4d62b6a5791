/*
 * Shows a paged, refreshable list of on-site cases fetched by posting to ServiceURL. setNetData
 * takes a LoadState, advances or resets the shared page counter currentIndex, posts it as
 * "pageNow" through LoadData and turns each JSON object into an XianChangzjBean with Gson.
 * bindBodyView first hides all three row layouts and their images, then shows the one chosen by
 * Xc_leixing, and a tap on a row opens XianchangZhijiWangyeActivity with that bean.
 */
package com.jalnevio.han2design.ui.fragment.hb_xczhiji;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.XianChangzjBean;
import com.jalnevio.han2design.cachemanager.LoadData;
import com.jalnevio.han2design.holder.MyViewHolder;
import com.jalnevio.han2design.inteface.ItemType;
import com.jalnevio.han2design.ui.activity.XianchangZhijiWangyeActivity;
import com.jalnevio.han2design.ui.fragment.service_fragment.ServiceRefreshFragment;
import com.jalnevio.han2design.view.FootViewLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.json.JSONArray;
import org.json.JSONObject;

public class HBXiangchangzhiji1 extends ServiceRefreshFragment {

    /**
     * Endpoint that every page request is posted to.
     */
    private String ServiceURL = "http://www.studio.example/api/hbnsousuoxczj2";
    /**
     * Page number last requested; it is set to 1 by any load that is not MORELOAD and incremented
     * by each MORELOAD.
     */
    private int currentIndex;

    /**
     * These fields are overwritten on every bind, so they only ever point at the views of the row
     * bound most recently.
     */
    LinearLayout cell1,cell2,cell3;
    ImageView cell1_img,cell2_img,cell3_img1,cell3_img2,cell3_img3;
    TextView cell1_text1,cell2_text1,cell3_text1,cell1_text2,cell2_text2,cell3_text2;

    @Override
    protected View loadNoData(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.page_no_data, container, false);
        ImageView noDataPic = (ImageView) view.findViewById(R.id.no_data_pic);
        TextView noDataText = (TextView)view.findViewById(R.id.no_data_text);
        noDataPic.setImageResource(R.mipmap.no_works);
        noDataText.setText("没有案例");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void init() {
        super.init();
    }


    @Override
    protected int setBodyView() {
        return R.layout.hb_xiangchangzhiji1;
    }

    @Override
    protected boolean isShowFootView() {
        // Returning true asks the base class to show its footer view.
        return true;
    }

    @Override
    protected boolean isRefresh() {
        // Returning true turns on the base class's refresh behaviour.
        return true;
    }

    @Override
    protected Collection<? extends ItemType> setNetData(LoadState loadState) {
        HashMap loadMap = new HashMap<>();
        // Example: a first load or a refresh sends pageNow "1", and two MORELOAD calls after it
        // send "2" and then "3".
        if (loadState == LoadState.MORELOAD) {
            currentIndex++;
            loadMap.put("pageNow", "" + currentIndex);
        } else {
            currentIndex = 1;
            loadMap.put("pageNow", "" + currentIndex);
        }
        // The map carries only "pageNow", as a string; the result is read as a JSONArray of case
        // objects.
        JSONArray datajson = LoadData.getInstance().hbPostBeanData(ServiceURL,loadMap,null);
        List<ItemType> datalist = new ArrayList<>();
        for (int i = 0; i < datajson.length(); i++) {
            JSONObject jsonObject = datajson.optJSONObject(i);
            // Gson maps each object's fields by name onto XianChangzjBean, giving one list item
            // per array entry in server order.
            XianChangzjBean bean = new Gson().fromJson(jsonObject.toString(),XianChangzjBean.class);
            datalist.add(bean);
        }
        return datalist;
    }

    @Override
    public void bindBodyView(MyViewHolder myViewHolder, int position, List<ItemType> items) {

        // The bean is looked up at click time from the captured list and position, not read from
        // the bean bound below.
        myViewHolder.getViewById(R.id.hb_xczb_main_cell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XianChangzjBean bean = (XianChangzjBean) items.get(position);
                Intent intent = new Intent(getActivity(), XianchangZhijiWangyeActivity.class);
                intent.putExtra("bean",bean);
                startActivity(intent);
            }
        });
        // Every layout and image is hidden first so a row shows only what this bean turns on,
        // whatever an earlier bind of the same holder left visible.
        cell1 = (LinearLayout) myViewHolder.getViewById(R.id.hb_xczb_cell_1);
        cell1.setVisibility(View.GONE);
        cell1_text1 = (TextView) myViewHolder.getViewById(R.id.hb_xczb_cell_1_text1);
        cell1_text2 = (TextView) myViewHolder.getViewById(R.id.hb_xczb_cell_1_text2);
        cell1_img = (ImageView) myViewHolder.getViewById(R.id.hb_xczb_cell_1_img1);
        cell1_img.setVisibility(View.GONE);

        cell2 = (LinearLayout) myViewHolder.getViewById(R.id.hb_xczb_cell_2);
        cell2.setVisibility(View.GONE);
        cell2_text1 = (TextView) myViewHolder.getViewById(R.id.hb_xczb_cell_2_text1);
        cell2_text2 = (TextView) myViewHolder.getViewById(R.id.hb_xczb_cell_2_text2);
        cell2_img = (ImageView) myViewHolder.getViewById(R.id.hb_xczb_cell_2_img1);
        cell2_img.setVisibility(View.GONE);

        cell3 = (LinearLayout) myViewHolder.getViewById(R.id.hb_xczb_cell_3);
        cell3.setVisibility(View.GONE);
        cell3_text1 = (TextView) myViewHolder.getViewById(R.id.hb_xczb_cell_3_text1);
        cell3_text2 = (TextView) myViewHolder.getViewById(R.id.hb_xczb_cell_3_text2);
        cell3_img1 = (ImageView) myViewHolder.getViewById(R.id.hb_xczb_cell_3_img1);
        cell3_img2 = (ImageView) myViewHolder.getViewById(R.id.hb_xczb_cell_3_img2);
        cell3_img3 = (ImageView) myViewHolder.getViewById(R.id.hb_xczb_cell_3_img3);
        cell3_img1.setVisibility(View.GONE);
        cell3_img2.setVisibility(View.GONE);
        cell3_img3.setVisibility(View.GONE);

        XianChangzjBean bean = (XianChangzjBean) items.get(position);

        // Types "4" and "3" share the large-image row, "2" and "1" have their own rows, and any
        // other value leaves all three hidden, so the row shows nothing.
        if (bean.getXc_leixing().equals("4") || bean.getXc_leixing().equals("3")) {
            /*类型4或类型3,大图单元;只有类型3加载图片 */
            cell1.setVisibility(View.VISIBLE);
            cell1_text1.setText(bean.getXc_biaoti());
            cell1_text2.setText(bean.getXc_kongjian()+" | "+bean.getXc_mianji()+"平方米"+" | "+bean.getXc_chengshi());
            if (bean.getXc_leixing().equals("3")){
                // The first non-empty of imag1, imag2 and imag3 is taken; for example imag1 "" and
                // imag2 "a" give "a". If all three are empty the image stays hidden, and for type
                // "4" it is never shown.
                String kongjian_url = "";
                if (bean.getXc_imag1().length() > 0){
                    kongjian_url = bean.getXc_imag1();
                }
                if (kongjian_url.length() == 0){
                    kongjian_url = bean.getXc_imag2();
                }
                if (kongjian_url.length() == 0){
                    kongjian_url = bean.getXc_imag3();
                }
                if (kongjian_url.length() > 0){
                    cell1_img.setVisibility(View.VISIBLE);
                    // Only the bottom corners are rounded, with radius 4 and margin 0, and the
                    // image fades in over 1000 ms.
                    Glide.with(getContext()).load(kongjian_url).bitmapTransform(
                            new RoundedCornersTransformation(getContext(), 4, 0,
                                    RoundedCornersTransformation.CornerType.BOTTOM))
                            .crossFade(1000).into(cell1_img);
                }
            }

        } else if (bean.getXc_leixing().equals("2")) {
            /*类型2,大图中间小标题和副标题*/
            cell2.setVisibility(View.VISIBLE);
            cell2_text1.setText(bean.getXc_biaoti());
            cell2_text2.setText(bean.getXc_kongjian()+" | "+bean.getXc_mianji()+"平方米"+" | "+bean.getXc_chengshi());
            /* 判断哪个图片地址不为空,取第一个不为空的图片地址。 */
            String kongjian_url = "";
            if (bean.getXc_imag1().length() > 0){
                kongjian_url = bean.getXc_imag1();
            }
            if (kongjian_url.length() == 0){
                kongjian_url = bean.getXc_imag2();
            }
            if (kongjian_url.length() == 0){
                kongjian_url = bean.getXc_imag3();
            }
            if (kongjian_url.length() > 0){
                cell2_img.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(kongjian_url).into(cell2_img);
            }

        } else if (bean.getXc_leixing().equals("1")) {
            /*类型1,3张图片*/
            cell3.setVisibility(View.VISIBLE);
            cell3_text1.setText(bean.getXc_biaoti());
            cell3_text2.setText(bean.getXc_kongjian()+" | "+bean.getXc_mianji()+"平方米"+" | "+bean.getXc_chengshi());
            // Each slot is filled on its own, so a bean with only imag2 set shows just the middle
            // image and leaves the outer two hidden.
            if (bean.getXc_imag1().length()>0){
                cell3_img1.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(bean.getXc_imag1()).into(cell3_img1);
            }
            if (bean.getXc_imag2().length()>0){
                cell3_img2.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(bean.getXc_imag2()).into(cell3_img2);

            }
            if (bean.getXc_imag3().length()>0){
                cell3_img3.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(bean.getXc_imag3()).into(cell3_img3);
            }
        }
    }

    @Override
    public void bindFootView(FootViewLayout footViewLayout) {

    }
}
