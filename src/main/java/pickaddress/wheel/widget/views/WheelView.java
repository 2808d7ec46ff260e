/*
 * A bare View subclass with only the two standard constructors and no drawing or behaviour of its
 * own.
 */
package pickaddress.wheel.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮控件, 目前只作为滚轮监听接口的参数类型
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
