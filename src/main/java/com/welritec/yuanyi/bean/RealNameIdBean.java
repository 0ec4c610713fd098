/*
 * Models a real-name check response with the same two-level layout as OCRbean. The BaseRes
 * envelope's data is DataBeanX, which has its own code, msg and serialno. Its data is a DataBean
 * holding result, message, operator, operator_real and is_xhzw. Unlike OCRbean's DataBeanX, it has
 * no type field.
 */
package com.welritec.yuanyi.bean;

import com.google.gson.annotations.SerializedName;

public class RealNameIdBean extends BaseRes {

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
        private DataBean data;
        @SerializedName("msg")
        private String msgX;
        @SerializedName("serialno")
        private String serialnoX;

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

        public static class DataBean {

            private String is_xhzw;
            private String message;
            /**
             * operator and operator_real are separate strings; neither is filled from the other.
             */
            private String operator;
            private String operator_real;
            /**
             * Primitive int, so an absent result reads as 0; every other field here is a String
             * and reads as null when absent.
             */
            private int result;

            public String getIs_xhzw() {
                return is_xhzw;
            }

            public void setIs_xhzw(String is_xhzw) {
                this.is_xhzw = is_xhzw;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public String getOperator() {
                return operator;
            }

            public void setOperator(String operator) {
                this.operator = operator;
            }

            public String getOperator_real() {
                return operator_real;
            }

            public void setOperator_real(String operator_real) {
                this.operator_real = operator_real;
            }

            public int getResult() {
                return result;
            }

            public void setResult(int result) {
                this.result = result;
            }
        }
    }
}
