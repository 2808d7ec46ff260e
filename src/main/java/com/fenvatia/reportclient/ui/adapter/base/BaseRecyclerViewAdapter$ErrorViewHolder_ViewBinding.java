/*
 * Looks up the error-state holder's image, title, subtitle and reload views by resource id when
 * constructed, and nulls all four on unbind. As with the other holder bindings, unbind drops the
 * target first, so calling it a second time throws rather than touching a detached holder.
 */
package com.fenvatia.reportclient.ui.adapter.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.reportclient.R;

public class BaseRecyclerViewAdapter$ErrorViewHolder_ViewBinding implements Unbinder {
  private BaseRecyclerViewAdapter.ErrorViewHolder target;

  public BaseRecyclerViewAdapter$ErrorViewHolder_ViewBinding(BaseRecyclerViewAdapter.ErrorViewHolder target,
      View source) {
    this.target = target;

    target.errorImageView = Utils.findRequiredViewAsType(source, R.id.layout_error_img, "field 'errorImageView'", ImageView.class);
    target.errorTitleView = Utils.findRequiredViewAsType(source, R.id.layout_error_tv, "field 'errorTitleView'", TextView.class);
    target.errorSubTitleView = Utils.findRequiredViewAsType(source, R.id.layout_errorsubtitle_tv, "field 'errorSubTitleView'", TextView.class);
    // The adapter attaches its reload click listener to this view, so the error layout must
    // contain re_get_data or holder construction fails here.
    target.reloadTextView = Utils.findRequiredViewAsType(source, R.id.re_get_data, "field 'reloadTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseRecyclerViewAdapter.ErrorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorImageView = null;
    target.errorTitleView = null;
    target.errorSubTitleView = null;
    target.reloadTextView = null;
  }
}
