/*
 * Robolectric tests that drive AddReportActivity the way a user would and check what reaches the
 * test server inherited from ServerTestBase. They cover submitting a full report with a geocoded
 * place, a picked date and time, chosen types and two photos; the order of required-field messages
 * and saving while the location type is hidden; editing a saved report from its detail screen; and
 * searching in the select dialog. Every test logs in through LoginDao first. Each select or picker
 * screen is built as its own activity and its result is handed back by hand, so the helpers keep
 * the request intent and replay results.
 */
package com.fenvatia.reportclient;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.location.*;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.fenvatia.reportclient.dao.LoginDao;
import com.fenvatia.reportclient.entity.*;
import com.fenvatia.reportclient.ui.activity.*;
import com.fenvatia.reportclient.ui.activity.common.*;
import com.fenvatia.reportclient.util.okhttp.Constant;
import com.fenvatia.reportclient.util.okhttp.callback.ResultCallback;
import com.google.gson.Gson;
import com.lling.photopicker.PhotoPickerActivity;

import java.io.*;
import java.util.*;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import reportserver.ReportServer.StoredReport;
import view.InputReadableView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddReportTest.Geo.class)
public class AddReportTest extends ServerTestBase {
    /**
     * This holds the request intent from the latest openSelect, which back needs so that
     * receiveResult can match it to the original request.
     */
    private Intent selectRequest;

