/*
 * Gson maps the answer onto the inherited code and msg plus data, which holds url and a msg of its
 * own.
 */
package com.welritec.yuanyi.bean;

/**
 * A product's jump link. url is null when the product has none, and msg then says why.
 */
public class ProUrlBean extends BaseRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String url;
        /**
         * This msg sits inside data and is separate from the top-level msg of BaseRes.
         */
        private String msg;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
