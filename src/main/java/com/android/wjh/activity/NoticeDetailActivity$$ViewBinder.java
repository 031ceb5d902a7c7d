/*
 * Binds the rv field of a NoticeDetailActivity to the view with id rv, failing if that view is
 * missing, and sets the field back to null on unbind.
 */
package com.android.wjh.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.wjh.R;
import com.xw.repo.xedittext.XRecyclerView;

public class NoticeDetailActivity$$ViewBinder<T extends NoticeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
  }

  @Override public void unbind(T target) {
    target.rv = null;
  }
}
