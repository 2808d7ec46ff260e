/*
 * Editable form row with a label, an EditText with hint, an optional right icon and a bottom
 * divider. Every constructor funnels into the three-argument one, which copies XML attributes into
 * fields, recycles the TypedArray and then calls init to inflate the layout and apply those
 * fields. Afterwards callers can change the text, toggle editing, attach a click listener to the
 * icon or take the EditText itself.
 */
package view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvatia.reportclient.R;

/**
 * 自定义View--可输入的View
 */
public class InputWriteableView extends LinearLayout {

    private EditText labelValET;
    private ImageView rightIconIV;
        private String labelString; //标签
        private String valueString; //值
    private String hintString; //提示文字
    private int rightIconRes; // 右侧图标
        private int rightIconLRPadding;//右侧图标左右间距
        private int rightIconTBPadding;//右侧图标上下间距
        private int rightIconID;
    private boolean showBottomLine; // 底部线是否显示
        private boolean bottomLineNoLeftMargin; // 底部线是否强制左侧边距为0
    /**
     * Defaults to true; false disables the EditText through setEnabled.
     */
    private boolean writeable; // 是否可编辑
    private int labelColor; // 标签颜色
    private int inputType; // 输入框类型, 0:默认, 1:密码, 2:数字, 3:电话


    public InputWriteableView(Context context) {
        this(context, null);
    }

    public InputWriteableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputWriteableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputWriteableView);

        labelString = typedArray.getString(R.styleable.InputWriteableView_label);
        valueString = typedArray.getString(R.styleable.InputWriteableView_value);
        hintString = typedArray.getString(R.styleable.InputWriteableView_hint);
        showBottomLine = typedArray.getBoolean(R.styleable.InputWriteableView_showBottomLine, true);
        bottomLineNoLeftMargin = typedArray.getBoolean(R.styleable.InputWriteableView_bottomLineNoLeftMargin, false);
        writeable = typedArray.getBoolean(R.styleable.InputWriteableView_writeable, true);
        // The label colour falls back to the color9D9D9D resource when the attribute is unset.
        labelColor = typedArray.getColor(R.styleable.InputWriteableView_labelColor, ContextCompat.getColor(getContext(), R.color.color9D9D9D));
        inputType = typedArray.getInt(R.styleable.InputWriteableView_inputType, 0);

        rightIconRes = typedArray.getResourceId(R.styleable.InputWriteableView_rightIcon, 0);
        rightIconLRPadding = (int) typedArray.getDimension(R.styleable.InputWriteableView_rightIconLRPadding, getResources().getDimension(R.dimen.dp_4));
        rightIconTBPadding = (int) typedArray.getDimension(R.styleable.InputWriteableView_rightIconTBPadding, getResources().getDimension(R.dimen.dp_4));
        rightIconID = typedArray.getResourceId(R.styleable.InputWriteableView_rightIconID, 0);
        typedArray.recycle();

        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_input_writeable, this);

        // 标签属性
        TextView titleTV = findViewById(R.id.labelTV);
        titleTV.setText(labelString);
        titleTV.setTextColor(labelColor);

        // 值属性
        labelValET = findViewById(R.id.labelValET);
        labelValET.setText(valueString);
        labelValET.setHint(hintString);
        labelValET.setEnabled(writeable);
        // Values other than 1, 2 and 3, including the default 0, keep whatever input type the
        // layout gives the EditText.
        if (inputType == 1){
            // Text class with the password variation, flags 1 | 128 = 129, so typed characters are
            // masked.
            labelValET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }else if (inputType == 2){
            labelValET.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else if (inputType == 3){
            labelValET.setInputType(InputType.TYPE_CLASS_PHONE);
        }

        // 分割线属性
        View bottomLine = findViewById(R.id.bottomLine);
        bottomLine.setVisibility(showBottomLine?VISIBLE:GONE);
        if (bottomLineNoLeftMargin){
            // LayoutParams is LinearLayout's, so the divider's parent in the inflated layout must
            // be a LinearLayout or this cast fails.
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
        labelValET.setText(value);
    }

    public String getText(){
        // Returns only the entered text; an empty field gives an empty string, never the hint.
        return labelValET.getText().toString();
    }

    public void setWriteable(boolean editable){
        // Same switch init applies from the writeable attribute; a disabled EditText takes no
        // input.
        labelValET.setEnabled(editable);
    }

    public void setClickListener(OnClickListener onClickListener){
        // Acts on the icon view only, not the row or the text field, and still works after
        // rightIconID replaced its id.
        rightIconIV.setOnClickListener(onClickListener);
    }

    public EditText getLabelValET(){
        // Exposes the EditText for what this class does not wrap, such as text watchers.
        return labelValET;
    }
}
