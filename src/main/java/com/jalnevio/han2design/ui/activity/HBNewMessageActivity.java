/*
 * Shows the message screen, hosting MessageFragment in a container and reacting to two named
 * ObserverHelper channels. The news channel toggles the unread marker. The logout channel hides
 * the marker and the message list and disables the customer-service entry. Both observers are
 * registered in onCreate and removed in onDestroy, so they only act while this activity exists.
 */
package com.jalnevio.han2design.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.observer.Observer;
import com.jalnevio.han2design.observer.ObserverHelper;
import com.jalnevio.han2design.ui.fragment.message_fragment.MessageFragment;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.NetWorkUtils;
import com.jalnevio.han2design.utils.SpUtil;

public class HBNewMessageActivity extends BaseActivity implements View.OnClickListener {

    private TextView message;
    private MessageFragment messageFragment;
    private TextView mTvMessageChatNews;
    private FrameLayout messageLayout;

    /**
     * 有消息的数据观察者
     */
    private Observer mObserver = new Observer() {
        // Only Integer payloads are handled. -1 hides the unread marker and any other value shows
        // it. The view update is posted with runOnUiThread so it runs on the main thread whichever
        // thread notifies.
        @Override
        public void dataChange(final Object obj) {
            if (obj instanceof Integer) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ((int) obj != -1) {
                            mTvMessageChatNews.setVisibility(View.VISIBLE);
                        } else {
                            mTvMessageChatNews.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        }
    };

    /**
     * 登出观察者
     */
    private Observer mLogoutObserver = new Observer() {
        @Override
        public void dataChange(Object obj) {
            // After logout the marker is cleared and hasNoDataStatus hides the list and makes the
            // service entry non-clickable.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTvMessageChatNews.setVisibility(View.INVISIBLE);
                    hasNoDataStatus();
                }
            });
        }
    };

    private void hasNoDataStatus() {
        messageLayout.setVisibility(View.GONE);
        message.setClickable(false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_messages);
        // Each channel is looked up by its string key. The same keys must be used in onDestroy to
        // remove these observers.
        ObserverHelper.getInstance("app_home_tab_news").registerObserver(mObserver);
        ObserverHelper.getInstance("app_home_logout_tips").registerObserver(mLogoutObserver);
        message = findViewById(R.id.message_customerservices);
        mTvMessageChatNews = findViewById(R.id.tv_message_chat_news);
        messageLayout = findViewById(R.id.fragment_layout);

        message.setOnClickListener(this);
        messageFragment = new MessageFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is added under tag "message" into the same container that hasNoDataStatus
        // hides.
        transaction.add(R.id.fragment_layout, messageFragment, "message");
        transaction.show(messageFragment);
        transaction.commit();

        findViewById(R.id.fragment_msg_backaction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_customerservices:
                // Without a network connection only a toast is shown. With one, TelephoneActivity
                // opens only when no token is stored, and nothing happens when a token exists.
                if (NetWorkUtils.isNetworkAvailable(this)) {
                    //判断是否存在TokenValue
                    boolean noTokenValue = TextUtils.isEmpty(SpUtil.getString(this, ContentUtil.TOKEN_VALUE));
                    if (noTokenValue) {
                        Intent intent = new Intent(this, TelephoneActivity.class);
                        startActivity(intent);
                    }
                } else {
                    showToast("请检查您的网络连接");
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Removes both observers so the channels stop calling into this destroyed activity.
        ObserverHelper.getInstance("app_home_tab_news").destroyObserver(mObserver);
        ObserverHelper.getInstance("app_home_logout_tips").destroyObserver(mLogoutObserver);
        super.onDestroy();
    }


    public void chatRightAction(View view) {
    }
}
