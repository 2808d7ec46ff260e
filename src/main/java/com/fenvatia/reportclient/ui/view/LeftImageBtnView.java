/*
 * A compound button with a small icon to the left of a text label, inflated from
 * view_left_image_btn into this LinearLayout. The three-argument constructor reads the custom XML
 * attributes, falling back to default dimensions and a default background. init then applies these
 * values to the inflated children. The setters change text, colour and image on those same
 * children, so they work only after construction has finished.
 */
package com.fenvatia.reportclient.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatia.reportclient.R;

/**
 * 左边有小图片、右边有文字描述的按钮view 给该view指定leftDrawableWidth、leftDrawableHeight属性后文字较好居中
 */
public class LeftImageBtnView extends LinearLayout {

    public static final String ATTR_LEFT_BITMAP = "left_bitmap";
    public static final String ATTR_BTN_TEXTCOLOR = "btn_textColor";

    private String btnTextString;
    private float btnTextSize;
    /**
     * Stays 0 when no leftDrawable attribute is given.
     */
    private int drawableRes = 0;
    private float leftDrawableWidth;
    private float leftDrawableHeight;
    private float paddingLeft;
    private float paddingRight;
    private float paddingTop;
    private float paddingBottom;
    private int btnParentBgRes;

    private ImageView leftImageView;
    private TextView btnTextView;

    public LeftImageBtnView(Context context) {
        this(context, null);
    }

    public LeftImageBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftImageBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a null AttributeSet, as from the one-argument constructor, no value is found, so
        // every getter below returns its fallback.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LeftImageBtnView);

        btnTextString = typedArray.getString(R.styleable.LeftImageBtnView_btnText);

        drawableRes = typedArray.getResourceId(R.styleable.LeftImageBtnView_leftDrawable, 0);

        // getDimension returns pixels already converted from dp or sp; a missing size falls back
        // to a 20dp square icon.
        leftDrawableWidth = typedArray.getDimension(R.styleable.LeftImageBtnView_leftDrawableWidth, getResources().getDimension(R.dimen.dp_20));
        leftDrawableHeight = typedArray.getDimension(R.styleable.LeftImageBtnView_leftDrawableHeight, getResources().getDimension(R.dimen.dp_20));

        // Stored in pixels, which is why init sets it with COMPLEX_UNIT_PX rather than in sp, so
        // the size is not scaled twice.
        btnTextSize = typedArray.getDimension(R.styleable.LeftImageBtnView_btnTextSize, getResources().getDimension(R.dimen.sp_17));

        paddingLeft = typedArray.getDimension(R.styleable.LeftImageBtnView_btnPaddingLeft, getResources().getDimension(R.dimen.dp_10));
        paddingRight = typedArray.getDimension(R.styleable.LeftImageBtnView_btnPaddingRight, getResources().getDimension(R.dimen.dp_10));
        paddingTop = typedArray.getDimension(R.styleable.LeftImageBtnView_btnPaddingTop, getResources().getDimension(R.dimen.dp_8));
        paddingBottom = typedArray.getDimension(R.styleable.LeftImageBtnView_btnPaddingBottom, getResources().getDimension(R.dimen.dp_8));
        btnParentBgRes = typedArray.getResourceId(R.styleable.LeftImageBtnView_btnParentBg, R.drawable.skin_left_image_btn_bg);
        // All values are copied into fields before recycling, because the TypedArray must not be
        // read after this call.
        typedArray.recycle();
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.view_left_image_btn, this);
        leftImageView = findViewById(R.id.icon);
        btnTextView = findViewById(R.id.btn);
        LinearLayout btnParentLLayout = findViewById(R.id.btnParentLLayout);
        btnParentLLayout.setBackgroundResource(btnParentBgRes);
        // The padding is cut to whole pixels and goes on the inner btnParentLLayout, not on this
        // view.
        btnParentLLayout.setPadding((int) paddingLeft, (int) paddingTop, (int) paddingRight, (int) paddingBottom);
        btnTextView.setText(btnTextString);
        btnTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        // The cast relies on the icon's parent in the inflated layout being a LinearLayout; these
        // sizes replace whatever the layout XML sets.
        LinearLayout.LayoutParams marginLayoutParams = (LinearLayout.LayoutParams) leftImageView.getLayoutParams();
        marginLayoutParams.height = (int) leftDrawableHeight;
        marginLayoutParams.width = (int) leftDrawableWidth;
        leftImageView.setLayoutParams(marginLayoutParams);
        leftImageView.setImageResource(drawableRes);
    }

    public void setText(String text) {
        btnTextView.setText(text);
    }

    public void setText(int stringRes) {
        btnTextView.setText(getResources().getString(stringRes));
    }

    /**
     * The value goes unchanged to TextView.setTextColor, which reads it as a resolved ARGB colour.
     */
    public void setTextColor(int colorRes) {
        btnTextView.setTextColor(colorRes);
    }

    public void setLeftImage(int imageRes) {
        leftImageView.setImageResource(imageRes);
    }

    public void setLeftImage(Drawable drawable) {
        leftImageView.setImageDrawable(drawable);
    }

    /**
     * Returns the label's current text, including changes made through setText.
     */
    public CharSequence getText() {
        return btnTextView.getText();
    }

}
