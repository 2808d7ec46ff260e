/*
 * Base for Gson-parsed JSON replies: rs equal to 1 means success, and msg holds the server text.
 */
package com.fenvatia.reportclient.util.okhttp.callback;

/**
 *  json格式数据基类
 */
public class ResultModel {

    /**
     * rs : 0
     * msg : null
     */

    public int rs; //此字段判断是否请求成功
    public String msg;

    public boolean getSuccess(){
        return rs == 1;
    }

    public String getMessage() {
        return msg;
    }

}
