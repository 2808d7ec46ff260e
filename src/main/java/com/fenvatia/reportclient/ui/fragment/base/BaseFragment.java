/*
 * Base for the app's fragments, adding toast helpers, activity navigation, a network check, window
 * dimming and a stored AlertDialog. context is taken from the host activity in onCreate for
 * subclasses to use. Messages can be shown from background threads through showMsgHandler, which
 * runs showMsg on the thread that created the fragment. lazyInit is empty here so subclasses can
 * override it.
 */
package com.fenvatia.reportclient.ui.fragment.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.fenvatia.reportclient.R;
import com.fenvatia.reportclient.util.ToastManager;
import com.fenvatia.reportclient.util.Util;

public class BaseFragment extends LazyFragment {

    protected Context context;
    private View uploadProcessing;
    private AlertDialog alertDialog;


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment,
     * normally the main thread, which is where the toast is shown.
     */
    public Handler showMsgHandler = new Handler() {
        public void handleMessage(Message msg) {
            showMsg((String) msg.obj);
        };
    };

    @Override
    public void lazyInit() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    public int getStatusBarHeight() {
        // Stays -1 if the platform dimension is missing; used as a LayoutParams height, -1 equals
        // MATCH_PARENT.
        int result = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    public void showMsgInThread(String msg) {
        // handleMessage ignores the what code and only shows msg.obj, so the message text must be
        // a String.
        Message message = showMsgHandler.obtainMessage(100);
        message.obj = msg;
        showMsgHandler.sendMessage(message);
    }


    public void setIntentTo(Context context, Class c, Bundle bundle) {
        Intent intent = new Intent(context, c);
        if(bundle!=null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public String getStrings(int ids, Object... params) {
        return getResources().getString(ids, params);
    }

    public boolean checkNetworkAndForward(Activity context) {
        if (!Util.isNetworkAvailable(context)) {
            // When offline, this replaces the entire host activity's content with the notnetwork
            // layout; the activity passed in is only used for the availability check.
            this.getActivity().setContentView(R.layout.notnetwork);
            return false;
        }
        return true;
    }

    public void showNotNetwork() {
        showMsg("似乎断开了网络连接，请稍候再试");
    }

    public void showMsg(String error) {
        ToastManager.getInstance().show(error);
    }


    /**
     * 改变窗口透明度
     *
     * @param value 0.0-1.0之间的透明度
     */
    public void backgroundAlpha(float value) {
        // Returns without effect when the fragment is detached, since there is no window to
        // change.
        if (getActivity() == null) return;
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = value;
        getActivity().getWindow().setAttributes(params);
    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    public void setAlertDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }
}
