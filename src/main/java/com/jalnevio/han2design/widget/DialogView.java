/*
 * Provides a full-width dialog anchored to the bottom of the screen, whose layout and listeners
 * come from its Builder. The constructor fixes the window position. onCreate runs on first show:
 * it inflates builder.layoutId, walks the view tree to route clicks on views with ids to the
 * builder's Callback, and attaches RadioGroup and EditText listeners keyed by view id.
 * Builder.newDialog() resets the defaults and must precede the setters. build() hands the builder
 * itself to the dialog, so setter calls made before the first show still take effect.
 */
package com.jalnevio.han2design.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.jalnevio.han2design.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * 如果含有 RadioGroup，需要setRadioGroupListener radioGroup的id 为索引
 * 如果布局中含有可点击布局，直接在 callback中处理即可
 * 如果需要监听editText,需要setEditTextListener
 * 注意此为底部向上弹出的dialog
 */

public class DialogView extends Dialog implements View.OnClickListener {
    private Context context;
    public Builder mBuilder;


    /**
     * Window attributes are set before onCreate: zero decor padding plus MATCH_PARENT width let
     * the content span edge to edge, and BOTTOM gravity pins it to the screen's bottom.
     */
    private DialogView(Context context, Builder builder) {
        super(context, R.style.locationStyle);
        this.context = context;
        this.mBuilder = builder;

        // 设置窗口属性：底部居中，宽度铺满
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.mBuilder.layoutId);
        // The content frame's first child is the root of the inflated layout, so every lookup
        // below searches only that layout.
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        View rootView = contentView.getChildAt(0);


        initListener(rootView);
        initRadioGroupListener(rootView);
        initEditTextListener(rootView);

    }

    /**
     * editText 监听
     */
    private void initEditTextListener(View rootView) {
        // Every key must be the id of an EditText in the layout; an id that is not found makes
        // findViewById return null and addTextChangedListener throw.
        Iterator<Map.Entry<Integer, TextWatcher>> iterator = this.mBuilder.editTextListener.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, TextWatcher> entry = iterator.next();
            EditText editText = (EditText) rootView.findViewById(entry.getKey());
            editText.addTextChangedListener(entry.getValue());
        }
    }

    /**
     * 选中分组的加入选中监听
     */
    private void initRadioGroupListener(View rootView) {
        // Same rule as for edit texts: each key must name a RadioGroup in the layout, whose
        // checked-change listener is replaced by the mapped one.
        Iterator<Map.Entry<Integer, RadioGroup.OnCheckedChangeListener>> iterator = this.mBuilder.radioGroupListener.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, RadioGroup.OnCheckedChangeListener> entry = iterator.next();
            RadioGroup radioGroup = (RadioGroup) rootView.findViewById(entry.getKey());
            radioGroup.setOnCheckedChangeListener(entry.getValue());
        }
    }

    /**
     * 给所有包含的控件加入 点击事件
     */

    private void initListener(View rootView) {

        // Depth-first: children are wired before their parent, and a ViewGroup that has an id also
        // gets the click listener, so a row layout or RadioGroup with an id reports its own clicks
        // to the callback.
        if (rootView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) rootView).getChildCount(); i++) {
                View view = ((ViewGroup) rootView).getChildAt(i);
                initListener(view);
            }
            if (rootView.getId() != View.NO_ID)
                rootView.setOnClickListener(this);

        } else {
            // EditTexts keep their own touch handling, plain View instances such as dividers are
            // skipped, and views without an id are skipped.
            if (!(rootView instanceof EditText) && rootView.getClass() != View.class && rootView.getId() != View.NO_ID) {
                rootView.setOnClickListener(this);
            }

        }
    }


    @Override
    public void onClick(View v) {
        // Reads the callback from the builder on every click, so whatever setCallback last stored,
        // or the no-op default, receives the clicked view.
        mBuilder.callback.callback(v);
    }


    /**
     * 创建者
     */
    public static class Builder {
        private int layoutId;
        private DialogView newDialog;
        private Callback callback;


        private HashMap<Integer, RadioGroup.OnCheckedChangeListener> radioGroupListener;// 筛选分组监听
        private HashMap<Integer, TextWatcher> editTextListener;// 编辑框监听

        /**
         * Defaults are a no-op callback, the chat-service layout and empty listener maps, so
         * onCreate's loops have maps to iterate even when the listener setters are never called.
         */
        private void initBuilder() {
            callback = new Callback() {
                @Override
                public void callback(View v) {

                }
            };
            layoutId = R.layout.dialog_chat_service;
            radioGroupListener = new HashMap<>();
            editTextListener = new HashMap<>();
        }

        public Builder newDialog() {
            initBuilder();
            return this;
        }

        public Builder setContentView(int id) {
            this.layoutId = id;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * The map is stored by reference, so entries added after build() but before the first show
         * are still applied in onCreate.
         */
        public Builder setRadioGroupListener(HashMap<Integer, RadioGroup.OnCheckedChangeListener> radioGroupListener) {
            this.radioGroupListener = radioGroupListener;
            return this;
        }

        public Builder setEditTextListener(HashMap<Integer, TextWatcher> editTextListener) {
            this.editTextListener = editTextListener;
            return this;
        }


        /**
         * Each call creates a new dialog that shares this builder, so later setter calls affect
         * every dialog built from it that has not yet run onCreate.
         */
        public DialogView build(Context context) {
            this.newDialog = new DialogView(context, this);
            return newDialog;
        }


    }

    public interface Callback {
        void callback(View v);
    }
}
