/*
 * Drives the app's start, login, main, home and personal-centre screens under Robolectric against
 * the stub report server that ServerTestBase starts. Each test builds an activity and clicks views
 * or dialog buttons. It then uses follow() to build the screen that the last started intent names,
 * so each follow() consumes that intent. Requests answer on OkHttp threads, so the helpers wait
 * with waitFor() and settle() until the shared client is idle and the main looper has delivered
 * the answers. LoadActivity.hasNewVersion is static state shared by all tests: tests set it
 * themselves, and the @After hook resets it.
 */
package com.fenvatia.reportclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvatia.reportclient.setting.Global;
import com.fenvatia.reportclient.ui.activity.AddReportActivity;
import com.fenvatia.reportclient.ui.activity.LoadActivity;
import com.fenvatia.reportclient.ui.activity.MainActivity;
import com.fenvatia.reportclient.ui.activity.MsgListActivity;
import com.fenvatia.reportclient.ui.activity.ReportListActivity;
import com.fenvatia.reportclient.ui.activity.login.LoginActivity;
import com.fenvatia.reportclient.util.ResUtils;
import com.fenvatia.reportclient.util.okhttp.RequestAPI;

import java.util.Arrays;
import java.util.List;

import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2, 3, 5 and 13: start, login, main screen, home and personal centre. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends ServerTestBase {

    @After
    public void settleRequests() {
        settle();
        LoadActivity.hasNewVersion = false; // static: keep it from later classes
    }

    @Test
    public void startWithAcceptedSavedLoginOpensMainAndFindsNewVersion() {
        // Publishing version 2 must make the start check report an update, while version 1 in the
        // next test must not.
        server.publishVersion(2, new byte[1]);
        // Cleared first, so the assertion below shows that this start set the flag rather than an
        // earlier test.
        LoadActivity.hasNewVersion = false;
        // These credentials are accepted by the server, so start logs in with them and stores the
        // user whose id is checked below.
        saveLogin("zhangsan", "123456");
        start();
        assertTrue(LoadActivity.hasNewVersion);
        assertEquals("1001", app.getUserInfo().getInformeruserid());
        follow(MainActivity.class);
    }

    @Test
    public void startWithoutAcceptedLoginOpensLoginAndNoNewVersion() {
        server.publishVersion(1, null);
        LoadActivity.hasNewVersion = false;
        // With no saved login, start opens the login screen.
        start();
        follow(LoginActivity.class);
        // A saved but rejected password also ends on the login screen and leaves no current user.
        saveLogin("zhangsan", "wrong");
        start();
        follow(LoginActivity.class);
        assertNull(app.getUserInfo());
        assertFalse(LoadActivity.hasNewVersion);
    }

    @Test
    public void loginSavesUserAndOpensMain() {
        // login() only clicks; the answer arrives later, so the test waits until some activity has
        // been started.
        LoginActivity login = login("zhangsan", "123456");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Accepted credentials are kept under these preference keys, which is what start reads
        // back.
        assertEquals("zhangsan", ResUtils.getSharedPreferencesValue(app, "uname", ""));
        assertEquals("123456", ResUtils.getSharedPreferencesValue(app, "pwd", ""));
        assertEquals("张三", app.getUserInfo().getName());
        assertTrue(login.isFinishing());
        follow(MainActivity.class);
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        // Empty fields are refused with a toast; settle() lets any pending work finish before the
        // latest toast is read.
        login("", "123456");
        settle();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        login("zhangsan", "");
        settle();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A wrong password is refused by the server, and the toast is awaited because it comes
        // from a network answer.
        login("zhangsan", "wrong");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No screen was started, nothing was saved and no user was set.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("", ResUtils.getSharedPreferencesValue(app, "uname", ""));
        assertNull(app.getUserInfo());
    }

    @Test
    public void mainScreenSwitchesTabsAsksPermissionsOffersUpdateAndAddsReport() {
        // main(true) sets the flag before MainActivity is built, so the update dialog must appear.
        MainActivity main = main(true);
        // The permissions main asked for on creation, read from the last request that Robolectric
        // recorded.
        List<String> asked = Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)));
        assertFalse(asked.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)); // would void the request
        // Main registers the user id as the push alias in the "jpush" preferences.
        assertEquals("1001", app.getSharedPreferences("jpush", 0).getString("alias", null));
        // The latest dialog is the update offer, titled with the app name.
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals(main.getString(R.string.app_name), ((TextView) update.findViewById(R.id.dialog_title)).getText().toString());
        // The personal-centre button shows page 1 of the ViewPager, and the home button shows page
        // 0.
        click(main, R.id.personalCenterRBtn);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        click(main, R.id.mainPageRBtn);
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        // The add button opens the report form.
        click(main, R.id.addReportIV);
        follow(AddReportActivity.class);
    }

    @Test
    public void homeOpensReportRecordsAndMessages() {
        // With the flag false, no dialog is shown.
        MainActivity main = main(false);
        assertNull(ShadowDialog.getLatestDialog());
        // Each home entry starts one screen, and follow() consumes it before the next click.
        click(main, R.id.reportRecordLL);
        follow(ReportListActivity.class);
        click(main, R.id.msgCenterRL);
        follow(MsgListActivity.class);
    }

    @Test
    public void personalCentreShowsAccountEditsServerAndLogsOut() {
        MainActivity main = main(false);
        click(main, R.id.personalCenterRBtn);
        assertEquals("张三", ((TextView) main.findViewById(R.id.nameTv)).getText().toString());
        assertEquals("13800000001", ((TextView) main.findViewById(R.id.phoneTV)).getText().toString());
        // The account entry shows an alert whose message holds the user's id number and team id.
        click(main, R.id.user_ly_account);
        String account = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(account, account.contains("110101199001011234") && account.contains("T01"));
        // The server-setting dialog is prefilled with the base URL stored in the base class.
        click(main, R.id.user_ly_set);
        AlertDialog set = ShadowAlertDialog.getLatestAlertDialog();
        EditText url = (EditText) shadowOf(set).getView();
        assertEquals(server.baseUrl(), url.getText().toString());
        // An address without a scheme is refused with a toast, and the stored URL stays unchanged.
        url.setText("localhost:8080/");
        press(set, AlertDialog.BUTTON_POSITIVE);
        assertEquals("服务器地址格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(server.baseUrl(), ResUtils.getSharedPreferencesValue(app, Global.SP_BASE_URL, ""));
        click(main, R.id.user_ly_set);
        set = ShadowAlertDialog.getLatestAlertDialog();
        url = (EditText) shadowOf(set).getView();
        // A full http address is saved under Global.SP_BASE_URL.
        url.setText("http://10.0.2.2:8080/");
        press(set, AlertDialog.BUTTON_POSITIVE);
        assertEquals("http://10.0.2.2:8080/", ResUtils.getSharedPreferencesValue(app, Global.SP_BASE_URL, ""));
        // Confirming logout stores empty credentials, clears the user and opens login; the "x"
        // defaults show the keys hold an empty value.
        click(main, R.id.loginOutBtn);
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("", ResUtils.getSharedPreferencesValue(app, "uname", "x"));
        assertEquals("", ResUtils.getSharedPreferencesValue(app, "pwd", "x"));
        assertNull(app.getUserInfo());
        follow(LoginActivity.class);
    }

    @Test
    public void logoutCancelledKeepsLogin() {
        MainActivity main = main(false);
        click(main, R.id.personalCenterRBtn);
        click(main, R.id.loginOutBtn);
        // Cancelling keeps the saved login and the current user.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("zhangsan", ResUtils.getSharedPreferencesValue(app, "uname", ""));
        assertEquals("张三", app.getUserInfo().getName());
        // Every started intent must lack a component, as permission requests do, so no screen was
        // opened.
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            assertNull(next.getComponent());
        }
    }

    /**
     * Writes the same keys that a successful login stores, so start finds a saved login.
     */
    private void saveLogin(String uname, String pwd) {
        ResUtils.setSharedPreferencesValue(app, "uname", uname);
        ResUtils.setSharedPreferencesValue(app, "pwd", pwd);
    }

    /** Launches LoadActivity and waits until it opened a screen and its version check answered. */
    private void start() {
        // setup() runs create, start and resume, which begin LoadActivity's login and version
        // checks.
        Robolectric.buildActivity(LoadActivity.class).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The version answer can arrive after the screen is started, so the remaining requests are
        // awaited too.
        settle();
    }

    /**
     * Builds a fresh login screen on each call and returns without waiting for the server.
     */
    private LoginActivity login(String uname, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.unameET)).setText(uname);
        ((EditText) login.findViewById(R.id.pwdET)).setText(pwd);
        login.findViewById(R.id.loginBtn).performClick();
        return login;
    }

    /**
     * The flag must be set before follow(), because main reads it while it is being built.
     */
    private MainActivity main(boolean newVersion) {
        login("zhangsan", "123456");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        LoadActivity.hasNewVersion = newVersion;
        return follow(MainActivity.class);
    }

    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Idling runs the posted work, so the click's effect is visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's debounce
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog posts the click
    }

    /** Waits until no request is under way, then lets their answers arrive. */
    private static void settle() {
        Dispatcher dispatcher = RequestAPI.getClient().dispatcher();
        // Running plus queued calls at zero means no request is under way; idling then runs the
        // callbacks those requests posted to the main looper.
        waitFor(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
