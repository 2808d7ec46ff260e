/*
 * Connects MainActivity's annotated fields and its add-report click handler to views in the
 * layout, and undoes that in unbind. The one-argument constructor searches from the window's decor
 * view. The two-argument constructor does each lookup and fails if an id is missing or the view
 * has the wrong type.
 */
package com.fenvatia.reportclient.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.reportclient.R;

import view.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View addReportView;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
    target.mainPageRBtn = Utils.findRequiredViewAsType(source, R.id.mainPageRBtn, "field 'mainPageRBtn'", RadioButton.class);
    target.personalCenterRBtn = Utils.findRequiredViewAsType(source, R.id.personalCenterRBtn, "field 'personalCenterRBtn'", RadioButton.class);
    target.bottomTabContainer = Utils.findRequiredViewAsType(source, R.id.bottom_tab_container, "field 'bottomTabContainer'", RadioGroup.class);
    View view = Utils.findRequiredView(source, R.id.addReportIV, "method 'onClick'");
    addReportView = view;
    // The debouncing listener drops clicks that come too close together, then forwards each
    // remaining click to MainActivity.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.mainPageRBtn = null;
    target.personalCenterRBtn = null;
    target.bottomTabContainer = null;

    addReportView.setOnClickListener(null);
    addReportView = null;
  }
}
