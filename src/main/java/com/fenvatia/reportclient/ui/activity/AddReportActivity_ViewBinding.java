/*
 * Connects AddReportActivity's annotated fields and click handlers to views in the layout. The
 * constructor looks up each view by id, assigns it to the activity field, and attaches debouncing
 * listeners. The event-type and location-type views route to clickListener, and both buttons route
 * to submit. Views that carry listeners are kept so unbind can detach them. unbind clears every
 * field and listener and works only once.
 */
package com.fenvatia.reportclient.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.reportclient.R;

import view.InputReadableView;
import view.InputWriteableView;
import view.NoScrollGridView;

public class AddReportActivity_ViewBinding implements Unbinder {
  private AddReportActivity target;

  private View eventTypeClickView;

  private View locationTypeClickView;

  private View submitView;

  private View saveView;

  public AddReportActivity_ViewBinding(AddReportActivity target) {
    // Without an explicit root, views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AddReportActivity_ViewBinding(final AddReportActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent, quoting this description; the same view serves as both field and
    // click source.
    view = Utils.findRequiredView(source, R.id.eventTypeView, "field 'eventTypeView' and method 'clickListener'");
    target.eventTypeView = Utils.castView(view, R.id.eventTypeView, "field 'eventTypeView'", InputReadableView.class);
    eventTypeClickView = view;
    // DebouncingOnClickListener drops a further click that arrives in the same main-thread pass,
    // which keeps a quick double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickListener(v);
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", NoScrollGridView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.timeView, "field 'timeView'", InputWriteableView.class);
    target.locationAddressView = Utils.findRequiredViewAsType(source, R.id.locationAddressView, "field 'locationAddressView'", InputWriteableView.class);
    target.communityNameView = Utils.findRequiredViewAsType(source, R.id.communityNameView, "field 'communityNameView'", InputWriteableView.class);
    target.detailAddressView = Utils.findRequiredViewAsType(source, R.id.detailAddressView, "field 'detailAddressView'", InputWriteableView.class);
    view = Utils.findRequiredView(source, R.id.locationTypeView, "field 'locationTypeView' and method 'clickListener'");
    target.locationTypeView = Utils.castView(view, R.id.locationTypeView, "field 'locationTypeView'", InputReadableView.class);
    locationTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickListener(v);
      }
    });
    target.contentEditText = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentEditText'", EditText.class);
    // The two buttons have no activity field; only their listeners are set, and both call submit.
    view = Utils.findRequiredView(source, R.id.submitBtn, "method 'submit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveBtn, "method 'submit'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddReportActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventTypeView = null;
    target.gridView = null;
    target.timeView = null;
    target.locationAddressView = null;
    target.communityNameView = null;
    target.detailAddressView = null;
    target.locationTypeView = null;
    target.contentEditText = null;

    // Listeners are removed so the views no longer hold handlers that call into the activity.
    eventTypeClickView.setOnClickListener(null);
    eventTypeClickView = null;
    locationTypeClickView.setOnClickListener(null);
    locationTypeClickView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
