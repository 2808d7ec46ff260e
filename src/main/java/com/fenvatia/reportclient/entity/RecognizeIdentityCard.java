/*
 * Read-only holder for the text recognized on the front of an ID card. It has no setters and no
 * constructor arguments, so its fields can only be filled from outside, for example by reflection.
 */
package com.fenvatia.reportclient.entity;

/**
 * 身份证正面识别结果
 */
public class RecognizeIdentityCard {

    private String name; //姓名
    private String sex; //性别
    private String nation; //民族
    private String birth; //出生日期
    private String address; //住址
    private String num; //身份证号

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getNation() {
        return nation;
    }

    public String getBirth() {
        return birth;
    }

    public String getAddress() {
        return address;
    }

    public String getNum() {
        return num;
    }
}
