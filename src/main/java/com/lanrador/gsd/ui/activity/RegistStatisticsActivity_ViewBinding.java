/*
 * Connects the view fields of RegistStatisticsActivity to the views in its layout and clears them
 * again. The one-argument constructor uses the window's decor view as the root. The two-argument
 * one looks up five views by id, and findRequiredViewAsType fails with the given field description
 * if a view is missing or of another type. unbind nulls the same five fields and throws if called
 * a second time.
 */
package com.lanrador.gsd.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrador.gsd.R;
import com.lanrador.gsd.wdiget.MyPieChart;

public class RegistStatisticsActivity_ViewBinding implements Unbinder {
    private RegistStatisticsActivity target;

    @UiThread
    public RegistStatisticsActivity_ViewBinding(RegistStatisticsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegistStatisticsActivity_ViewBinding(RegistStatisticsActivity target, View source) {
        this.target = target;

        target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
        target.memberRegist = Utils.findRequiredViewAsType(source, R.id.regist_num, "field 'memberRegist'", TextView.class);
        target.newRegist = Utils.findRequiredViewAsType(source, R.id.regist, "field 'newRegist'", TextView.class);
        target.amount = Utils.findRequiredViewAsType(source, R.id.regist_amount, "field 'amount'", TextView.class);
        target.pie = Utils.findRequiredViewAsType(source, R.id.piechart, "field 'pie'", MyPieChart.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegistStatisticsActivity target = this.target;
        // target is set to null before the fields are cleared, so a repeated unbind reaches this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recy = null;
        target.memberRegist = null;
        target.newRegist = null;
        target.amount = null;
        target.pie = null;
    }
}
