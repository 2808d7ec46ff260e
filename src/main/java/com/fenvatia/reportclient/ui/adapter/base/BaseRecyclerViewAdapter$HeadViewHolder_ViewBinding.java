/*
 * Looks up the header holder's root LinearLayout by id when constructed and releases it on unbind.
 * The holder's constructor clears and refills that layout right after binding, so the lookup has
 * to succeed before any header views are added.
 */
package com.fenvatia.reportclient.ui.adapter.base;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.reportclient.R;

public class BaseRecyclerViewAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  private BaseRecyclerViewAdapter.HeadViewHolder target;

  public BaseRecyclerViewAdapter$HeadViewHolder_ViewBinding(BaseRecyclerViewAdapter.HeadViewHolder target,
      View source) {
    this.target = target;

    target.headerRootLayout = Utils.findRequiredViewAsType(source, R.id.headerRootLayout, "field 'headerRootLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaseRecyclerViewAdapter.HeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerRootLayout = null;
  }
}
