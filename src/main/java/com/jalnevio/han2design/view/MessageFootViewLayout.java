/*
 * List footer that shows either a loading row or a no-more row, and posts an EventBus message when
 * its bottom text is tapped. The constructor inflates item_messagefoot_layout into itself and
 * binds the annotated fields through Butter Knife, which also connects onViewClicked to the
 * text_bottom click. changeView switches between the two rows.
 */
package com.jalnevio.han2design.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.bean.MessageEvent;

import de.greenrobot.event.EventBus;

public class MessageFootViewLayout extends FrameLayout {
    public enum FOOTSTAUTS{
        LOADING,
        NOMORE
    }
    @Bind(R.id.text_bottom)
    TextView textBottom;
    @Bind(R.id.ll_foot_layout_loading)
    LinearLayout llFootLayoutLoading;
    @Bind(R.id.ll_foot_layout_no_more)
    RelativeLayout llFootLayoutNoMore;

    public MessageFootViewLayout(Context context) {
        // Both shorter constructors chain to the three-argument one, so initView runs once on
        // every construction path.
        this(context, null);
    }

    public MessageFootViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageFootViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot false and then calling addView resolves the layout's
        // parameters against this frame without attaching twice.
        View view = LayoutInflater.from(context).inflate(R.layout.item_messagefoot_layout, this, false);
        addView(view);
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.text_bottom)
    public void onViewClicked() {
        // The event carries only this fixed string; the footer itself does nothing else on tap.
        EventBus.getDefault().post(new MessageEvent("FOOTVIEWBOTTOM"));
    }

    public void changeView(MessageFootViewLayout.FOOTSTAUTS stauts) {
        // Both rows are hidden first, so a state not handled below leaves the footer empty. A null
        // stauts throws NullPointerException at the switch.
        llFootLayoutLoading.setVisibility(GONE);
        llFootLayoutNoMore.setVisibility(GONE);

        switch (stauts) {
            case LOADING:
                llFootLayoutLoading.setVisibility(VISIBLE);
                llFootLayoutLoading.setHorizontalGravity(Gravity.NO_GRAVITY);
                llFootLayoutNoMore.setVisibility(GONE);
                break;
            case NOMORE:
                llFootLayoutLoading.setVisibility(GONE);
                llFootLayoutNoMore.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }
}
