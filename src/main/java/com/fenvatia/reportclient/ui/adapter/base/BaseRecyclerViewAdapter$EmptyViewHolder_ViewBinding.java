/*
 * Looks up the empty-state holder's image and text views by resource id when constructed, and
 * nulls both fields on unbind. The target reference is cleared before the fields, so a second
 * unbind finds it null and throws instead of clearing twice.
 */
package com.fenvatia.reportclient.ui.adapter.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.reportclient.R;

public class BaseRecyclerViewAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private BaseRecyclerViewAdapter.EmptyViewHolder target;

  public BaseRecyclerViewAdapter$EmptyViewHolder_ViewBinding(BaseRecyclerViewAdapter.EmptyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or has another view type; the
    // quoted field name is there for that error message.
    target.emptyImageView = Utils.findRequiredViewAsType(source, R.id.layout_empty_img, "field 'emptyImageView'", ImageView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.layout_empty_tv, "field 'emptyTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseRecyclerViewAdapter.EmptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyImageView = null;
    target.emptyTextView = null;
  }
}
