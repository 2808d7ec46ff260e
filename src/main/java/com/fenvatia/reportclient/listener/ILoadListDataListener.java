/*
 * Callback for the outcome of a list load: either the loaded items of type T, or the request's
 * ResultCallback.BackError.
 */
package com.fenvatia.reportclient.listener;

import com.fenvatia.reportclient.util.okhttp.callback.ResultCallback;

import java.util.List;

public interface ILoadListDataListener<T> {
    public void onLoadSuccess(List<T> data);

    public void onLoadFail(ResultCallback.BackError error);
}
