/*
 * Models a response whose data wraps a user account: the BaseRes envelope holds DataBean, DataBean
 * holds UserBean, and UserBean's profile is a full UserInfo. Callers walk
 * getData().getUser().getProfile(). Any level is null when its JSON object is missing, so each
 * step needs a null check. The accessors only read and write fields, with no conversion or checks.
 */
package com.welritec.yuanyi.bean;

public class AboutMeBean extends BaseRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Middle layer holding just the user object, mirroring one level of JSON nesting.
     */
    public static class DataBean {

        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Account record whose personal details live in profile. The phone, id, syncStatus and
         * verified fields here are separate from the same-named fields in UserInfo, so setting one
         * copy never updates the other.
         */
        public static class UserBean {

            private String channel;
            /**
             * createdAt, updatedAt and verifiedAt are kept as raw strings, so any date comparison
             * needs parsing first.
             */
            private String createdAt;
            private String id;
            /**
             * osId and osName are typed Object, so they accept whatever JSON value arrives (text,
             * number, object or null), and callers must check the runtime type before casting.
             */
            private Object osId;
            private Object osName;
            private String phone;
            private UserInfo profile;
            private String role;
            private String status;
            /**
             * Primitive int, so a missing value reads as 0 rather than null and cannot be told
             * apart from an explicit 0.
             */
            private int syncStatus;
            private String updatedAt;
            private boolean verified;
            private String verifiedAt;

            public String getChannel() {
                return channel;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getId() {
                return id;
            }

            public Object getOsId() {
                return osId;
            }

            public Object getOsName() {
                return osName;
            }

            public String getPhone() {
                return phone;
            }

            public UserInfo getProfile() {
                return profile;
            }

            public String getRole() {
                return role;
            }

            public String getStatus() {
                return status;
            }

            public int getSyncStatus() {
                return syncStatus;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public String getVerifiedAt() {
                return verifiedAt;
            }

            public boolean isVerified() {
                return verified;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setOsId(Object osId) {
                this.osId = osId;
            }

            public void setOsName(Object osName) {
                this.osName = osName;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setProfile(UserInfo profile) {
                this.profile = profile;
            }

            public void setRole(String role) {
                this.role = role;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setSyncStatus(int syncStatus) {
                this.syncStatus = syncStatus;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public void setVerified(boolean verified) {
                this.verified = verified;
            }

            public void setVerifiedAt(String verifiedAt) {
                this.verifiedAt = verifiedAt;
            }

        }
    }
}
