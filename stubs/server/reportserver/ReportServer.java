/**
 * Stand-in for the app's report server (the address Constant.URL builds from Global.SP_BASE_URL).
 * A small real HTTP server on NanoHTTPD, started in-process by the tests and the start class:
 * users come from the classpath resource /users.tsv, reports, images and the newest apk are kept
 * in memory. The methods publishVersion and setReply stand for the office's side.
 */
package reportserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.TempFile;
import fi.iki.elonen.NanoHTTPD.TempFileManager;
import fi.iki.elonen.NanoHTTPD.TempFileManagerFactory;

/**
 * Routes every request through one synchronized serve method, so the users, reports, images and
 * apk are read and changed under a single lock that the office-side methods share. A POST body is
 * parsed first, and the first value of each non-file parameter goes into a map that the handler
 * for the path reads; paths under /images/ return stored bytes. The temp file factory records each
 * upload file's name as it is created, and serve clears that record for each request. This lets
 * report sort the file parts back into the order they arrived before it names and stores them.
 * Report ids count up from 1, and reportList answers the matching reports newest first, with
 * casetime as a number.
 */
public class ReportServer {

    /** The text fields a report keeps from an upload. */
    private static final String[] REPORT_FIELDS = {"informeruserid", "teamid", "casetime", "district",
            "plotname", "address", "casecontent", "eventtype", "locationType", "uploadtype"};
    /** The fields reportList answers for each report. */
    private static final String[] LIST_FIELDS = {"informerreportcaseid", "casetime", "district", "plotname",
            "address", "casecontent", "eventtype", "locationType", "imagepath", "uploadtype", "status", "backoption"};

    /** One stored report: its fields by name and the stored names of its images. */
    public static class StoredReport {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final List<String> images = new ArrayList<>();
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<Map<String, String>> users = new ArrayList<>();
    private final List<StoredReport> reports = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int newestVersion = 1;
    private byte[] newestApk;
    private int nextReportId = 1;
    private final List<String> tempFiles = new ArrayList<>(); // upload temp files in the order the parts came

    // NanoHTTPD's own start() is an instance method, so the server is held, not extended
    private final NanoHTTPD http = new NanoHTTPD("localhost", 0) {
        @Override
        public Response serve(IHTTPSession session) {
            return ReportServer.this.serve(session);
        }
    };

    private ReportServer() throws IOException {
        http.setTempFileManagerFactory(new TempFileManagerFactory() {
            @Override
            public TempFileManager create() {
                return new NanoHTTPD.DefaultTempFileManager() {
                    @Override
                    public TempFile createTempFile(String hint) throws Exception {
                        TempFile file = super.createTempFile(hint);
                        tempFiles.add(file.getName());
                        return file;
                    }
                };
            }
        });
        String[] columns = {"uname", "pwd", "informeruserid", "teamid", "name", "papersnum", "phone"};
        BufferedReader in = new BufferedReader(new InputStreamReader(
                ReportServer.class.getResourceAsStream("/users.tsv"), StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] values = line.split("\t");
            Map<String, String> user = new LinkedHashMap<>();
            for (int i = 0; i < columns.length; i++) {
                user.put(columns[i], values[i]);
            }
            users.add(user);
        }
        in.close();
    }

