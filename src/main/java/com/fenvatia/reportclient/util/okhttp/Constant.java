/*
 * Holds the server endpoint strings, all built from one base address. The static block fills them
 * with the default base when the class loads. setBaseUrl rebuilds every field at once, so any
 * string a caller copied earlier still points at the old base.
 */
package com.fenvatia.reportclient.util.okhttp;

/**
 * 接口地址，均由保存的接口主地址拼接
 */
public class Constant {

    public static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    public static class URL {
        public static String BASE_URL;
        public static String IMG_BASE_PATH;//图片地址
        public static String LOGIN;//登录
        public static String CHECK_VERSION;//版本检查
        public static String URL_DOWNLOAD_APK;//安装包下载
        public static String REPORT;//举报上传
        public static String REPORT_LIST;//举报记录
        public static String Recognize_IdentityCard;//身份证识别

        static {
            setBaseUrl(DEFAULT_BASE_URL);
        }

        public static void setBaseUrl(String baseUrl) {
            // A trailing slash is added when missing, so each path is joined with exactly one
            // slash.
            BASE_URL = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
            IMG_BASE_PATH = BASE_URL + "images/";
            LOGIN = BASE_URL + "login";
            CHECK_VERSION = BASE_URL + "checkVersion";
            URL_DOWNLOAD_APK = BASE_URL + "downloadApk";
            REPORT = BASE_URL + "report";
            REPORT_LIST = BASE_URL + "reportList";
            Recognize_IdentityCard = BASE_URL + "recognizeIdentityCard";
        }
    }
}
