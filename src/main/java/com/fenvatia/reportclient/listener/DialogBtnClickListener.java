/*
 * Dialog button callback: subclasses must handle confirm, while cancel does nothing unless
 * overridden.
 */
package com.fenvatia.reportclient.listener;

public abstract class DialogBtnClickListener {
    public void onCancel(){

    }

    public abstract void onSure();
}
