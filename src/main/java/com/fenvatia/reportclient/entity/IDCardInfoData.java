/*
 * Response model of the ID-card recognition request: the shared ResultModel fields plus a data
 * object whose frontResult holds the fields read from the card's front.
 */
package com.fenvatia.reportclient.entity;

import com.fenvatia.reportclient.util.okhttp.callback.ResultModel;

/**
 * 身份证识别接口返回的数据
 */
public class IDCardInfoData extends ResultModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private RecognizeIdentityCard frontResult; //正面识别结果

        public RecognizeIdentityCard getFrontResult() {
            return frontResult;
        }
    }
}
