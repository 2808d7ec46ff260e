/*
 * Base activity that wraps each screen's layout inside a shared title bar layout and runs a fixed
 * setup order in onCreate: portrait lock, permission list, RxBus registration, navigation bar
 * padding, status bar styling, then content inflation, view binding, initView and loadData.
 * Subclasses supply bindLayout, initView and loadData, and may override the title bar click hooks
 * and onLocationPermissionGranted. Permission requests go out through applyForPermissions and come
 * back in onRequestPermissionsResult, which reacts only to fine location. Touch dispatch hides the
 * soft keyboard when a press lands outside the focused EditText, and the RxBus registration made
 * in onCreate is undone in onDestroy.
 */
package com.fenvatia.reportclient.ui.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.fenvatia.reportclient.R;
import com.fenvatia.reportclient.ui.CommitDialog;
import com.fenvatia.reportclient.util.StatusNavBarUtil;
import com.fenvatia.reportclient.util.ToastManager;

import gorden.rxbus2.RxBus;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractActivity extends CheckPermissionsActivity {
    /**
     * These title bar views come from layout_title and are null until onCreate has called
     * setContentView and looked them up.
     */
    protected LinearLayout rootView;
    protected LinearLayout titleLLayout;
    protected TextView titleTV;
    protected TextView btnSubmit;
    protected ImageView imageBtn;
    /**
     * Only the most recently shown dialog is kept, so dismissCommitDialog closes the last one; a
     * dialog replaced by a second show call is no longer reachable here.
     */
    private CommitDialog rootCommitDialog;
    private Bundle savedInstanceState;
    protected View statusBarView;
    private boolean showTitle = true;
    //需要申请的权限
    List<String> permissions;

    //权限处理的结果
    public static final int GRANTED = PackageManager.PERMISSION_GRANTED;   //允许了权限
    public static final int DENIED = PackageManager.PERMISSION_DENIED;      //拒绝了权限

    //定义的特殊权限
    public static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String BG_LOCATION = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
    public static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String CAMERA = Manifest.permission.CAMERA;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must run before any applyForPermissions call, which turns this list into the request
        // array.
        initPermissions();
        RxBus.get().register(this);
        //有虚拟按键时，为内容区域留出导航栏的高度
        boolean hasVirtualKeys = getRealScreenHeight(this) - getScreenHeight(this) - getStatusBarHeight() > 0;
        // Real height minus usable height minus status bar height; e.g. 2340 - 2210 - 63 = 67 > 0,
        // so a navigation bar is assumed and its height becomes bottom padding. If the status bar
        // dimen is missing, -1 is subtracted, which makes the test pass more easily.
        if (hasVirtualKeys) {
            getWindow().getDecorView().findViewById(android.R.id.content).setPadding(0, 0, 0, StatusNavBarUtil.getNavigationBarHeight(this));
        }

        // Subclasses returning true from isSetStatusBar keep the default status bar instead of a
        // transparent one; dark status bar text is set either way.
        if (!isSetStatusBar()) {
            StatusBarUtil.setTransparent(this);
        }
        StatusBarUtil.setDarkMode(this); //黑色字体

        // Kept only so subclasses can read it later through getSavedInstanceState.
        this.savedInstanceState = savedInstanceState;
        // The title layout becomes the content view and the subclass layout is added under
        // rootView below; ButterKnife.bind has to follow that addView to find the subclass's
        // views.
        setContentView(R.layout.layout_title);
        rootView = findViewById(R.id.rootView);
        titleLLayout = findViewById(R.id.titleLLayout);
        titleTV = findViewById(R.id.titleTV);
        btnSubmit = findViewById(R.id.titlebar_btnSubmit);
        imageBtn = findViewById(R.id.imageBtn);
        statusBarView = findViewById(R.id.statusBarView);
        // The cast requires statusBarView's parent to be a LinearLayout. Its height is set to the
        // status bar height so content starts below a transparent bar; a -1 result equals
        // MATCH_PARENT.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        lp.height = getStatusBarHeight();//获取高度并设置大小
        statusBarView.setLayoutParams(lp);
        rootView.addView(getLayoutInflater().inflate(bindLayout(), null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this);
        // Status spacer and title bar both start visible; initView runs next and can change that.
        setShowTitle(true, true);
        initView();
        // The back button is wired after initView, so a listener a subclass sets on backBtn in
        // initView is replaced here.
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        // Runs last, after views are bound and initialized, and does not wait for any permission
        // result.
        loadData();
    }

    protected boolean isSetStatusBar() {
        return false;
    }

    /**
     * Usable height from display metrics, which leaves out a visible navigation bar, unlike
     * getRealScreenHeight.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        return outMetrics.heightPixels;
    }

    public static int getRealScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(WINDOW_SERVICE);

        Display display = manager.getDefaultDisplay();
        //兼容性写法，虚拟键存在的情况下，包括虚拟键的高度，虚拟键隐藏或不存在，则不包括虚拟键高度
        Point point = new Point();
        display.getRealSize(point);

        return point.y;
    }

    /**
     * Looks up the platform dimen status_bar_height by name; returns -1 when that resource id is
     * not found.
     */
    public int getStatusBarHeight() {
        int result = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    protected void setActivityTitle(String title) {
        titleTV.setText(title);
    }

    /**
     * 显示CommitDialog
     */
    protected void showCommitDialog(String text) {
        rootCommitDialog = new CommitDialog(AbstractActivity.this, text);
        rootCommitDialog.show();
    }

    protected void showCommitDialog() {
        rootCommitDialog = new CommitDialog(AbstractActivity.this);
        rootCommitDialog.show();
    }

    protected void dismissCommitDialog() {
        if (rootCommitDialog != null) {
            rootCommitDialog.dismiss();
        }
    }

    /**
     * 设置右侧可见
     *
     * @param title
     */
    protected void setSubmitButton(String title) {
        // Each call sets a new listener that forwards to onSubmitBtnClicked, which subclasses
        // override.
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setText(title);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmitBtnClicked();
            }
        });
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    protected void onSubmitBtnClicked() {

    }

    /**
     * 右侧添加图标
     *
     * @param drawableId
     */
    protected void setImageButton(int drawableId) {
        imageBtn.setVisibility(View.VISIBLE);
        imageBtn.setImageResource(drawableId);
        imageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageBtnClicked();
            }
        });
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    protected void onImageBtnClicked() {

    }

    private void initPermissions() {
        permissions = new ArrayList<String>();
        // From Android 11 on, the system ignores a request that asks for background location
        // together with foreground location, so background location is asked only before that.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            permissions.add(BG_LOCATION);
        }
        permissions.add(FINE_LOCATION);
        permissions.add(COARSE_LOCATION);
        // The add order here is the order of the permissions in the request array.
        permissions.add(WRITE);
        permissions.add(READ);
        permissions.add(CAMERA);
    }

    /**
     * 相机、存储和定位权限都已允许时直接回调，否则申请全部权限
     */
    public void applyForPermissions() {
        // Below Android 6 permissions are granted at install time, so the callback runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only camera, write storage and fine location are checked, but the whole permissions
            // list is requested.
            if (!(isGranted(CAMERA) && isGranted(WRITE) && isGranted(FINE_LOCATION))) {
                //请求权限方法
                String[] requestPermissions = permissions.toArray(new String[permissions.size()]);//将List转为数组
                // Request code 100 is not checked in onRequestPermissionsResult, so every result
                // this activity receives is handled the same way.
                requestPermissions(requestPermissions, 100);
            } else {
                onLocationPermissionGranted();
            }
        } else {
            onLocationPermissionGranted();
        }
    }

    /**
     * 请求权限后回调的方法
     *
     * @param requestCode  是我们自己定义的权限请求码
     * @param permissions  是我们请求的权限名称数组
     * @param grantResults 是我们在弹出页面后是否允许权限的标识数组，数组的长度对应的是权限名称数组的长度，数组的数据0表示允许权限，-1表示我们点击了禁止权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the FINE_LOCATION entry leads anywhere. Granted runs onLocationPermissionGranted;
        // denied with a rationale still allowed shows a toast and asks again; denied with no
        // rationale (as after the user picks not to be asked again) points the user to settings.
        for (int i = 0; i < grantResults.length; i++) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (permissions[i].equals(FINE_LOCATION)) {
                    if (grantResults[i] == GRANTED) {
                        onLocationPermissionGranted();
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            showMsg("拒绝位置权限将影响程序正常使用");
                            // Re-requests the whole array received in this result, not only fine
                            // location, so the cycle repeats for as long as the user denies while
                            // a rationale is allowed.
                            requestPermissions(permissions, 100);
                        } else {
                            showMsg("请在设置中打开应用位置权限");
                        }
                    }
                }
            }

        }
    }

    public abstract void loadData();

    public void onLocationPermissionGranted() {
    }

    /**
     * Compares checkSelfPermission's result with PERMISSION_GRANTED; no request is made here.
     */
    public boolean isGranted(String permission) {
        int state = ActivityCompat.checkSelfPermission(this, permission);
        return state == GRANTED;
    }

    /**
     * Back button handler; subclasses can override it to do work before finishing or instead of
     * it.
     */
    protected void closeActivity() {
        finish();
    }

    /**
     * 绑定布局文件
     *
     * @return
     */
    public abstract int bindLayout();

    /**
     * 初始化视图
     */
    public abstract void initView();

    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    /**
     * formatArgs fill the resource string's format specifiers as String.format does.
     */
    public String getStrings(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the RxBus registration made in onCreate so the bus stops delivering to a
        // destroyed activity.
        RxBus.get().unRegister(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, the keyboard is hidden if the focused EditText was touched outside its
        // bounds and the event then dispatches normally; any other action goes straight to the
        // window and then onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = this.getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // view is non-null here because isShouldHideInput returns true only for an
                    // EditText.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * True when v is an EditText and the touch lies strictly outside its window rectangle;
     * activity-level event coordinates are window-relative, matching getLocationInWindow. E.g. a
     * field spanning x 40..400 and y 300..380 gives true for a tap at (200, 500) and false at
     * (200, 340).
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            int y;
            int x;
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            y = leftTop[1];
            x = leftTop[0];
            int bottom = y + v.getHeight();
            int right = x + v.getWidth();
            if (event.getX() > x && event.getX() < right
                    && event.getY() > y && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                // setFocusable(false) drops the field's focus, and setFocusableInTouchMode(true)
                // makes it focusable again so a later tap can refocus it.
                v.setFocusable(false);
                v.setFocusableInTouchMode(true);
                return true;
            }
        }
        return false;
    }


    public void showMsg(String msg) {
        // Null or empty messages are dropped without a toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastManager.getInstance().show(msg);
    }

    public void setShowTitle(boolean showTitle) {
        // The one-argument form always hides the status bar spacer.
        setShowTitle(false, showTitle);
    }

    public void setShowTitle(boolean showStatus, boolean showTitle) {
        // GONE removes the views from layout, so the content moves up into their space.
        statusBarView.setVisibility(showStatus ? View.VISIBLE : View.GONE);
        titleLLayout.setVisibility(showTitle ? View.VISIBLE : View.GONE);
    }

    public void showAnimation(View view) {
        // Scales from 2x down to normal size about the view's top right corner.
        ScaleAnimation animation = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
        //设置动画执行时间
        animation.setDuration(1000);
        //动画执行完后是否停留在执行完的状态
        animation.setFillAfter(true);
        // With the 800 ms offset and 1000 ms duration the view reaches normal size 1.8 s after the
        // call, and fillAfter keeps that final scale.
        animation.setStartOffset(800);
        //将组件与动画进行关联
        view.startAnimation(animation);
    }
}
