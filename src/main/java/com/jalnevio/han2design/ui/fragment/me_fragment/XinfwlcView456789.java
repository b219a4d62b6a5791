package com.jalnevio.han2design.ui.fragment.me_fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevio.han2design.R;

/**
 * Shows one step of the service flow; the tag from getFragment picks which title from t1Array is
 * shown, and the two lines under it from t21/t31, or t22/t32 once a requirement is submitted. The
 * requirement image and the contact buttons hand on to the delegate method their names give.
 */
public class XinfwlcView456789 extends Fragment implements View.OnClickListener{


    //当前页的索引，用于选取各数组中的文字
    int fTag=0;

    ViewNumberDeletate viewNumberDeletate;

    String[] t1Array={"","","","","项目报价","签约付款","设计进度","施工进度","项目验收","售后服务"};
    String[] t21Array={"","","","","填写项目需求获取报价","填写项目需求获取报价","暂无进行中的项目","暂无进行中的项目","暂无进行中的项目","暂无进行中的项目"};
    String[] t22Array={"","","","","报价进行中","暂无进行中的项目","暂无进行中的项目","暂无进行中的项目","暂无进行中的项目","暂无进行中的项目"};
    String[] t31Array={"","","","","先设计，后施工\n施工时设计费退还一半","签约资料, 付款凭证随时查询","设计过程直播, 随时查看设计进度","施工过程全程查看","详细的验收报告, 项目竣工资料","售后服务记录在案, 持续跟踪服务"};
    String[] t32Array={"","","","","我们已收到您的项目需求, 我们很快会联系您\n您也可拨打电话快速咨询","签约资料, 付款凭证随时查询","设计过程直播, 随时查看设计进度","施工过程全程查看","详细的验收报告, 项目竣工资料","售后服务记录在案, 持续跟踪服务"};

    TextView textView1;
    TextView textView2;
    TextView textView3;
    ImageView xuqiuImg;
    //项目需求已提交
    boolean isShow;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.xinfwlcview456789,container,false);

        textView1=(TextView) view.findViewById(R.id.xinfwlc_viewnum_text1);
        // fTag is already set here because onCreate runs before onCreateView.
        textView1.setText(t1Array[fTag]);
        textView2=(TextView) view.findViewById(R.id.xinfwlc_viewnum_text2);
        textView3=(TextView) view.findViewById(R.id.xinfwlc_viewnum_text3);
        setShowText(isShow);
        xuqiuImg=(ImageView) view.findViewById(R.id.xinfwlc_viewnum_xuqiuImg);
        xuqiuImg.setOnClickListener(this);


        // These views and xuqiuImg share this fragment as their listener; onClick tells them apart.
        view.findViewById(R.id.xinfwlc_viewnum_dianhua).setOnClickListener(this);
        view.findViewById(R.id.xinfwlc_viewnum_weixin).setOnClickListener(this);
        view.findViewById(R.id.xinfwlc_viewnum_weixin2).setOnClickListener(this);
        view.findViewById(R.id.xinfwlc_viewnum_fuzhi).setOnClickListener(this);
        view.findViewById(R.id.xinfwlc_viewnum_dakai).setOnClickListener(this);

        return view;

    }

    /**
     * The tag is kept in the arguments so it is restored when the system recreates the fragment. A
     * fragment built with the plain constructor keeps fTag at 0.
     */
    public static XinfwlcView456789 getFragment(int tag){
        XinfwlcView456789 view=new XinfwlcView456789();
        Bundle bundle=new Bundle();
        bundle.putInt("tag",tag);
        view.setArguments(bundle);
        return view;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if(bundle!=null){
            // getInt gives 0 when the key is missing.
            fTag=bundle.getInt("tag");
        }
    }

    @Override
    public void onClick(View v) {
            if (v.getId() == R.id.xinfwlc_viewnum_xuqiuImg) {
                // 填写需求: the service-process tab opens its requirement form with the chosen type
                viewNumberDeletate.tianxieClickAction();
            } else if (v.getId() == R.id.xinfwlc_viewnum_dianhua) {        //打电话
                viewNumberDeletate.dianhuaClickAction();
            } else if (v.getId() == R.id.xinfwlc_viewnum_weixin || v.getId() == R.id.xinfwlc_viewnum_weixin2
                    || v.getId() == R.id.xinfwlc_viewnum_fuzhi) {           //微信, 复制
                viewNumberDeletate.fuzhiClick();
            } else if (v.getId() == R.id.xinfwlc_viewnum_dakai) {           //打开微信
                viewNumberDeletate.dakaiClick();
            }
    }


    public void setViewNumberDeletate(ViewNumberDeletate viewNumberDeletate) {
        this.viewNumberDeletate = viewNumberDeletate;
    }

    public void setShowText(boolean isShow) {
        this.isShow=isShow;
        // A page not built yet sets its lines in onCreateView.
        if(textView2!=null){
            textView2.setText(isShow?t22Array[fTag]:t21Array[fTag]);
            textView3.setText(isShow?t32Array[fTag]:t31Array[fTag]);
        }
    }

    public interface ViewNumberDeletate{
        void dianhuaClickAction();
        void  tianxieClickAction();
        void  fuzhiClick();
        void dakaiClick();
    }






}
