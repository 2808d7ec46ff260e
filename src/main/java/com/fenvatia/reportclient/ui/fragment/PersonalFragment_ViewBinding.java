/*
 * Wires a PersonalFragment's views. It fills the nameTv and phoneTV fields and sends clicks from
 * the name text, settings row, account row and logout button to the single target.onClick, which
 * must tell them apart by view id. Each clickable view is kept in its own field so unbind can
 * remove its listener. unbind clears target first, so a second call throws, and then nulls the two
 * injected fields and the four listeners.
 */
package com.fenvatia.reportclient.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.reportclient.R;

public class PersonalFragment_ViewBinding implements Unbinder {
  private PersonalFragment target;

  private View nameView;

  private View settingView;

  private View accountView;

  private View loginOutView;

  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.nameTv, "field 'nameTv' and method 'onClick'");
    // One lookup serves both the field and the click listener; castView throws if the view with
    // this id is not a TextView.
    target.nameTv = Utils.castView(view, R.id.nameTv, "field 'nameTv'", TextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // phoneTV only gets its field set, so no view reference is kept for it and unbind just nulls
    // the field.
    target.phoneTV = Utils.findRequiredViewAsType(source, R.id.phoneTV, "field 'phoneTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_ly_set, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_ly_account, "method 'onClick'");
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginOutBtn, "method 'onClick'");
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied into a local before the field is cleared so the target's injected fields can still be
    // nulled below.
    PersonalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.phoneTV = null;

    nameView.setOnClickListener(null);
    nameView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    loginOutView.setOnClickListener(null);
    loginOutView = null;
  }
}
