/*
 * Connects the six TextView fields of GongziPayrollActivity to their layout views by id when
 * ButterKnife.bind is called, and clears them on unbind. bind looks up each id with
 * findRequiredView, which throws an exception naming the field if the view is missing, then
 * castView converts the view to the field's type. unbind sets every field back to null so the
 * activity no longer holds the views.
 */
package com.android.wjh.activity.accout;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.wjh.R;

public class GongziPayrollActivity$$ViewBinder<T extends com.android.wjh.activity.accout.GongziPayrollActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Wage, "field 'Wage'");
    target.Wage = finder.castView(view, R.id.Wage, "field 'Wage'");
    view = finder.findRequiredView(source, R.id.Wage_amount, "field 'WageAmount'");
    target.WageAmount = finder.castView(view, R.id.Wage_amount, "field 'WageAmount'");
    view = finder.findRequiredView(source, R.id.Wage_time, "field 'WageTime'");
    target.WageTime = finder.castView(view, R.id.Wage_time, "field 'WageTime'");
    view = finder.findRequiredView(source, R.id.Wage_unit, "field 'WageUnit'");
    target.WageUnit = finder.castView(view, R.id.Wage_unit, "field 'WageUnit'");
    view = finder.findRequiredView(source, R.id.Wage_department, "field 'WageDepartment'");
    target.WageDepartment = finder.castView(view, R.id.Wage_department, "field 'WageDepartment'");
    view = finder.findRequiredView(source, R.id.Wage_Name, "field 'WageName'");
    target.WageName = finder.castView(view, R.id.Wage_Name, "field 'WageName'");
  }

  @Override public void unbind(T target) {
    target.Wage = null;
    target.WageAmount = null;
    target.WageTime = null;
    target.WageUnit = null;
    target.WageDepartment = null;
    target.WageName = null;
  }
}
