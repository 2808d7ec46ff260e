/*
 * Checks the report list, report detail and message screens against the stub server. Before each
 * test, the user logs in through LoginDao and becomes the app's current user. Reports reach the
 * server through the app's own upload request, with fixed fields and a fixed time, and
 * server.setReply() attaches a reply and a status to a report id. Helpers take a tab's fragment by
 * its index, wait until a page has finished loading, and read the text of one view in each
 * laid-out row. A pull is simulated by calling the refresh listener directly. The tests compare
 * row order, with the newest first, and also tab contents, detail fields and the intents that were
 * started.
 */
package com.fenvatia.reportclient;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvatia.reportclient.dao.LoginDao;
import com.fenvatia.reportclient.entity.UserInfo;
import com.fenvatia.reportclient.ui.activity.MsgListActivity;
import com.fenvatia.reportclient.ui.activity.ReportDetailActivity;
import com.fenvatia.reportclient.ui.activity.ReportListActivity;
import com.fenvatia.reportclient.ui.adapter.base.BaseRecyclerViewAdapter;
import com.fenvatia.reportclient.ui.fragment.base.BaseRecyclerViewFragment;
import com.fenvatia.reportclient.ui.imageshower.ViewPagerImagesActivity;
import com.fenvatia.reportclient.util.okhttp.Constant;
import com.fenvatia.reportclient.util.okhttp.RequestAPI;
import com.fenvatia.reportclient.util.okhttp.callback.ResultCallback;
import com.fenvatia.reportclient.util.okhttp.callback.ResultModel;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import reportserver.ReportServer;
import view.InputReadableView;
import view.InputWriteableView;

@RunWith(RobolectricTestRunner.class)
public class ReportListTest extends ServerTestBase {
    /**
     * The fixed case time in milliseconds; the detail test formats it with the screen's pattern to
     * get the expected text.
     */
    private static final long TIME = 1700000000000L;

    /** Fails on an error; get() waits for the answer. */
    private static class Answer<T extends ResultModel> extends ResultCallback<T> {
        /**
         * Stays null until success, so a null result would make get() time out.
         */
        T result;

        public void reqBackSuccess(T r) {
            result = r;
        }

        public void backFailure(BackError error) {
            fail(error.getMessage());
        }

        T get() {
            waitFor(() -> result != null);
            return result;
        }
    }

    @Before
    public void login() {
        // The empty braces create an anonymous subclass, which keeps the UserInfo type argument in
        // its class.
        Answer<UserInfo> answer = new Answer<UserInfo>() {};
        LoginDao.login("zhangsan", "123456", answer);
        // Stored so that screens reading the current user show this account.
        app.setUserInfo(answer.get());
    }

    /** Puts a report of zhangsan on the server through the app's upload request; returns its id. */
    private String upload(String uploadtype, String content, String eventtype, File... photos) {
        Map<String, Object> f = new HashMap<>();
        // Alternating keys and values; the loop below puts each pair into the form map.
        String[] kv = {"informeruserid", "1001", "teamid", "T01", "uploadtype", uploadtype, "casecontent", content,
                "eventtype", eventtype, "district", "西湖区", "plotname", "翠苑", "address", "3幢", "casetime", "" + TIME};
        for (int i = 0; i < kv.length; i += 2) {
            f.put(kv[i], kv[i + 1]);
        }
        Answer<ResultModel> answer = new Answer<ResultModel>() {};
        RequestAPI.uploadFilesAndText(Constant.URL.REPORT, f, asList(photos), null, answer);
        answer.get();
        // Because get() waited for the answer, the server's newest stored report is this upload,
        // and its id is returned.
        return newest().fields.get("informerreportcaseid");
    }

    private static ReportServer.StoredReport newest() {
        List<ReportServer.StoredReport> all = server.reports();
        // The last report the server stored; an empty list would throw here.
        return all.get(all.size() - 1);
    }

    private static BaseRecyclerViewFragment<?> page(FragmentActivity activity, int position) {
        // The index is the position in the fragment manager's list, which the tests take to match
        // the tab order.
        return (BaseRecyclerViewFragment<?>) activity.getSupportFragmentManager().getFragments().get(position);
    }

