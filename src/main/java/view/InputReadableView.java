/*
 * Read-only form row with a label, a value text with hint, an optional right icon and a bottom
 * divider. Every constructor funnels into the three-argument one, which copies the XML attributes
 * into fields and recycles the TypedArray before init inflates the layout and applies them. After
 * construction only the value text and icon visibility can change.
 */
package view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatia.reportclient.R;

/**
 * 自定义View--只读的输入项View
 */
public class InputReadableView extends LinearLayout {

    private TextView labelValTV;
    private ImageView rightIconIV;
        private String labelString; //标签
        private String valueString; //值
    private String hintString; //提示文字
    /**
     * Resource id 0 means no icon, and init then hides the icon view.
     */
    private int rightIconRes; // 右侧图标
        private int rightIconLRPadding;//右侧图标左右间距
        private int rightIconTBPadding;//右侧图标上下间距
        /**
         * When nonzero, it becomes the icon view's id so callers can look the icon up by their own
         * id.
         */
        private int rightIconID;
    private boolean showBottomLine; // 底部线是否显示
        private boolean bottomLineNoLeftMargin; // 底部线是否强制左侧边距为0


    public InputReadableView(Context context) {
        this(context, null);
    }

    public InputReadableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputReadableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read before init, since init only applies these fields; unset ones
        // give null text, a shown divider, a kept margin and dp_4 padding.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputReadableView);

        labelString = typedArray.getString(R.styleable.InputReadableView_label);
        valueString = typedArray.getString(R.styleable.InputReadableView_value);
        hintString = typedArray.getString(R.styleable.InputReadableView_hint);
        showBottomLine = typedArray.getBoolean(R.styleable.InputReadableView_showBottomLine, true);
        bottomLineNoLeftMargin = typedArray.getBoolean(R.styleable.InputReadableView_bottomLineNoLeftMargin, false);

        rightIconRes = typedArray.getResourceId(R.styleable.InputReadableView_rightIcon, 0);
        // The cast truncates to whole pixels, so 10.5px becomes 10.
        rightIconLRPadding = (int) typedArray.getDimension(R.styleable.InputReadableView_rightIconLRPadding, getResources().getDimension(R.dimen.dp_4));
        rightIconTBPadding = (int) typedArray.getDimension(R.styleable.InputReadableView_rightIconTBPadding, getResources().getDimension(R.dimen.dp_4));
        rightIconID = typedArray.getResourceId(R.styleable.InputReadableView_rightIconID, 0);
        typedArray.recycle();

        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_input_readable, this);

        // 标签属性
        TextView titleTV = findViewById(R.id.labelTV);
        titleTV.setText(labelString);

        // 值属性
        labelValTV = findViewById(R.id.labelValTV);
        labelValTV.setText(valueString);
        labelValTV.setHint(hintString);

        // 分割线属性
        View bottomLine = findViewById(R.id.bottomLine);
        bottomLine.setVisibility(showBottomLine?VISIBLE:GONE);
        if (bottomLineNoLeftMargin){
            // LayoutParams here is LinearLayout's, so this cast needs the divider's parent in the
            // inflated layout to be a LinearLayout.
            LayoutParams layoutParams = (LayoutParams) bottomLine.getLayoutParams();
            layoutParams.leftMargin = 0;
            bottomLine.setLayoutParams(layoutParams);
        }

        // 右侧按钮属性设置
        rightIconIV = findViewById(R.id.rightIconIV);
        rightIconIV.setVisibility(rightIconRes == 0 ? GONE : VISIBLE);
        rightIconIV.setImageResource(rightIconRes);
        rightIconIV.setPadding(rightIconLRPadding, rightIconTBPadding, rightIconLRPadding, rightIconTBPadding);
        if (rightIconID != 0){
            // After this the icon is no longer found under R.id.rightIconIV, but the field still
            // holds it.
            rightIconIV.setId(rightIconID);
        }
    }

    public void setText(String value){
        labelValTV.setText(value);
    }

    public String getText(){
        // Returns only the entered text; an empty field gives an empty string, never the hint.
        return labelValTV.getText().toString();
    }

    public void setRightIconVisible(boolean visible) {
        // Overrides the visibility init chose from rightIconRes.
        rightIconIV.setVisibility(visible ? VISIBLE : GONE);
    }
}
