/*
 * ViewPager whose child-scroll check asks TouchImageView children directly; when that check
 * returns true the pager leaves the horizontal drag to the child instead of changing pages.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // dx is negated here, matching how the base class negates it for its own horizontal check.
        if (v instanceof TouchImageView)
            return ((TouchImageView) v).canScrollHorizontallyFroyo(-dx);
        else
            return super.canScroll(v, checkV, dx, x, y);
    }

}
