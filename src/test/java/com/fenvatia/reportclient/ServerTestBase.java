package com.fenvatia.reportclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fenvatia.reportclient.setting.Global;
import com.fenvatia.reportclient.util.ResUtils;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import reportserver.ReportServer;

/** Starts the stub report server for a test class and points the app at it. */
public abstract class ServerTestBase {
    protected static ReportServer server;
    protected ReportClientApplication app;

    @BeforeClass
    public static void startServer() {
        server = ReportServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        app = (ReportClientApplication) RuntimeEnvironment.getApplication();
        ResUtils.setSharedPreferencesValue(app, Global.SP_BASE_URL, server.baseUrl());
        app.onCreate(); // the app reads the address at start
    }

    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests answer on OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Builds the activity that the last startActivity named, as the system would. */
    public <T extends Activity> T follow(Class<T> expected) {
        Intent intent;
        do { // skips the intents requestPermissions records (no component)
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
