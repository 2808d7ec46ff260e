/**
 * Stand-in for the JPush SDK's JCommonService (not served by any registry): a plain Service that
 * the app's push service extends; it cannot be bound.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
