/*
 * Header view that inflates layout_main_fragment_head into itself, binds ButterKnife against that
 * view, then calls init, whose body is empty.
 */
package com.fenvatia.reportclient.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.fenvatia.reportclient.R;

public class MainHeadView extends FrameLayout {

    public MainHeadView(Context context) {
        this(context, null);
    }

    public MainHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(getContext(), R.layout.layout_main_fragment_head, this);
        // Binding has to come after inflation so that any annotated views can be found in the
        // inflated tree.
        ButterKnife.bind(this, view);
        init();
    }

    private void init() {

    }
}