    /** Waits until the page has loaded; the given view's text in each shown row. */
    private static List<String> rows(BaseRecyclerViewFragment<?> page, int id) {
        RecyclerView list = page.getRecyleview();
        // Waits for the adapter to be attached, the spinner to stop and the first row to be
        // something other than the loading row. Only the children that are laid out are read, and
        // a row lacking the view gives null. Passing id 0 just waits.
        waitFor(() -> list.getAdapter() != null && !page.getSmartRefreshLayout().isRefreshing()
                && list.getAdapter().getItemViewType(0) != BaseRecyclerViewAdapter.VIEW_TYPE_LOADING);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            texts.add(view instanceof TextView ? ((TextView) view).getText().toString() : null);
        }
        return texts;
    }

    /** What a pull ends in (see the SmartRefreshLayout stand-in): spinner on, refresh listener called. */
    private static void pull(BaseRecyclerViewFragment<?> page) throws Exception {
        SwipeRefreshLayout layout = page.getSmartRefreshLayout();
        // Reads the layout's private listener through reflection and calls it after turning the
        // spinner on, as a finished pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The texts the screen shows in the given views. */
    private static List<String> texts(Activity a, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            View v = a.findViewById(id);
            // The two custom input views have their own getText(); any other view is cast to
            // TextView.
            texts.add(v instanceof InputReadableView ? ((InputReadableView) v).getText()
                    : v instanceof InputWriteableView ? ((InputWriteableView) v).getText() : ((TextView) v).getText().toString());
        }
        return texts;
    }

    @Test
    public void listsLoadNewestFirstRefreshOpenDetailAndReloadOnNewIntent() throws Exception {
        // The first report gets a reply. The two "case" uploads belong on the records tab and the
        // "check" upload on the archive tab.
        server.setReply(upload("case", "旧", "违章搭建"), "已拆除", "已处理");
        upload("check", "存一", "违法建设");
        upload("case", "新", "其它");
        ActivityController<ReportListActivity> controller = Robolectric.buildActivity(ReportListActivity.class).setup();
        ReportListActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("上报记录", tabs.getTabAt(0).getText());
        assertEquals("存档记录", tabs.getTabAt(1).getText());
        // The later upload comes first, and the report with a reply shows the replied status.
        assertEquals(asList("新", "旧"), rows(page(activity, 0), R.id.contentTv).subList(0, 2));
        assertEquals(asList("待处理", "已回复"), rows(page(activity, 0), R.id.statusTv).subList(0, 2));
        assertNull(page(activity, 1).getRecyleview().getAdapter()); // lazy: loads when shown
        tabs.getTabAt(1).select();
        assertEquals("存一", rows(page(activity, 1), R.id.contentTv).get(0));

        // A report uploaded after loading appears only after a pull.
        upload("case", "刷新", "违法建设");
        pull(page(activity, 0));
        assertEquals(asList("刷新", "新"), rows(page(activity, 0), R.id.contentTv).subList(0, 2));
        // After the refresh, row 1 is the earlier newest report; its detail shows the pending
        // status and no reply block.
        page(activity, 0).getRecyleview().getChildAt(1).performClick();
        ReportDetailActivity detail = follow(ReportDetailActivity.class);
        assertEquals(asList("新", "待处理"), texts(detail, R.id.content, R.id.statusView));
        assertFalse(detail.findViewById(R.id.replyContentLLayout).isShown());
        assertFalse(detail.findViewById(R.id.communityNameView).isShown()); // only for listed event types
        // An archived report's detail has no status row.
        page(activity, 1).getRecyleview().getChildAt(0).performClick();
        assertFalse(follow(ReportDetailActivity.class).findViewById(R.id.statusView).isShown()); // saved: no status row

        upload("case", "新二", "违法建设");
        upload("check", "存二", "违法建设");
        // A new intent reloads both tabs, so the latest uploads come first.
        controller.newIntent(new Intent(activity, ReportListActivity.class));
        assertEquals("新二", rows(page(activity, 0), R.id.contentTv).get(0));
        assertEquals("存二", rows(page(activity, 1), R.id.contentTv).get(0));
    }

    @Test
    public void emptyListShowsEmptyViewAndFailedLoadShowsErrorViewThatReloads() {
        // The report is put on the main server so the later reload can find it.
        upload("case", "重载", "违法建设");
        // A second server with no reports; pointing the app at it gives an empty list.
        ReportServer other = ReportServer.start(); // no reports
        Constant.URL.setBaseUrl(other.baseUrl());
        ReportListActivity empty = Robolectric.buildActivity(ReportListActivity.class).setup().get();
        rows(page(empty, 0), 0);
        assertTrue(page(empty, 0).getRecyleview().getChildAt(0).findViewById(R.id.layout_empty_tv).isShown());
        // Once the second server is stopped, the next load fails and shows the error row with its
        // reload view.
        other.stop();
        ReportListActivity failed = Robolectric.buildActivity(ReportListActivity.class).setup().get();
        rows(page(failed, 0), 0);
        View reload = page(failed, 0).getRecyleview().getChildAt(0).findViewById(R.id.re_get_data);
        assertTrue(reload.isShown());
        // Pointing back at the main server makes the reload show the uploaded report.
        Constant.URL.setBaseUrl(server.baseUrl());
        reload.performClick();
        assertEquals("重载", rows(page(failed, 0), R.id.contentTv).get(0));
    }

    @Test
    public void detailShowsFieldsAndReplyAndOpensClickedPhotoInViewer() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        // The same temp file is sent twice, so the report stores two images.
        server.setReply(upload("case", "加盖", "违法建设", photo, photo), "已拆", "已处理");
        ReportListActivity list = Robolectric.buildActivity(ReportListActivity.class).setup().get();
        rows(page(list, 0), 0);
        page(list, 0).getRecyleview().getChildAt(0).performClick();
        ReportDetailActivity detail = follow(ReportDetailActivity.class);
        assertTrue(detail.findViewById(R.id.replyContentLLayout).isShown() && detail.findViewById(R.id.detailAddressView).isShown());
        // The expected time text, formatted from TIME in the default time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(TIME);
        assertEquals(asList("已回复", "已拆", "违法建设", time, "西湖区", "翠苑", "3幢", "加盖"), texts(detail, R.id.statusView,
                R.id.replyContentTv, R.id.eventTypeView, R.id.timeView, R.id.locationAddressView, R.id.communityNameView,
                R.id.detailAddressView, R.id.content));

        ((ViewGroup) detail.findViewById(R.id.gridView)).getChildAt(1).performClick();
        // Clicking the second photo opens the viewer with full image URLs, built from
        // IMG_BASE_PATH plus the stored names, and current item 1.
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewPagerImagesActivity.class.getName(), viewer.getComponent().getClassName());
        List<String> images = newest().images;
        String base = Constant.URL.IMG_BASE_PATH;
        assertEquals(asList(base + images.get(0), base + images.get(1)), viewer.getSerializableExtra("images"));
        assertEquals(1, viewer.getIntExtra("currentitem", -1));
    }

    @Test
    public void messagesShowReplyOrStatusRefreshAndReloadOnNewIntent() throws Exception {
        // Two case reports and one check report, where only the first gets a reply at first.
        String first = upload("case", "m1", "违章搭建");
        String second = upload("case", "m2", "擅自改建");
        upload("check", "s", "违法建设");
        server.setReply(first, "已转交", "处理中");
        ActivityController<MsgListActivity> controller = Robolectric.buildActivity(MsgListActivity.class).setup();
        BaseRecyclerViewFragment<?> page = page(controller.get(), 0);
        // The check report was uploaded last, yet it is not first, so messages list only case
        // reports, newest first, by event type.
        assertEquals(asList("擅自改建", "违章搭建"), rows(page, R.id.eventTypeTv).subList(0, 2));
        // An unanswered report shows the pending status, and a report with a reply shows the reply
        // text.
        assertEquals(asList("待处理", "已转交"), rows(page, R.id.msgTv).subList(0, 2));
        // A reply added after loading appears only after a pull.
        server.setReply(second, "已立案", "处理中");
        pull(page);
        assertEquals("已立案", rows(page, R.id.msgTv).get(0));
        upload("case", "m3", "违规装修");
        // A new intent reloads the page, so the newest upload comes first.
        controller.newIntent(new Intent(controller.get(), MsgListActivity.class));
        assertEquals("违规装修", rows(page, R.id.eventTypeTv).get(0));
    }
}
