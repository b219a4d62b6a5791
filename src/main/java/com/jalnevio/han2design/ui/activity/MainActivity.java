/*
 * Hosts five tabbed screens as fragments in one container and switches between them from a bottom
 * RadioGroup. The fragments are added once under tags "0" to "4" and afterwards only hidden and
 * shown, so each keeps its state. Detail screens pushed with addToBackStack sit on the back stack,
 * which each tab selection empties. EventBus messages and two keyed ObserverHelper channels drive
 * logout and a return to the first tab; registration in onCreate is paired with removal in
 * onDestroy.
 */
package com.jalnevio.han2design.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.MessageEvent;
import com.jalnevio.han2design.observer.Observer;
import com.jalnevio.han2design.observer.ObserverHelper;
import com.jalnevio.han2design.ui.fragment.bangong_fragment.BangGongFragment;
import com.jalnevio.han2design.ui.fragment.collect_fragment.CollectsFragment;
import com.jalnevio.han2design.ui.fragment.me_fragment.HBMyFragment;
import com.jalnevio.han2design.ui.fragment.me_fragment.MyFragment;
import com.jalnevio.han2design.ui.fragment.message_fragment.MessagesFragment;
import com.jalnevio.han2design.ui.fragment.service_fragment.ServiceFragment;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.PermissionsUtil;
import com.jalnevio.han2design.utils.SoundPlayUtils;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.view.ServiceDownDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {


    private boolean b = false;

    RadioGroup mBottomBar;
    FrameLayout mFlContent;
    RadioButton mRbBottomKorea;
    RelativeLayout editmydataLayout;
    private MessagesFragment mMessagesFragment;
    private ServiceFragment mServiceFragment;
    private CollectsFragment collectsFragment;
    private HBMyFragment mMyFragment;
    private MyFragment mMyFragmentx;
    private FragmentManager mSupportFragmentManager;
    private FragmentTransaction transaction;
    private BangGongFragment bangGongFragment;
    private List<Fragment> fragments = new ArrayList<>();
    private ServiceDownDialog mServiceDownDialog;
    private ViewPager mServiceViewPage;
    /**
     * Maps each radio id to a fragment position: rb_bottom_collec selects 1, the service fragment,
     * and rb_bottom_message selects 2, the collects fragment. Popping the back stack first keeps a
     * pushed detail screen from staying over the new tab.
     */
    private RadioGroup.OnCheckedChangeListener mListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            clearBackStack();
            switch (checkedId) {
                case R.id.rb_bottom_korea:
                    changeFragment(0);
                    break;
                case R.id.rb_bottom_collec:
                    changeFragment(1);
                    break;
                case R.id.rb_bottom_message:
                    changeFragment(2);
                    break;
                case R.id.rb_bottom_koreamania:
                    changeFragment(3);
                    break;
                case R.id.rb_bottom_me:
                    changeFragment(4);
                    break;
            }
        }
    };
    /**
     * Back presses within the current two-second window: 0 means the next press only warns, 1
     * means it closes the activity.
     */
    private int mBackKeyPressedTimes=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unregistered in onDestroy, so MessageEvent posts reach the activity for its whole
        // lifetime.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        mBottomBar = (RadioGroup) findViewById(R.id.bottom_bar_down);
        mFlContent = (FrameLayout) findViewById(R.id.fl_content);
        mRbBottomKorea = (RadioButton) findViewById(R.id.rb_bottom_korea);
        editmydataLayout = (RelativeLayout) findViewById(R.id.editmydata_layout);

        PermissionsUtil.checkAndRequestPermissions(this);//再次确认运行时权限是否成功获取

        mSupportFragmentManager = getSupportFragmentManager();
        // Left open for initFragment, which adds the five fragments with it; on a recreated screen
        // it is never committed.
        transaction = mSupportFragmentManager.beginTransaction();
        initFragment();
        init();

        ObserverHelper.getInstance("app_home_logout_tips").registerObserver(mObserver);
        ObserverHelper.getInstance("app_home_tab_news").registerObserver(mNewsObserver);
    }


    private void init() {
        mBottomBar.setOnCheckedChangeListener(mListener);
    }


    /**
     * CLICK_DIALOG returns to the first tab and dismisses the service dialog; BOTTOM_VISIBLE shows
     * the bottom bar again. Any other message, including the LOGIN_OUT posted by userLogout,
     * changes nothing here.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        switch (event.message) {
            case "CLICK_DIALOG":
                // If the first tab was not already checked, this also fires mListener, which
                // clears the back stack and calls changeFragment(0) too, so the sound can play
                // twice.
                mRbBottomKorea.setChecked(true);
                changeFragment(0);
                mServiceDownDialog.dismiss();
                break;
            case "BOTTOM_VISIBLE":
                mBottomBar.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Opens a fresh transaction that hides all five fragments and shows the one at position, after
     * playing sound 1. For example, position 2 shows collectsFragment; a position outside 0 to 4
     * leaves every fragment hidden. The fields must already be set, so initFragment has to run
     * first.
     */
    public void changeFragment(int position) {
        SoundPlayUtils.playSound(1);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.hide(bangGongFragment).hide(mServiceFragment).
                hide(collectsFragment).hide(mMessagesFragment).hide(mMyFragment);
        switch (position) {
            case 0:
                transaction.show(bangGongFragment);
                break;
            case 1:
                transaction.show(mServiceFragment);
                break;

            case 2:

                transaction.show(collectsFragment);
                break;
            case 3:
                transaction.show(mMessagesFragment);


                break;
            case 4:
                transaction.show(mMyFragment);
                break;
        }
        transaction.commit();
    }

    // 初始化Fragment
    private void initFragment() {
        // Created before the early return so it also exists on recreated screens, where
        // onViewClicked and CLICK_DIALOG use it.
        mServiceDownDialog = new ServiceDownDialog(this);

        // A recreated screen (after rotation, say) takes back the five fragments that the manager
        // restored under their tags, shown or hidden as they were, and adds none.
        if (mSupportFragmentManager.findFragmentByTag("0") != null) {
            bangGongFragment = (BangGongFragment) mSupportFragmentManager.findFragmentByTag("0");
            mServiceFragment = (ServiceFragment) mSupportFragmentManager.findFragmentByTag("1");
            collectsFragment = (CollectsFragment) mSupportFragmentManager.findFragmentByTag("2");
            mMessagesFragment = (MessagesFragment) mSupportFragmentManager.findFragmentByTag("3");
            mMyFragment = (HBMyFragment) mSupportFragmentManager.findFragmentByTag("4");
            return;
        }
        bangGongFragment = new BangGongFragment();
        mServiceFragment = new ServiceFragment();
        collectsFragment = new CollectsFragment();
        mMessagesFragment = new MessagesFragment();

        mMyFragment = new HBMyFragment();

        // All five are added hidden and committed on the transaction opened in onCreate;
        // changeFragment then commits a second transaction showing tab 0, and commits run in
        // order, so only that fragment appears.
        transaction.add(R.id.fl_content, bangGongFragment, "0").add(R.id.fl_content, mServiceFragment, "1").
                add(R.id.fl_content, collectsFragment, "2").add(R.id.fl_content, mMessagesFragment, "3").
                add(R.id.fl_content, mMyFragment, "4").
                hide(bangGongFragment).hide(mServiceFragment).hide(collectsFragment).hide(mMessagesFragment).
                hide(mMyFragment).commit();
        changeFragment(0);

    }

    /**
     * Replaces the container's content with a detail screen and records it on the back stack with
     * slide animations, so Back or popBackStack reverses it. It overwrites the shared transaction
     * field.
     */
    public void addToBackStack(Fragment fragment) {
        transaction = mSupportFragmentManager.beginTransaction();
        transaction.setCustomAnimations(
                R.anim.fragment_slide_right_in,
                R.anim.fragment_slide_left_out, R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out);
        transaction.replace(R.id.fl_content, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    //把后退栈清空
    public void clearBackStack() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, returning to the tab
        // screens.
        mSupportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    //弹出栈顶Fragment, 并且把底栏设为Visible
    public void popBackStack() {
        // A count of 1 means this pop leaves only the tab screens, so the bottom bar comes back.
        if (mSupportFragmentManager.getBackStackEntryCount() == 1) {
            mBottomBar.setVisibility(View.VISIBLE);
        }
        mSupportFragmentManager.popBackStack(null, 0);
    }

    @Override
    public void onBackPressed() {
        // The first press warns and starts a worker thread that sets the counter back to 0 after
        // two seconds; finally resets it even if the sleep is interrupted. A second press before
        // then finishes the activity.
        if (mBackKeyPressedTimes == 0) {
            Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
            mBackKeyPressedTimes = 1;
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);// 两秒之内按返回键就会退出
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        mBackKeyPressedTimes = 0;
                    }
                }

            }.start();
        } else {

            finish();
        }
    }

    /**
     * Only the collect button is handled: if the fragment tagged "1", the service fragment, is the
     * visible one, the service dialog opens and that fragment's ViewPager goes back to page 0. The
     * korea and message ids have no case.
     */
    @OnClick({R.id.rb_bottom_korea, R.id.rb_bottom_collec, R.id.rb_bottom_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_bottom_collec:
                List<Fragment> fragments = mSupportFragmentManager.getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment.isVisible() && fragment.getTag().equals("1")) {
                        mServiceDownDialog.show();
                        mServiceViewPage = (ViewPager) getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.service_vp);
                        mServiceViewPage.setCurrentItem(0);
                    }
                }
        }
    }

    /**
     * Writes null over the stored phone number and token, then broadcasts LOGIN_OUT to other
     * subscribers.
     */
    private void userLogout() {
        SpUtil.putString(MainActivity.this, ContentUtil.PHONE_NUMBER, null);
        SpUtil.putString(MainActivity.this, ContentUtil.TOKEN_VALUE, null);
        EventBus.getDefault().post(new MessageEvent("LOGIN_OUT"));
    }

    /**
     * Moves to the UI thread before clearing the login data and showing a toast. A null or empty
     * payload falls back to a fixed message; otherwise the payload text is shown.
     */
    private Observer mObserver = new Observer() {
        @Override
        public void dataChange(final Object obj) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    userLogout();
                    if (obj != null && !TextUtils.isEmpty(obj.toString())) {
                        showToast(obj.toString());
                    } else {
                        showToast("用户被踢了");
                    }
                }
            });
        }
    };

    private Observer mNewsObserver = new Observer() {
        @Override
        public void dataChange(final Object obj) {
            // Payloads that are not Integer are ignored.
            if (obj instanceof Integer) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int num = (int) obj;
                    }
                });
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes both observers and the EventBus registration, so the channels and the bus hold
        // no reference to a finished activity.
        ObserverHelper.getInstance("app_home_logout_tips").destroyObserver(mObserver);
        ObserverHelper.getInstance("app_home_tab_news").destroyObserver(mNewsObserver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
