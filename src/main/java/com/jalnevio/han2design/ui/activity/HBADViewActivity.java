/*
 * Shows an ad image with a countdown in seconds, then moves on to HBMainActivity. onCreate loads
 * the image from ADBean through Glide, reads the countdown length, and schedules timerTask every
 * 1000 ms with no initial delay. Each tick decrements timeCount on the timer thread and sends the
 * value to handler. handler shows the value and calls tiaoguo when it reaches 1. tiaoguoFlag stops
 * the automatic exit after a manual one.
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.ADBean;

import java.util.Timer;
import java.util.TimerTask;

public class HBADViewActivity extends BaseActivity {

    ImageView imageView ;
    TextView textView;

    int timeCount = 0;
    boolean tiaoguoFlag = false;
    Timer timer = new Timer();
    /**
     * Created while the activity is constructed on the main thread, so it runs there and may
     * update textView. The timer thread passes the count through msg.what instead of touching the
     * view itself.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            textView.setText( msg.what + "");
            if(msg.what == 1){
                if(!tiaoguoFlag){
                    tiaoguo(null);
                }
            }
            super.handleMessage(msg);
        }
    };

    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            timeCount --;
            message.what = timeCount;
            handler.sendMessage(message);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.hb_adview_activity);
        imageView = (ImageView) findViewById(R.id.hb_adview_image);
        textView = (TextView) findViewById(R.id.hb_adview_text);
        Glide.with(this).load(ADBean.getInstance(this).getADImage())
                .placeholder(R.mipmap.hb_xxqidong_ad).into(imageView);
        try{
            // A missing or non-numeric duration falls back to 5. With 5 and an immediate first
            // tick, the text shows 4, 3, 2, 1 a second apart, and the switch comes at 1, about 3 s
            // in.
            timeCount = Integer.parseInt(ADBean.getInstance(this).getADDuring());
        }catch (Exception e){
            timeCount = 5;
        }

        timer.schedule(timerTask,0,1000);

        uploadHBActionFlag("广告页面");

    }

    public void guanggaoye(View view) {
        tiaoguoFlag = true;
        Intent intent = new Intent(getApplication(), HBMainActivity.class);
        // Unlike tiaoguo, this path passes ad_flag_ssss with the value 999 to HBMainActivity.
        intent.putExtra("ad_flag_ssss",999);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back or destroy before the countdown ends: the timer stops and opens nothing.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    public void tiaoguo(View view) {
        tiaoguoFlag = true;
        Intent intent = new Intent(getApplication(), HBMainActivity.class);
        startActivity(intent);
        finish();
    }
}
