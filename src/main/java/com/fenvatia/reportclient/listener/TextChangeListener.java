/*
 * TextWatcher base with empty before-change and after-change hooks, so subclasses only need to
 * implement onTextChanged.
 */
package com.fenvatia.reportclient.listener;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class TextChangeListener implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
