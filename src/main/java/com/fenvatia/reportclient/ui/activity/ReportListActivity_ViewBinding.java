/*
 * Fills ReportListActivity's pager and tab layout fields from the layout, failing if either id is
 * missing or has the wrong type, and clears them in unbind. The one-argument constructor searches
 * from the window's decor view.
 */
package com.fenvatia.reportclient.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.fenvatia.reportclient.R;

public class ReportListActivity_ViewBinding implements Unbinder {
  private ReportListActivity target;

  public ReportListActivity_ViewBinding(ReportListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportListActivity_ViewBinding(ReportListActivity target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'pager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ReportListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws; the activity reference is dropped before the fields are cleared.
    this.target = null;

    target.pager = null;
    target.tabLayout = null;
  }
}
