/*
 * Binds LoadActivity's iconView from the given root, or the window's decor view by default, and
 * unbind clears it; a second unbind throws IllegalStateException.
 */
package com.fenvatia.reportclient.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.reportclient.R;

public class LoadActivity_ViewBinding implements Unbinder {
  private LoadActivity target;

  public LoadActivity_ViewBinding(LoadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoadActivity_ViewBinding(LoadActivity target, View source) {
    this.target = target;

    // Throws if the layout has no iconView or it is not a TextView.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.iconView, "field 'iconView'", TextView.class);
  }

  @Override
  public void unbind() {
    LoadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
  }
}