    /** Starts a server on a free localhost port. */
    public static ReportServer start() {
        try {
            ReportServer server = new ReportServer();
            server.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            return server;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String baseUrl() {
        return "http://localhost:" + http.getListeningPort() + "/";
    }

    public void stop() {
        http.stop();
    }

    // ---- the office's side, for tests and the start class ----

    public synchronized void publishVersion(int versionCode, byte[] apk) {
        newestVersion = versionCode;
        newestApk = apk;
    }

    public synchronized void setReply(String informerreportcaseid, String backoption, String status) {
        StoredReport report = find(informerreportcaseid);
        if (report == null) {
            throw new IllegalArgumentException("no report " + informerreportcaseid);
        }
        report.fields.put("backoption", backoption);
        report.fields.put("status", status);
    }

    public synchronized List<StoredReport> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized byte[] image(String name) {
        return images.get(name);
    }

    // ---- HTTP ----

    private synchronized Response serve(IHTTPSession session) {
        Map<String, String> files = new HashMap<>();
        tempFiles.clear();
        try {
            if (session.getMethod() == Method.POST) {
                // OkHttp writes multipart text as UTF-8 without naming a charset; NanoHTTPD would read ASCII
                String type = session.getHeaders().get("content-type");
                if (type != null && !type.toLowerCase().contains("charset")) {
                    session.getHeaders().put("content-type", type + "; charset=UTF-8");
                }
                session.parseBody(files);
            }
            Map<String, String> p = new HashMap<>();
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                if (!files.containsKey(e.getKey()) && !e.getValue().isEmpty()) {
                    p.put(e.getKey(), e.getValue().get(0));
                }
            }
            String uri = session.getUri();
            if (uri.startsWith("/images/")) {
                byte[] bytes = images.get(uri.substring("/images/".length()));
                return bytes == null ? notFound() : bytesResponse(NanoHTTPD.getMimeTypeForFile(uri), bytes);
            }
            switch (uri) {
                case "/login":
                    return login(p);
                case "/checkVersion":
                    return Integer.parseInt(p.get("vc")) < newestVersion
                            ? json(answer(1, "发现新版本")) : json(answer(0, "已是最新版本"));
                case "/downloadApk":
                    return newestApk == null ? notFound()
                            : bytesResponse("application/vnd.android.package-archive", newestApk);
                case "/report":
                    return report(session, p, files);
                case "/reportList":
                    return reportList(p);
                default:
                    return notFound();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return NanoHTTPD.newFixedLengthResponse(Response.Status.INTERNAL_ERROR, NanoHTTPD.MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    private Response login(Map<String, String> p) {
        for (Map<String, String> user : users) {
            if (user.get("uname").equals(p.get("uname")) && user.get("pwd").equals(p.get("pwd"))) {
                Map<String, Object> body = answer(1, "登录成功");
                for (String key : new String[]{"informeruserid", "teamid", "name", "papersnum", "phone"}) {
                    body.put(key, user.get(key));
                }
                return json(body);
            }
        }
        return json(answer(0, "用户名或密码错误"));
    }

    private Response report(IHTTPSession session, Map<String, String> p, Map<String, String> files) throws IOException {
        if (isEmpty(p.get("casecontent")) || isEmpty(p.get("informeruserid")) || isEmpty(p.get("uploadtype"))) {
            return json(answer(0, "内容不完整"));
        }
        StoredReport report;
        String id = p.get("informerreportcaseid");
        if (isEmpty(id)) {
            report = new StoredReport();
            report.fields.put("informerreportcaseid", String.valueOf(nextReportId++));
            report.fields.put("status", "待处理");
            reports.add(report);
        } else {
            report = find(id);
            if (report == null) {
                return json(answer(0, "上报记录不存在"));
            }
        }
        for (String key : REPORT_FIELDS) {
            report.fields.put(key, p.get(key));
        }
        // each file part: a new unique name keeping the extension; the old images stay
        StringBuilder imagepath = new StringBuilder(nullToEmpty(report.fields.get("imagepath")));
        List<Map.Entry<String, String>> parts = new ArrayList<>(files.entrySet());
        parts.sort((a, b) -> tempFiles.indexOf(a.getValue()) - tempFiles.indexOf(b.getValue()));
        for (Map.Entry<String, String> file : parts) {
            List<String> originals = session.getParameters().get(file.getKey());
            String original = originals == null || originals.isEmpty() ? "" : originals.get(0);
            int dot = original.lastIndexOf('.');
            String name = UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : original.substring(dot));
            images.put(name, file.getValue().isEmpty() ? new byte[0] : Files.readAllBytes(Paths.get(file.getValue())));
            report.images.add(name);
            imagepath.append(imagepath.length() == 0 ? "" : ";").append(name).append('|').append(original);
        }
        report.fields.put("imagepath", imagepath.toString());
        return json(answer(1, "成功"));
    }

    private Response reportList(Map<String, String> p) {
        List<Map<String, Object>> data = new ArrayList<>();
        List<StoredReport> newestFirst = new ArrayList<>(reports);
        Collections.reverse(newestFirst);
        for (StoredReport report : newestFirst) {
            Map<String, String> f = report.fields;
            if (Objects.equals(f.get("informeruserid"), p.get("informeruserid")) && Objects.equals(f.get("teamid"), p.get("teamid"))
                    && Objects.equals(f.get("uploadtype"), p.get("uploadtype"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                for (String key : LIST_FIELDS) {
                    item.put(key, f.get(key));
                }
                item.put("casetime", isEmpty(f.get("casetime")) ? 0L : Long.parseLong(f.get("casetime")));
                data.add(item);
            }
        }
        Map<String, Object> body = answer(1, "成功");
        body.put("data", data);
        return json(body);
    }

    private StoredReport find(String informerreportcaseid) {
        for (StoredReport report : reports) {
            if (report.fields.get("informerreportcaseid").equals(informerreportcaseid)) {
                return report;
            }
        }
        return null;
    }

    private static Map<String, Object> answer(int rs, String msg) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("rs", rs);
        body.put("msg", msg);
        return body;
    }

    private Response json(Map<String, Object> body) {
        return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8", gson.toJson(body));
    }

    private static Response bytesResponse(String mimeType, byte[] bytes) {
        return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, mimeType, new ByteArrayInputStream(bytes), bytes.length);
    }

    private static Response notFound() {
        return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "Not Found");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
