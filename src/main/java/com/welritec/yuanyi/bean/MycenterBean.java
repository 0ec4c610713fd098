/*
 * Describes one product card: text fields for name, description, process, rate, term, conditions,
 * links, phone, tag and images, plus a long loction and an online flag. Unlike the response beans,
 * it does not extend BaseRes. Every field is public and also has a getter and setter, so direct
 * field writes and setter calls change the same state, and neither path validates anything.
 */
package com.welritec.yuanyi.bean;

public class MycenterBean
{
    public String product_name;
    public String product_desc;
    public String product_process;
    /**
     * The interest rate, term, maximum price and person count are kept as Strings, so callers must
     * parse them before doing arithmetic and must handle text that is not numeric.
     */
    public String product_interest_rate;
    public String product_limit_date;
    public String product_condition;
    public String product_url;
    public String product_phone;
    public String product_tag;
    public String product_max_price;
    /**
     * Primitive long, so an unset loction reads as 0.
     */
    public long loction;
    /**
     * product_offline is a String and online is a boolean; they are independent fields, and
     * setting one never changes the other.
     */
    public String product_offline;
    /**
     * appID and appName are standalone values and are not filled from any product field.
     */
    public String appID;
    public String appName;
    /**
     * The image ID, path and URL are three independent strings; none is derived from another, so a
     * caller that updates one must update the others itself.
     */
    public String product_image_ID;
    public String product_image_path;
    public String product_image_url;
    /**
     * Primitive boolean, so an online value that is never set reads as false.
     */
    public boolean online;
    public String product_person_num;

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public String getProduct_process() {
        return product_process;
    }

    public void setProduct_process(String product_process) {
        this.product_process = product_process;
    }

    public String getProduct_interest_rate() {
        return product_interest_rate;
    }

    public void setProduct_interest_rate(String product_interest_rate) {
        this.product_interest_rate = product_interest_rate;
    }

    public String getProduct_limit_date() {
        return product_limit_date;
    }

    public void setProduct_limit_date(String product_limit_date) {
        this.product_limit_date = product_limit_date;
    }

    public String getProduct_condition() {
        return product_condition;
    }

    public void setProduct_condition(String product_condition) {
        this.product_condition = product_condition;
    }

    public String getProduct_url() {
        return product_url;
    }

    public void setProduct_url(String product_url) {
        this.product_url = product_url;
    }

    public String getProduct_phone() {
        return product_phone;
    }

    public void setProduct_phone(String product_phone) {
        this.product_phone = product_phone;
    }

    public String getProduct_tag() {
        return product_tag;
    }

    public void setProduct_tag(String product_tag) {
        this.product_tag = product_tag;
    }

    public String getProduct_max_price() {
        return product_max_price;
    }

    public void setProduct_max_price(String product_max_price) {
        this.product_max_price = product_max_price;
    }

    public long getLoction() {
        return loction;
    }

    public void setLoction(long loction) {
        this.loction = loction;
    }

    public String getProduct_offline() {
        return product_offline;
    }

    public void setProduct_offline(String product_offline) {
        this.product_offline = product_offline;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getProduct_image_ID() {
        return product_image_ID;
    }

    public void setProduct_image_ID(String product_image_ID) {
        this.product_image_ID = product_image_ID;
    }

    public String getProduct_image_path() {
        return product_image_path;
    }

    public void setProduct_image_path(String product_image_path) {
        this.product_image_path = product_image_path;
    }

    public String getProduct_image_url() {
        return product_image_url;
    }

    public void setProduct_image_url(String product_image_url) {
        this.product_image_url = product_image_url;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getProduct_person_num() {
        return product_person_num;
    }

    public void setProduct_person_num(String product_person_num) {
        this.product_person_num = product_person_num;
    }
}
