/*
 * Plays an entrance animation on enterAnimLayout with a countdown, then opens GuideActivity on the
 * first run or HBMainActivity after that. timerTask ticks every 1000 ms after a 2000 ms delay.
 * Each tick decrements timeCount off the main thread and sends it to handler, which shows the
 * value and calls tiaoguo at 1. tiaoguoFlag keeps a manual exit from being followed by the
 * automatic one.
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.ui.fragment.hb_fragment.AnimBaiYeChuang;
import com.jalnevio.han2design.ui.fragment.hb_fragment.EnterAnimLayout;
import com.jalnevio.han2design.utils.SpUtil;

import java.util.Timer;
import java.util.TimerTask;

public class HBBaiyechuangActivity extends FragmentActivity {

    private EnterAnimLayout enterAnimLayout;
    TextView countTextView;

    boolean tiaoguoFlag = false;
    /**
     * Starting from 9, the ticks at 2 s through 9 s show 8 down to 1, so the switch happens about
     * 9 s after the timer is scheduled.
     */
    int timeCount = 9;
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            countTextView.setText( msg.what + "");
            if(msg.what == 1){
                if(!tiaoguoFlag){
                    tiaoguo(null);
                }
            }
            super.handleMessage(msg);
        }
    };
    Timer timer = new Timer();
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
        setContentView(R.layout.hb_baiyechuang);

        enterAnimLayout = (EnterAnimLayout) findViewById(R.id.hb_baiyechuang_layout);
        countTextView = (TextView) findViewById(R.id.hb_baiyechuang_text);


        Handler mHandler = new Handler();
        // The 1 ms post moves the animation start out of onCreate onto a later turn of the main
        // thread's message queue.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new AnimBaiYeChuang(enterAnimLayout).startAnimation(1200L);
            }
        }, 1);


        timer.schedule(timerTask,2000,1000);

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

        // The "isFirst" preference defaults to true, so the guide opens on the first run. It is
        // saved as false before the guide starts, so later runs go straight to HBMainActivity.
        if(SpUtil.getBoolean(this, "isFirst",true)){
            SpUtil.saveBoolean(this, "isFirst",false);
            startActivity(new Intent(getApplication(), GuideActivity.class));
        }else{
            startActivity(new Intent(getApplication(), HBMainActivity.class));
        }
        finish();
    }


}
