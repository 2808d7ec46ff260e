package com.fenvatia.reportclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatia.reportclient.ui.activity.LoadActivity;
import com.fenvatia.reportclient.util.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user would (README: mvn test -Dtest=Start, optionally -Duname=.. -Dpwd=..
 * as a saved login): the stub report server, then LoadActivity, following each screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends ServerTestBase {

    @Test
    public void run() throws Exception {
        if (System.getProperty("uname") != null) {
            ResUtils.setSharedPreferencesValue(app, "uname", System.getProperty("uname"));
            ResUtils.setSharedPreferencesValue(app, "pwd", System.getProperty("pwd", ""));
        }
        Activity screen = Robolectric.buildActivity(LoadActivity.class).setup().get();
        Intent next;
        while ((next = nextStarted()) != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    /** Waits a little for the screen to open another one (after a server answer, say). */
    private Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) { // not the system's permission dialog
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            TextView text = (TextView) view;
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
