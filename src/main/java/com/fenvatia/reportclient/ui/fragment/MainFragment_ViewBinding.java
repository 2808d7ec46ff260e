/*
 * Connects two clickable views in a MainFragment's layout to its onClick handler, and later
 * disconnects them. The constructor finds each view, keeps a reference to it, and sets a
 * debouncing listener that forwards the click to target.onClick. unbind clears target first, so a
 * second call throws, and then removes both listeners.
 */
package com.fenvatia.reportclient.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.reportclient.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  private View reportRecordView;

  private View msgCenterView;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if reportRecordLL is not in the inflated layout, so a layout
    // mismatch fails when binding rather than when clicking.
    view = Utils.findRequiredView(source, R.id.reportRecordLL, "method 'onClick'");
    reportRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.msgCenterRL, "method 'onClick'");
    msgCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    reportRecordView.setOnClickListener(null);
    reportRecordView = null;
    msgCenterView.setOnClickListener(null);
    msgCenterView = null;
  }
}
