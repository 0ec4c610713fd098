/*
 * Gson fills data.code, a value separate from the top-level code inherited from BaseRes.
 */
package com.welritec.yuanyi.bean;

/**
 * Channel register-login answer. data.code is the user's stage (1 to 4), which picks the next
 * screen.
 */
public class SubmissionBean extends BaseRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * 0 when the key is missing, which lies outside the stages 1 to 4.
         */
        private int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
