/*
 * Shows a web page in a WebView with zoom turned off and passes taps on an image to its delegate's
 * onNextButtonClickAction. In XinFuwuLcFragment, that callback opens the inquiry dialog.
 */
package com.jalnevio.han2design.ui.fragment.me_fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jalnevio.han2design.R;

public class XinfwlcView1 extends Fragment{

    /**
     * Must be set through setXinfwlcView1Delegate before the image is tapped, because the click
     * handler calls it with no null check.
     */
    private XinfwlcView1Delegate xinfwlcView1Delegate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xinfwlcview1, container,false);

        WebView webView = (WebView)rootView.findViewById(R.id.xinfwlcview_webview);
        webView.loadUrl("http://www.studio.example/appweb/gywmhtml");

        WebSettings ws = webView.getSettings();
        // With both zoom settings off, neither pinch gestures nor on-screen controls can scale the
        // page.
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);

        ImageView imageView = (ImageView) rootView.findViewById(R.id.xinfwlcview_img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xinfwlcView1Delegate.onNextButtonClickAction();
            }
        });

        return rootView;
    }


    /**
     * Its single callback fires from the image tap set up in onCreateView.
     */
    public interface XinfwlcView1Delegate{
        void onNextButtonClickAction();//进入询价
    }

    public void setXinfwlcView1Delegate(XinfwlcView1Delegate xinfwlcView1Delegate) {
        this.xinfwlcView1Delegate = xinfwlcView1Delegate;
    }
}
