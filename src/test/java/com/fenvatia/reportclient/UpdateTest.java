/*
 * Checks the in-app update flow against the test server. With a saved login and version 2
 * published, LoadActivity sets hasNewVersion and MainActivity shows the update dialog. One test
 * accepts the update and expects three things: the apk bytes in the cache file mobile.apk, an
 * ACTION_VIEW installer intent through the app's file provider, and a progress dialog at 100. The
 * other test publishes no apk and expects the failure toast, then declines and expects the upgrade
 * reminder. installerStarted drains the started-intent queue and keeps any ACTION_VIEW intent in
 * the installer field.
 */
package com.fenvatia.reportclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.fenvatia.reportclient.ui.activity.LoadActivity;
import com.fenvatia.reportclient.ui.activity.MainActivity;
import com.fenvatia.reportclient.util.ResUtils;
import com.lling.photopicker.utils.OtherUtils;

import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends ServerTestBase {

    private Intent installer;

    @Test
    public void updateDownloadsApkAndOpensInstaller() throws Exception {
        // 300 KB of random bytes from the fixed seed 7, so every run serves the same content and
        // the cached file can be compared byte for byte.
        byte[] apk = new byte[300 * 1024];
        new Random(7).nextBytes(apk);
        AlertDialog dialog = startWithNewVersion(apk);
        assertEquals(app.getString(R.string.app_name), text(dialog, R.id.dialog_title));
        assertEquals("系统发布了新版本，赶快升级体验！", text(dialog, R.id.updata_apk_content));

        dialog.findViewById(R.id.updata_apk_positive).performClick();
        // waitFor keeps calling installerStarted, and each call drains whatever intents have been
        // started since the last one.
        waitFor(() -> installerStarted());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content", installer.getData().getScheme());
        assertEquals("com.fenvatia.reportclient.fileprovider", installer.getData().getAuthority());
        assertTrue(installer.getData().getPath().endsWith("/mobile.apk"));
        assertArrayEquals(apk, Files.readAllBytes(OtherUtils.getDiskCacheDir(app, "mobile.apk").toPath()));
        // The progress dialog is the most recent dialog shown, and it must have reached 100 once
        // the whole file was written.
        assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
    }

    @Test
    public void failedDownloadAndDeclineShowTheirMessages() {
        AlertDialog dialog = startWithNewVersion(null); // newer version, but no apk to serve
        dialog.findViewById(R.id.updata_apk_positive).performClick();
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // This drains the queue again, and no ACTION_VIEW intent may be among what the failed
        // download started.
        assertFalse(installerStarted());

        dialog.findViewById(R.id.updata_apk_negative).performClick();
        // The negative button's toast replaces the failure message as the latest one.
        assertEquals("请升级系统到最新版本", ShadowToast.getTextOfLatestToast());
    }

    /** Start with a saved login and a newer version on the server; MainActivity shows the dialog. */
    private AlertDialog startWithNewVersion(byte[] apk) {
        server.publishVersion(2, apk);
        // hasNewVersion is static, so a true left by an earlier test would end the wait below
        // before this test's version check has answered.
        LoadActivity.hasNewVersion = false;
        ResUtils.setSharedPreferencesValue(app, "uname", "zhangsan");
        ResUtils.setSharedPreferencesValue(app, "pwd", "123456");
        Robolectric.buildActivity(LoadActivity.class).setup();
        // peekNextStartedActivity leaves the intent queued, so follow can still open MainActivity
        // from it.
        waitFor(() -> LoadActivity.hasNewVersion && shadowOf(app).peekNextStartedActivity() != null);
        follow(MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Drains started intents (permission requests among them), keeping the installer's. */
    private boolean installerStarted() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                installer = intent;
            }
        }
        // installer is never reset within a test, so once the intent has been seen this stays true
        // even after later drains find nothing.
        return installer != null;
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
