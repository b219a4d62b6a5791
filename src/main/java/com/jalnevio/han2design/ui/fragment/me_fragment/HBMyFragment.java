/*
 * Profile screen that sends taps on its bar buttons and grid cells to other screens through one
 * onClick switch keyed by view id. Most entries treat the token stored in SpUtil as a login check:
 * with a token they open the requested screen, and without one they open TelephoneActivity
 * instead. The remaining entries open settings, the phone dialer or a share dialog, and two of
 * them first request runtime permissions.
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.ui.activity.CallBackActivity;
import com.jalnevio.han2design.ui.activity.CallbackMessageActivity;
import com.jalnevio.han2design.ui.activity.EditMyDataActivity;
import com.jalnevio.han2design.ui.activity.HBFanganActivity;
import com.jalnevio.han2design.ui.activity.ObtainOfferActivity;
import com.jalnevio.han2design.ui.activity.SettingActivity;
import com.jalnevio.han2design.ui.activity.TelephoneActivity;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.PermissionsUtil;
import com.jalnevio.han2design.utils.SpUtil;
import com.jalnevio.han2design.view.ShareDialog;

import java.util.HashMap;

public class HBMyFragment extends Fragment implements View.OnClickListener{

    /**
     * Link handed to ShareDialog as the content to share.
     */
    public static final String WECHATNUBER="http://www.share.example";
    /**
     * Root view set by onCreateView.
     */
    View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.hb_my_fragment,container,false);

        // Every clickable view registers this fragment, so all taps reach onClick.
        mView.findViewById(R.id.my_fragment_left_bar).setOnClickListener(this);
        mView.findViewById(R.id.my_fragment_right_bar).setOnClickListener(this);

        mView.findViewById(R.id.my_frame_relative_11).setOnClickListener(this);
        mView.findViewById(R.id.my_frame_relative_12).setOnClickListener(this);
        mView.findViewById(R.id.my_frame_relative_13).setOnClickListener(this);

        mView.findViewById(R.id.my_frame_relative_21).setOnClickListener(this);
        mView.findViewById(R.id.my_frame_relative_22).setOnClickListener(this);
        mView.findViewById(R.id.my_frame_relative_23).setOnClickListener(this);

        mView.findViewById(R.id.my_frame_relative_3).setOnClickListener(this);

        return mView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_fragment_left_bar:
                // Settings open without a login check.
                startActivity(new Intent(getContext(),SettingActivity.class));
                break;
            case R.id.my_fragment_right_bar:
                // A non-empty token counts as logged in; an empty or missing one sends the user to
                // TelephoneActivity.
                if (!TextUtils.isEmpty(SpUtil.getString(getActivity(), ContentUtil.TOKEN_VALUE)))
                startActivity(new Intent(getActivity(),EditMyDataActivity.class));
                else
                startActivity(new Intent(getActivity(),TelephoneActivity.class));
                break;

            case R.id.my_frame_relative_11:
                // The permission request runs before the login check, so it happens even when the
                // user is sent to TelephoneActivity.
                PermissionsUtil.checkAndRequestPermissions(getActivity());
                if (!TextUtils.isEmpty(SpUtil.getString(getActivity(), ContentUtil.TOKEN_VALUE)))
                startActivity(new Intent(getContext(),ObtainOfferActivity.class));
                else
                startActivity(new Intent(getActivity(),TelephoneActivity.class));
                break;

            case R.id.my_frame_relative_12:
                if (!TextUtils.isEmpty(SpUtil.getString(getActivity(), ContentUtil.TOKEN_VALUE)))
                startActivity(new Intent(getContext(),HBFanganActivity.class));
                else
                startActivity(new Intent(getActivity(),TelephoneActivity.class));
                break;

            case R.id.my_frame_relative_13:
                if (!TextUtils.isEmpty(SpUtil.getString(getContext(), ContentUtil.TOKEN_VALUE)))
                startActivity(new Intent(getContext(),CallBackActivity.class));
                else
                    startActivity(new Intent(getContext(),TelephoneActivity.class));
                break;

            case R.id.my_frame_relative_21:
                // Inverted check: this cell acts only when there is no token, opening
                // TelephoneActivity; with a token the tap does nothing.
                if (TextUtils.isEmpty(SpUtil.getString(getActivity(), ContentUtil.TOKEN_VALUE)))
                startActivity(new Intent(getActivity(),TelephoneActivity.class));
                break;

            case R.id.my_frame_relative_22:
                // ACTION_DIAL opens the dialer with the number filled in; the user still places
                // the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100")));
                break;

            case R.id.my_frame_relative_23:
                if (!TextUtils.isEmpty(SpUtil.getString(getActivity(), ContentUtil.TOKEN_VALUE)))
                startActivity(new Intent(getActivity(),CallbackMessageActivity.class));
                else
                startActivity(new Intent(getActivity(),TelephoneActivity.class));
                break;

            case R.id.my_frame_relative_3:

                PermissionsUtil.checkAndRequestPermissions(getActivity());
                // Declared final so the callback below can dismiss it.
                final ShareDialog mShareDialog = new ShareDialog(getContext(),WECHATNUBER);
                mShareDialog.setPlatformCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Closes the dialog only after a share completes; on error or cancel it
                        // stays open.
                        mShareDialog.dismiss();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                mShareDialog.show();


        }
    }
}
