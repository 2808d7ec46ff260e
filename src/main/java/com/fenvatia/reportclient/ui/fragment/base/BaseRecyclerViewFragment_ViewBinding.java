/*
 * Fills the base list fragment's view fields from its inflated layout and sends clicks on the back
 * button to clicked. Every lookup uses the required variants, so a missing id or a wrong view type
 * throws during binding. Only the back button keeps a separate reference, since it is the one view
 * with a listener to remove. unbind clears target first, so a second call throws, and then nulls
 * the six fields and the listener.
 */
package com.fenvatia.reportclient.ui.fragment.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenvatia.reportclient.R;

public class BaseRecyclerViewFragment_ViewBinding implements Unbinder {
  private BaseRecyclerViewFragment target;

  private View returnView;

  public BaseRecyclerViewFragment_ViewBinding(final BaseRecyclerViewFragment target, View source) {
    this.target = target;

    View view;
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleyout, "field 'titleLayout'", RelativeLayout.class);
    // One lookup serves both the backBtn field and the click listener.
    view = Utils.findRequiredView(source, R.id.returnbtn, "field 'backBtn' and method 'clicked'");
    target.backBtn = Utils.castView(view, R.id.returnbtn, "field 'backBtn'", ImageView.class);
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicked(p0);
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.recyleview = Utils.findRequiredViewAsType(source, R.id.recyleview, "field 'recyleview'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BaseRecyclerViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.titleLayout = null;
    target.backBtn = null;
    target.titleView = null;
    target.recyleview = null;
    target.smartRefreshLayout = null;

    returnView.setOnClickListener(null);
    returnView = null;
  }
}
