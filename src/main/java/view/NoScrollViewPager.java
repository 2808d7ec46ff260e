/*
 * ViewPager that ignores touch while noScroll is set, so swipes never change pages; pages can
 * still be switched from code.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    /**
     * Starts true; both touch overrides read it on every event.
     */
    private boolean noScroll = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here and in the intercept check leaves the events to child views.
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }
}
