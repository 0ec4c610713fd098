/*
 * Models an ID-card OCR response in three layers. The BaseRes envelope's data is DataBeanX, which
 * carries its own code, msg, serialno and type. Its data is a DataBean holding image_url, result,
 * message, the extracted InfoBean text and a ValidityBean of per-field flags. A caller checks the
 * inner code or result before reading info, and each layer is null when its JSON object is absent.
 */
package com.welritec.yuanyi.bean;

import com.google.gson.annotations.SerializedName;

public class OCRbean extends BaseRes {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        @SerializedName("code")
        private String codeX;
        /**
         * This inner data has no annotation; it binds by field name to the key data inside this
         * object and is separate from the outer envelope's data.
         */
        private DataBean data;
        @SerializedName("msg")
        private String msgX;
        @SerializedName("serialno")
        private String serialnoX;
        /**
         * type is a free-form String; no values for it are defined or checked here.
         */
        private String type;

        public String getCodeX() {
            return codeX;
        }

        public void setCodeX(String codeX) {
            this.codeX = codeX;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public String getMsgX() {
            return msgX;
        }

        public void setMsgX(String msgX) {
            this.msgX = msgX;
        }

        public String getSerialnoX() {
            return serialnoX;
        }

        public void setSerialnoX(String serialnoX) {
            this.serialnoX = serialnoX;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public static class DataBean {

            private String image_url;
            private InfoBean info;
            private String message;
            /**
             * Primitive int, so a missing result reads as 0 and cannot be told apart from an
             * explicit 0 in the response.
             */
            private int result;
            private ValidityBean validity;

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public InfoBean getInfo() {
                return info;
            }

            public void setInfo(InfoBean info) {
                this.info = info;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public int getResult() {
                return result;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public ValidityBean getValidity() {
                return validity;
            }

            public void setValidity(ValidityBean validity) {
                this.validity = validity;
            }

            /**
             * Holds the extracted text values; birthDate is a raw String, not a parsed date.
             */
            public static class InfoBean {

                private String address;
                private String birthDate;
                private String gender;
                private String idCardNo;
                private String idName;
                private String nation;

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public String getBirthDate() {
                    return birthDate;
                }

                public void setBirthDate(String birthDate) {
                    this.birthDate = birthDate;
                }

                public String getGender() {
                    return gender;
                }

                public void setGender(String gender) {
                    this.gender = gender;
                }

                public String getIdCardNo() {
                    return idCardNo;
                }

                public void setIdCardNo(String idCardNo) {
                    this.idCardNo = idCardNo;
                }

                public String getIdName() {
                    return idName;
                }

                public void setIdName(String idName) {
                    this.idName = idName;
                }

                public String getNation() {
                    return nation;
                }

                public void setNation(String nation) {
                    this.nation = nation;
                }
            }

            /**
             * Has one boolean per InfoBean field except nation, so a caller pairing the two has no
             * validity flag for nation; each flag reads false when absent.
             */
            public static class ValidityBean {

                private boolean address;
                private boolean birthDate;
                private boolean gender;
                private boolean idCardNo;
                private boolean idName;

                public boolean isAddress() {
                    return address;
                }

                public void setAddress(boolean address) {
                    this.address = address;
                }

                public boolean isBirthDate() {
                    return birthDate;
                }

                public void setBirthDate(boolean birthDate) {
                    this.birthDate = birthDate;
                }

                public boolean isGender() {
                    return gender;
                }

                public void setGender(boolean gender) {
                    this.gender = gender;
                }

                public boolean isIdCardNo() {
                    return idCardNo;
                }

                public void setIdCardNo(boolean idCardNo) {
                    this.idCardNo = idCardNo;
                }

                public boolean isIdName() {
                    return idName;
                }

                public void setIdName(boolean idName) {
                    this.idName = idName;
                }
            }
        }
    }
}
