/*
 * Gson fills these two fields from an answer's code and msg keys; each subclass adds a data field
 * of its own type.
 */
package com.welritec.yuanyi.bean;

/**
 * The {code, msg} every backend answer carries; the beans add their own data.
 */
public class BaseRes {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
