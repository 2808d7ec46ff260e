/*
 * Fills ReportDetailActivity's ten view fields from the layout and clears them again in unbind.
 * The one-argument constructor uses the window's decor view as the search root. The two-argument
 * constructor looks up each id and fails if a view is missing or has the wrong type. No click
 * handlers are bound here, so unbind only has to null the fields.
 */
package com.fenvatia.reportclient.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.reportclient.R;

import view.InputReadableView;
import view.InputWriteableView;
import view.NoScrollGridView;

public class ReportDetailActivity_ViewBinding implements Unbinder {
  private ReportDetailActivity target;

  public ReportDetailActivity_ViewBinding(ReportDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportDetailActivity_ViewBinding(ReportDetailActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is missing or mistyped.
    target.statusView = Utils.findRequiredViewAsType(source, R.id.statusView, "field 'statusView'", InputReadableView.class);
    target.eventTypeView = Utils.findRequiredViewAsType(source, R.id.eventTypeView, "field 'eventTypeView'", InputReadableView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", NoScrollGridView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.timeView, "field 'timeView'", InputWriteableView.class);
    target.locationAddressView = Utils.findRequiredViewAsType(source, R.id.locationAddressView, "field 'locationAddressView'", InputWriteableView.class);
    target.communityNameView = Utils.findRequiredViewAsType(source, R.id.communityNameView, "field 'communityNameView'", InputWriteableView.class);
    target.detailAddressView = Utils.findRequiredViewAsType(source, R.id.detailAddressView, "field 'detailAddressView'", InputWriteableView.class);
    // The layout id content is bound to the field contentEditText, which is typed as a plain
    // TextView.
    target.contentEditText = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentEditText'", TextView.class);
    target.replyContentLLayout = Utils.findRequiredViewAsType(source, R.id.replyContentLLayout, "field 'replyContentLLayout'", LinearLayout.class);
    target.replyContentTv = Utils.findRequiredViewAsType(source, R.id.replyContentTv, "field 'replyContentTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportDetailActivity target = this.target;
    // Guards against a second unbind. target is cleared before the fields so the binding no longer
    // holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusView = null;
    target.eventTypeView = null;
    target.gridView = null;
    target.timeView = null;
    target.locationAddressView = null;
    target.communityNameView = null;
    target.detailAddressView = null;
    target.contentEditText = null;
    target.replyContentLLayout = null;
    target.replyContentTv = null;
  }
}
