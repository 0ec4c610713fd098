/*
 * Gson fills a three-level tree from the answer: data, then token, then user. A level stays null
 * when its key is missing, so readers go down from data and check ok before using token.
 */
package com.welritec.yuanyi.bean;

/**
 * Login answer: data.ok, and on success data.token with the access token and the user.
 */
public class RegisterLogin extends BaseRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * false when the key is absent, because Gson then leaves the boolean at its default.
         */
        private boolean ok;
        private TokenBean token;

        public boolean isOk() {
            return ok;
        }

        public void setOk(boolean ok) {
            this.ok = ok;
        }

        public TokenBean getToken() {
            return token;
        }

        public void setToken(TokenBean token) {
            this.token = token;
        }

        public static class TokenBean {

            /**
             * The field name is the JSON key itself. Renaming it would stop Gson from filling it,
             * and the token would stay null.
             */
            private String access_token;
            private UserInfo user;

            public String getAccess_token() {
                return access_token;
            }

            public void setAccess_token(String access_token) {
                this.access_token = access_token;
            }

            public UserInfo getUser() {
                return user;
            }

            public void setUser(UserInfo user) {
                this.user = user;
            }
        }
    }
}
