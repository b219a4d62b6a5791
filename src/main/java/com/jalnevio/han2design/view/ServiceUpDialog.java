/*
 * Top-anchored dialog that shows the type list the caller passes as a three-column grid through
 * ServiceUpAdapter. The constructor keeps the caller's list object itself and fixes the window at
 * full width along the top with no decor padding. onCreate runs on the first show, inflates
 * dialog_service_type and hands that same list to the adapter.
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
import com.jalnevio.han2design.adapter.ServiceUpAdapter;
import com.jalnevio.han2design.bean.ProgramType;

import java.util.List;

/**
 * 选择业态弹框, pinned to the top under the service title. A tap on a type posts its number and
 * "UPDIALOG_HIDE" (ServiceUpAdapter); the owner hides the dialog on the latter.
 */
public class ServiceUpDialog extends Dialog {

    private Context context;
    private List<ProgramType> programTypeList;

    public ServiceUpDialog(Context context, List<ProgramType> programTypeList) {
        super(context, R.style.locationUpStyle);
        this.context = context;
        this.programTypeList = programTypeList;
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_service_type);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.service_type_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // The list reaches the adapter only here, so changes the caller makes to it before the
        // first show are what the grid displays.
        recyclerView.setAdapter(new ServiceUpAdapter(context, programTypeList));
    }
}
