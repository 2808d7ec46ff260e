/*
 * Shared UI helpers. It converts between epoch milliseconds and formatted strings, and it runs a
 * date picker that can lead into a time picker, writing the result into an EditText. It opens
 * SelectDialogValueActivity for a result and routes the returned value back into the view whose id
 * travelled with the request. It also reports whether an active network is connected.
 * showSelectDialogValue and returnSelectDialogValue are used as a pair: the first stores the
 * target view id in the intent, and the second, called from onActivityResult, reads it back.
 */
package com.fenvatia.reportclient.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fenvatia.reportclient.setting.Global;
import com.fenvatia.reportclient.ui.activity.common.SelectDialogValueActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import view.InputReadableView;
import view.InputWriteableView;

/**
 * 常用工具：时间格式、日期选择、选择框、网络状态
 */
public class Util {

    /**
     * 毫秒转为指定格式的时间字符串
     */
    public static String timeMillisToDateString(long timeMillis, String pattern) {
        // A new SimpleDateFormat is made on each call; instances of that class are not
        // thread-safe, so none is shared.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * 指定格式的时间字符串转为毫秒，解析失败返回0
     */
    public static long dateStringToTimeMillis(String date, String pattern) {
        try {
            // For example, "2024-05-06 14:30" with "yyyy-MM-dd HH:mm" parses in the default time
            // zone.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            // Note that 0 is also the epoch itself, so callers cannot tell a failed parse from
            // that instant.
            return 0;
        }
    }

    /**
     * 选择日期（withTime为true时接着选择时间），按pattern写入editText
     *
     * @param time            起始时间，0表示当前时间
     * @param dismissListener 最后一个对话框关闭时回调，可为null
     */
    public static void showSelectDateDialog(final Context context, final EditText editText, long time, final boolean withTime,
                                            final String pattern, final DialogInterface.OnDismissListener dismissListener) {
        // One Calendar is captured by both dialogs, so the date chosen first is still there when
        // the time is set.
        final Calendar calendar = Calendar.getInstance();
        if (time != 0) {
            calendar.setTimeInMillis(time);
        }
        DatePickerDialog dateDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month is zero-based here, as in Calendar: updateDate(2024, 4, 6) means 6 May.
                // Hour, minute and seconds keep their start values until the time dialog changes
                // them.
                calendar.set(year, month, dayOfMonth);
                if (!withTime) {
                    editText.setText(timeMillisToDateString(calendar.getTimeInMillis(), pattern));
                    return;
                }
                // The time dialog opens at the calendar's current hour and minute in 24-hour mode.
                // Pressing OK writes the full date and time with pattern.
                TimePickerDialog timeDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        editText.setText(timeMillisToDateString(calendar.getTimeInMillis(), pattern));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                // In time mode the dismiss listener is attached only to the time dialog, so
                // closing the date dialog without choosing never calls it.
                timeDialog.setOnDismissListener(dismissListener);
                timeDialog.show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Without time, the date dialog is the last one, so it gets the listener.
        if (!withTime) {
            dateDialog.setOnDismissListener(dismissListener);
        }
        dateDialog.show();
    }

    /**
     * 输入框获取焦点，光标移到末尾
     */
    public static void SetFocus(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Putting the selection at the text length places the cursor after the last character.
        editText.setSelection(editText.getText().length());
    }

    /**
     * 打开选择框，结果在onActivityResult中用returnSelectDialogValue取回
     */
    public static void showSelectDialogValue(Activity activity, String[] data, String title, String value, int viewID) {
        Intent intent = new Intent(activity, SelectDialogValueActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("title", title);
        intent.putExtra("value", value);
        // The target view id travels with the request and comes back in the result, which lets
        // returnSelectDialogValue find the field without any state here.
        intent.putExtra("viewID", viewID);
        intent.putExtra("showSearch", true);
        // The request code is fixed, so the caller's onActivityResult tells this result apart by
        // Global.RequestSelectDialogValueCode.
        activity.startActivityForResult(intent, Global.RequestSelectDialogValueCode);
    }

    /**
     * 把选择框返回的值写入id为viewID的控件
     */
    public static void returnSelectDialogValue(Activity activity, int resultCode, Intent intent) {
        // Only the select screen's own result code is handled; any other result code leaves all
        // views untouched.
        if (resultCode != Global.ReturnSelectDialogValueCode) {
            return;
        }
        String value = intent.getStringExtra("value");
        // A missing viewID falls back to 0. If no view matches, none of the branches below runs.
        View view = activity.findViewById(intent.getIntExtra("viewID", 0));
        // The two input view types are checked before the plain TextView, so each custom view gets
        // its own setText; a view of any other type is ignored.
        if (view instanceof InputReadableView) {
            ((InputReadableView) view).setText(value);
        } else if (view instanceof InputWriteableView) {
            ((InputWriteableView) view).setText(value);
        } else if (view instanceof TextView) {
            ((TextView) view).setText(value);
        }
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as unavailable.
        return info != null && info.isConnected();
    }
}
