/*
 * Progress dialog shown while data is submitted. It uses the given message or a default one, and
 * the back key cannot dismiss it.
 */
package com.fenvatia.reportclient.ui;

import android.app.ProgressDialog;
import android.content.Context;

public class CommitDialog extends ProgressDialog{


    public CommitDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
    }

    public CommitDialog(Context context) {
        super(context);
        setMessage("正在提交数据...");
        setCancelable(false);
    }
}
