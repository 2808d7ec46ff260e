/**
 * Stand-in for the JPush SDK's JPushInterface (not served by any registry): setAlias records the
 * alias it is given in the app's SharedPreferences file "jpush" under "alias".
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }
}
