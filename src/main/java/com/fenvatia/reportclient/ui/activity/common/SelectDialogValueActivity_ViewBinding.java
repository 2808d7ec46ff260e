/*
 * Butter Knife binding for SelectDialogValueActivity: the constructor finds returnbtn under the
 * given root (the window's decor view by default) and routes its clicks to target.back() through a
 * debouncing listener. unbind clears the listener and both references; a second call throws
 * IllegalStateException because target is already null.
 */
package com.fenvatia.reportclient.ui.activity.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.reportclient.R;

public class SelectDialogValueActivity_ViewBinding implements Unbinder {
  private SelectDialogValueActivity target;

  private View returnView;

  public SelectDialogValueActivity_ViewBinding(SelectDialogValueActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectDialogValueActivity_ViewBinding(final SelectDialogValueActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.returnbtn, "method 'back'");
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    returnView.setOnClickListener(null);
    returnView = null;
  }
}
