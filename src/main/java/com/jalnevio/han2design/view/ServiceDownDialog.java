/*
 * Bottom-anchored dialog that shows ContentUtil.programTypeList as a three-column grid through
 * ServiceDownAdapter. The constructor places the window at full width along the bottom with no
 * decor padding before anything is shown. onCreate, which runs on the first show, inflates
 * dialog_service_type and binds the list, so the list is read at that moment rather than at
 * construction.
 */
package com.jalnevio.han2design.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.adapter.ServiceDownAdapter;
import com.jalnevio.han2design.utils.ContentUtil;

/**
 * 选择业态弹框, rising from the bottom over the tab bar. A tap on a type posts its number and
 * "CLICK_DIALOG" (ServiceDownAdapter); the owner closes the dialog on the latter.
 */
public class ServiceDownDialog extends Dialog {

    private Context context;

    public ServiceDownDialog(Context context) {
        super(context, R.style.locationStyle);
        this.context = context;
        Window window = this.getWindow();
        // Clearing the decor view's padding lets the MATCH_PARENT width reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_service_type);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.service_type_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(new ServiceDownAdapter(context, ContentUtil.programTypeList));
    }
}