    // LocationUtil makes its own Geocoder: this one answers an address naming the place
    @Implements(Geocoder.class)
    public static class Geo {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // The address line is built from the coordinates, and it ignores max, so a test can
            // assert the exact text that LocationUtil writes.
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "地址" + lat + "," + lng);
            return List.of(address);
        }
    }

    @Test
    public void newReportWithPlaceTimePicksAndTwoPhotosReachesServer() throws Exception {
        // Location permissions are granted so that LocationUtil's update request does not hit its
        // SecurityException path.
        var add = open(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        var lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        var location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.5);
        location.setLongitude(116.25);
        // The simulated GPS fix reaches the listener LocationUtil registered. Geocoding runs on
        // its worker thread, so the test polls instead of asserting right away.
        lm.simulateLocation(location);
        waitFor(() -> "地址39.5,116.25".equals(text(add, R.id.locationAddressView)));

        add.findViewById(R.id.calendarIcon).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2024, 4, 6);
        // Confirming the date opens the time dialog, which is the reason the next line can cast
        // the latest dialog to TimePickerDialog.
        ok();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(14, 30);
        ok();
        assertEquals("2024-05-06 14:30", text(add, R.id.timeView));

        pick(add, R.id.eventTypeView, null, "违章搭建");
        pick(add, R.id.locationTypeView, null, "屋顶");
        type(add, R.id.communityNameView, "幸福小区");
        type(add, R.id.detailAddressView, "3号楼");
        type(add, R.id.content, "楼顶加盖");
        addPhotos(add, png("a"), png("b"));
        int before = server.reports().size();
        // Submit sends uploadtype "case", while save sends "check" in the next test.
        add.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, server.reports().size());
        StoredReport r = newest();
        // The geocoded text is expected in district, and informeruserid is expected to be 1001 for
        // the account that open logs in.
        assertEquals(List.of("楼顶加盖", "违章搭建", "屋顶", "地址39.5,116.25", "幸福小区", "3号楼", "case", "1001"),
                values(r, "casecontent", "eventtype", "locationType", "district", "plotname", "address", "uploadtype", "informeruserid"));
        assertEquals(2, r.images.size());
        // The stored image must be non-empty, which shows that the compressed photo bytes were
        // uploaded, not just a name.
        assertTrue(server.image(r.images.get(1)).length > 0);
        assertOpensList(add);
    }

    @Test
    public void requiredFieldsStopTheUploadAndHiddenLocationTypeIsNotRequiredOnSave() {
        var add = open();
        int before = server.reports().size();
        // The messages are listed in the order the activity checks fields; each pass fills only
        // the field behind the current message and submits again.
        String[] messages = {"违法时间必须填写", "问题类型必选", "违法区域必须填写", "详细描述必须填写", "违建位置类型必须选择"};
        for (int i = 0; i < messages.length; i++) {
            add.findViewById(R.id.submitBtn).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            // Running pending main-looper work lets the submit handling settle before the next
            // field is filled.
            idle();
            if (i == 0) {
                type(add, R.id.timeView, "2024-05-06 14:30");
            } else if (i == 1) {
                pick(add, R.id.eventTypeView, null, "违法建设");
            } else {
                // On the last pass content is typed a second time; the loop ends right after the
                // fifth message is checked.
                type(add, i == 2 ? R.id.locationAddressView : R.id.content, "私搭乱建");
            }
        }
        // The search text matches no type, yet "其它" can still be picked, because it stays in every
        // filtered list, as the select test shows.
        pick(add, R.id.eventTypeView, "zzz", "其它");
        // Choosing "其它" hides the location type field, so saving must not ask for it and stores it
        // as an empty string.
        assertEquals(View.GONE, add.findViewById(R.id.locationTypeView).getVisibility());
        add.findViewById(R.id.saveBtn).performClick();
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, server.reports().size());
        assertEquals(List.of("check", "其它", "私搭乱建", ""), values(newest(), "uploadtype", "eventtype", "casecontent", "locationType"));
    }

    @Test
    public void savedReportIsEditedFromItsDetail() throws Exception {
        var first = open();
        type(first, R.id.timeView, "2024-05-06 14:20");
        pick(first, R.id.eventTypeView, null, "违法建设");
        pick(first, R.id.locationTypeView, null, "屋顶");
        type(first, R.id.locationAddressView, "西城区");
        type(first, R.id.communityNameView, "和平里");
        type(first, R.id.content, "旧内容");
        addPhotos(first, png("old"));
        first.findViewById(R.id.saveBtn).performClick();
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        int count = server.reports().size();
        String oldImage = newest().images.get(0);
        // A Gson round trip turns the stored field map into a Report, so field names must match
        // Report's JSON properties.
        Report report = new Gson().fromJson(new Gson().toJson(newest().fields), Report.class);

        var detail = Robolectric.buildActivity(ReportDetailActivity.class,
                new Intent(app, ReportDetailActivity.class).putExtra("report", report)).setup().get();
        TextView edit = detail.findViewById(R.id.titlebar_btnSubmit);
        assertTrue(edit.isShown() && "编辑".equals(edit.getText().toString()));
        edit.performClick();
        // Clicking the edit button starts AddReportActivity, and follow builds that next activity.
        var add = follow(AddReportActivity.class);
        assertEquals(List.of("2024-05-06 14:20", "违法建设", "西城区", "和平里", "旧内容"), List.of(text(add, R.id.timeView),
                text(add, R.id.eventTypeView), text(add, R.id.locationAddressView), text(add, R.id.communityNameView), text(add, R.id.content)));
        GridView grid = add.findViewById(R.id.gridView);
        // An existing photo is shown by its server path, which is IMG_BASE_PATH plus the stored
        // image name.
        assertEquals(Constant.URL.IMG_BASE_PATH + oldImage, grid.getAdapter().getItem(0));

        type(add, R.id.content, "新内容");
        pick(add, R.id.locationTypeView, null, "阳台");
        addPhotos(add, png("new"));
        add.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The count is unchanged, which shows that the edit replaced the report instead of adding
        // one.
        assertEquals(count, server.reports().size());
        StoredReport saved = newest();
        assertEquals(List.of(report.getInformerreportcaseid(), "新内容", "case"), values(saved, "informerreportcaseid", "casecontent", "uploadtype"));
        assertEquals(2, saved.images.size());
        // The old image stays first and the new photo is appended after it.
        assertEquals(oldImage, saved.images.get(0));
        assertOpensList(add);
    }

    @Test
    public void selectDialogPicksSearchesByTextPinyinAndInitialsAndCloses() {
        var add = open();
        var sel = openSelect(add, R.id.eventTypeView);
        View searchBtn = sel.findViewById(R.id.searchBtn);
        EditText search = sel.findViewById(R.id.searchEText);
        searchBtn.performClick();
        assertTrue(search.isShown() && !searchBtn.isShown());
        // "weig" is a pinyin prefix: it matches 违规装修 (weigui...), while "其它" remains in the list.
        search.setText("weig");
        assertEquals(List.of("违规装修", "其它"), rows(sel));
        search.setText("建");
        assertEquals(List.of("违法建设", "违章搭建", "擅自改建", "其它"), rows(sel));
        // "wfjs" matches by initials, through Pinyin4jUtil.getHeadByString.
        search.setText("wfjs");
        assertEquals(List.of("违法建设", "其它"), rows(sel));
        row(sel, "违法建设").performClick();
        back(add, sel);
        assertEquals("违法建设", text(add, R.id.eventTypeView));

        pick(add, R.id.locationTypeView, null, "屋顶");
        sel = openSelect(add, R.id.locationTypeView);
        // checkTV marks the row matching the field's current value, and only that row.
        assertEquals(View.VISIBLE, row(sel, "屋顶").findViewById(R.id.checkTV).getVisibility());
        assertEquals(View.GONE, row(sel, "阳台").findViewById(R.id.checkTV).getVisibility());
        // Picking "请选择" clears the field instead of writing that text.
        row(sel, "请选择").performClick();
        back(add, sel);
        assertEquals("", text(add, R.id.locationTypeView));

        sel = openSelect(add, R.id.locationTypeView);
        sel.findViewById(R.id.returnbtn).performClick();
        assertTrue(sel.isFinishing());
        // Closing with the return button finishes without any result intent, so the field stays as
        // it was.
        assertNull(shadowOf(sel).getResultIntent());
    }

    private AddReportActivity open(String... permissions) {
        // The one-element array lets the anonymous callback store the result inside a captured,
        // effectively final variable.
        UserInfo[] user = new UserInfo[1];
        LoginDao.login("zhangsan", "123456", new ResultCallback<UserInfo>() {
            @Override
            public void reqBackSuccess(UserInfo result) {
                user[0] = result;
            }

            @Override
            public void backFailure(BackError error) {
            }
        });
        // The login is asynchronous, so the test polls until the callback has run.
        waitFor(() -> user[0] != null);
        app.setUserInfo(user[0]);
        shadowOf(app).grantPermissions(permissions);
        // setup takes the activity through create, start and resume, so it is ready for input.
        return Robolectric.buildActivity(AddReportActivity.class).setup().get();
    }

    private void assertOpensList(Activity add) {
        assertTrue(add.isFinishing());
        // Both submit and save are expected to close the form and start the report list next.
        assertEquals(ReportListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private StoredReport newest() {
        // Reports are read in arrival order, so the last one is the one just sent.
        return server.reports().get(server.reports().size() - 1);
    }

    private static List<String> values(StoredReport r, String... keys) {
        // A key missing from the stored fields comes out as null in the list.
        return Arrays.stream(keys).map(r.fields::get).collect(Collectors.toList());
    }

    private static void idle() {
        // Robolectric's main looper stays paused until idled, so posted work, for example
        // LocationUtil's text write, runs only here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static TextView field(Activity a, int id) {
        View v = a.findViewById(id);
        // A field id may be a plain TextView or one of the compound input views. The readable view
        // shows its value in labelValTV, and any other view in labelValET.
        return v instanceof TextView ? (TextView) v : v.findViewById(v instanceof InputReadableView ? R.id.labelValTV : R.id.labelValET);
    }

    private static String text(Activity a, int id) {
        return field(a, id).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        field(a, id).setText(value);
    }

    private File png(String name) throws IOException {
        File file = new File(app.getCacheDir(), name + ".png");
        try (var out = new FileOutputStream(file)) {
            // An 8x8 bitmap is enough for a valid PNG; the quality value of 100 is ignored for
            // PNG.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Add cell -> (camera and storage granted at the prompt) -> PhotoPickerActivity -> the system picker answers with the files -> compressed into the grid. */
    private void addPhotos(AddReportActivity add, File... files) {
        GridView grid = add.findViewById(R.id.gridView);
        int count = grid.getAdapter().getCount();
        idle();
        // The add cell is the last grid cell, at count - 1.
        grid.getChildAt(count - 1).performClick();
        Intent toPicker = shadowOf(add).getNextStartedActivityForResult().intent;
        if (toPicker.getComponent() == null) { // the permission prompt: the user grants both, the album opens
            shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
            add.onRequestPermissionsResult(ScanActivity.REQUEST_CAMERA_PERMISSION, new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, new int[]{0, 0});
            toPicker = shadowOf(add).getNextStartedActivityForResult().intent;
        }
        var picker = Robolectric.buildActivity(PhotoPickerActivity.class, toPicker).setup().get();
        Intent get = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The system picker's answer carries every chosen file in one ClipData: the first file
        // through newRawUri, the rest added as items.
        var clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        var chosen = new Intent();
        chosen.setClipData(clip);
        shadowOf(picker).receiveResult(get, Activity.RESULT_OK, chosen);
        // The picker's own result is forwarded to the form as if that activity had returned.
        shadowOf(add).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> grid.getAdapter().getCount() == count + files.length);
        // The grid must have grown by exactly the number of files, and the last item must still be
        // null, which keeps the add cell at the end.
        assertNull(grid.getAdapter().getItem(count + files.length - 1));
    }

    private SelectDialogValueActivity openSelect(AddReportActivity add, int fieldId) {
        idle();
        add.findViewById(fieldId).performClick();
        // The request intent is saved here for back to reuse.
        selectRequest = shadowOf(add).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SelectDialogValueActivity.class, selectRequest).setup().get();
    }

    private void back(AddReportActivity add, SelectDialogValueActivity sel) {
        assertTrue(sel.isFinishing());
        // The select screen's result code and intent go to the form unchanged, and it hands them
        // to Util.returnSelectDialogValue.
        shadowOf(add).receiveResult(selectRequest, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        idle();
    }

    /** Opens the field's select dialog, searches when asked, picks the row and hands the result back. */
    private void pick(AddReportActivity add, int fieldId, String search, String value) {
        var sel = openSelect(add, fieldId);
        if (search != null) {
            sel.findViewById(R.id.searchBtn).performClick();
            ((EditText) sel.findViewById(R.id.searchEText)).setText(search);
        }
        row(sel, value).performClick();
        back(add, sel);
    }

    private static View row(SelectDialogValueActivity sel, String value) {
        int i = rows(sel).indexOf(value);
        assertTrue(value, i >= 0);
        // Rows are matched by their visible child index, so the value must be on screen in the
        // list.
        return ((ListView) sel.findViewById(R.id.receiveraddrlist)).getChildAt(i);
    }

    private static List<String> rows(SelectDialogValueActivity sel) {
        ListView list = sel.findViewById(R.id.receiveraddrlist);
        // Idling first lets a filter change lay out the list before its children are read.
        idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.valueTV)).getText().toString());
        }
        return rows;
    }
}
