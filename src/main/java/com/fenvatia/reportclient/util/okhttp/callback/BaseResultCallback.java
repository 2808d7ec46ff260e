/*
 * Abstract OkHttp Callback base that ResultCallback extends; it declares no members.
 */
package com.fenvatia.reportclient.util.okhttp.callback;

import okhttp3.Callback;

public abstract class BaseResultCallback implements Callback {
}
