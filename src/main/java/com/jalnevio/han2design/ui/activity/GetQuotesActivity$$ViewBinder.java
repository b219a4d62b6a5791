/*
 * Connects GetQuotesActivity's fields and its click method to the views of the layout it has
 * already set. bind goes through the layout ids in a fixed order. For each id it finds the view
 * under source, casts it into the matching field of target, and for five ids also attaches a click
 * listener that forwards to target.onViewClicked. unbind later clears the same fields. bind must
 * run after the activity has set its content view, because every lookup searches that hierarchy.
 */
package com.jalnevio.han2design.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.view.ShangshabanChangeTextSpaceView;

/**
 * T is bounded by GetQuotesActivity so this class, in the same package, can write the
 * package-private fields and call onViewClicked directly.
 */
public class GetQuotesActivity$$ViewBinder<T extends GetQuotesActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The single local view is reassigned for every lookup, so each click listener must be
     * attached right after its own findRequiredView and before the next reassignment.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, with this description in its message, when the id is absent
        // from the hierarchy. A layout missing any of these ids therefore makes bind fail at once
        // instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.text_originalprice, "field 'textOriginalprice'");
        // castView converts the found View to the declared field type. A view of another class
        // under this id fails here, during bind, rather than at its first use in the activity.
        target.textOriginalprice = finder.castView(view, R.id.text_originalprice, "field 'textOriginalprice'");
        view = finder.findRequiredView(source, R.id.text_evaluate, "field 'textEvaluate'");
        target.textEvaluate = finder.castView(view, R.id.text_evaluate, "field 'textEvaluate'");
        view = finder.findRequiredView(source, R.id.text_usablearea, "field 'textUsablearea'");
        target.textUsablearea = finder.castView(view, R.id.text_usablearea, "field 'textUsablearea'");
        view = finder.findRequiredView(source, R.id.text_designprice, "field 'textDesignprice'");
        target.textDesignprice = finder.castView(view, R.id.text_designprice, "field 'textDesignprice'");
        view = finder.findRequiredView(source, R.id.designunitprice, "field 'designunitprice'");
        target.designunitprice = finder.castView(view, R.id.designunitprice, "field 'designunitprice'");
        view = finder.findRequiredView(source, R.id.text_renovationcosts, "field 'textRenovationcosts'");
        target.textRenovationcosts = finder.castView(view, R.id.text_renovationcosts, "field 'textRenovationcosts'");
        view = finder.findRequiredView(source, R.id.renovationprice, "field 'renovationprice'");
        target.renovationprice = finder.castView(view, R.id.renovationprice, "field 'renovationprice'");
        view = finder.findRequiredView(source, R.id.text_fitmentcosts, "field 'textFitmentcosts'");
        target.textFitmentcosts = finder.castView(view, R.id.text_fitmentcosts, "field 'textFitmentcosts'");
        // The description names both the field and the method because this one view feeds a field
        // and a click handler. It only appears in the failure message.
        view = finder.findRequiredView(source, R.id.text_callback, "field 'textCallback' and method 'onViewClicked'");
        target.textCallback = finder.castView(view, R.id.text_callback, "field 'textCallback'");
        // DebouncingOnClickListener drops a click that arrives before its re-enable step, which is
        // posted to the main thread, has run, so a fast double tap yields a single onViewClicked
        // call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through unchanged, and onViewClicked tells the
                // sources apart by view.getId().
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.text_makingacall, "field 'textMakingacall' and method 'onViewClicked'");
        target.textMakingacall = finder.castView(view, R.id.text_makingacall, "field 'textMakingacall'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.text_onlinecustomerservice, "field 'textOnlinecustomerservice' and method 'onViewClicked'");
        target.textOnlinecustomerservice = finder.castView(view, R.id.text_onlinecustomerservice, "field 'textOnlinecustomerservice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rl_service is bound as a field only, with no listener; the activity changes its
        // visibility from the free-plan click.
        view = finder.findRequiredView(source, R.id.rl_service, "field 'rlService'");
        target.rlService = finder.castView(view, R.id.rl_service, "field 'rlService'");
        view = finder.findRequiredView(source, R.id.text_freeplan, "field 'textFreeplan' and method 'onViewClicked'");
        target.textFreeplan = finder.castView(view, R.id.text_freeplan, "field 'textFreeplan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.text_title, "field 'textTitle'");
        target.textTitle = finder.castView(view, R.id.text_title, "field 'textTitle'");
        view = finder.findRequiredView(source, R.id.text_designpricetitle, "field 'textDesignpricetitle'");
        target.textDesignpricetitle = finder.castView(view, R.id.text_designpricetitle, "field 'textDesignpricetitle'");
        view = finder.findRequiredView(source, R.id.text_renovationcoststitle, "field 'textRenovationcoststitle'");
        target.textRenovationcoststitle = finder.castView(view, R.id.text_renovationcoststitle, "field 'textRenovationcoststitle'");
        view = finder.findRequiredView(source, R.id.text_fitmentcoststitle, "field 'textFitmentcoststitle'");
        target.textFitmentcoststitle = finder.castView(view, R.id.text_fitmentcoststitle, "field 'textFitmentcoststitle'");
        view = finder.findRequiredView(source, R.id.text_zongjia, "field 'textZongjia'");
        target.textZongjia = finder.castView(view, R.id.text_zongjia, "field 'textZongjia'");
        view = finder.findRequiredView(source, R.id.text_shejifei, "field 'textShejifei'");
        target.textShejifei = finder.castView(view, R.id.text_shejifei, "field 'textShejifei'");
        view = finder.findRequiredView(source, R.id.text_zhuangxiufei, "field 'textZhuangxiufei'");
        target.textZhuangxiufei = finder.castView(view, R.id.text_zhuangxiufei, "field 'textZhuangxiufei'");
        view = finder.findRequiredView(source, R.id.text_yuanjia, "field 'textYuanjia'");
        target.textYuanjia = finder.castView(view, R.id.text_yuanjia, "field 'textYuanjia'");
        // text_back gets a click listener but no field, which is why it has no castView call and
        // no entry in unbind.
        view = finder.findRequiredView(source, R.id.text_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Nulls each of the 21 view fields that bind set, so the target stops referencing the old view
     * hierarchy. The click listeners stay attached to the views and are not removed here.
     */
    @Override
    public void unbind(T target) {
        target.textOriginalprice = null;
        target.textEvaluate = null;
        target.textUsablearea = null;
        target.textDesignprice = null;
        target.designunitprice = null;
        target.textRenovationcosts = null;
        target.renovationprice = null;
        target.textFitmentcosts = null;
        target.textCallback = null;
        target.textMakingacall = null;
        target.textOnlinecustomerservice = null;
        target.rlService = null;
        target.textFreeplan = null;
        target.textTitle = null;
        target.textDesignpricetitle = null;
        target.textRenovationcoststitle = null;
        target.textFitmentcoststitle = null;
        target.textZongjia = null;
        target.textShejifei = null;
        target.textZhuangxiufei = null;
        target.textYuanjia = null;
    }
}
