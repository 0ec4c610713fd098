/*
 * Carries the match result: the BaseRes envelope's data holds the user's name, phone and ID
 * number, the matched product's name, organisation and logo URL, and an agreementsMap of agreement
 * documents. Values are stored as given, with no checks.
 */
package com.welritec.yuanyi.bean;

/**
 * 匹配接口
 */
public class MatchBean extends BaseRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private AgreementsMapBean agreementsMap;
        /**
         * The ID number is kept as text, exactly as received, with no validation or masking.
         */
        private String idCard;
        /**
         * logoUrl is plain text; nothing here checks that it is a loadable URL.
         */
        private String logoUrl;
        private String phone;
        private String productName;
        private String productOrgName;
        private String userName;

        public AgreementsMapBean getAgreementsMap() {
            return agreementsMap;
        }

        public void setAgreementsMap(AgreementsMapBean agreementsMap) {
            this.agreementsMap = agreementsMap;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductOrgName() {
            return productOrgName;
        }

        public void setProductOrgName(String productOrgName) {
            this.productOrgName = productOrgName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * The field names are the Chinese agreement titles (personal-information authorization,
         * registration agreement, privacy policy). When fields are bound by name, the incoming
         * keys must match these characters exactly, and a title with no matching key stays null.
         */
        public static class AgreementsMapBean {

            private String 个人信息授权书;
            private String 注册协议;
            private String 隐私政策;

            public String get个人信息授权书() {
                return 个人信息授权书;
            }

            public void set个人信息授权书(String 个人信息授权书) {
                this.个人信息授权书 = 个人信息授权书;
            }

            public String get注册协议() {
                return 注册协议;
            }

            public void set注册协议(String 注册协议) {
                this.注册协议 = 注册协议;
            }

            public String get隐私政策() {
                return 隐私政策;
            }

            public void set隐私政策(String 隐私政策) {
                this.隐私政策 = 隐私政策;
            }
        }
    }
}
