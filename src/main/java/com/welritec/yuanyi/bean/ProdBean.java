/*
 * Describes one product in a list: id, name, icon link, notice, corner mark, a unionLogin value
 * and loan figures. Every field is a String with plain accessors. The amount, month count and
 * lender count must be parsed before arithmetic, and sorting them as text puts "10" before "9".
 */
package com.welritec.yuanyi.bean;

public class ProdBean {
    /**
     * cornerMark is stored as given; an absent value is null rather than an empty string.
     */
    private String cornerMark;
    private String id;
    private String loanAmount;
    private String loanMonth;
    private String numberOfLenders;
    private String productIconLink;
    private String productName;
    private String productNotice;
    /**
     * unionLogin is a String, not a boolean, so callers must compare its text.
     */
    private String unionLogin;

    public String getCornerMark() {
        return cornerMark;
    }

    public String getId() {
        return id;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public String getLoanMonth() {
        return loanMonth;
    }

    public String getNumberOfLenders() {
        return numberOfLenders;
    }

    public String getProductIconLink() {
        return productIconLink;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductNotice() {
        return productNotice;
    }

    public String getUnionLogin() {
        return unionLogin;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public void setLoanMonth(String loanMonth) {
        this.loanMonth = loanMonth;
    }

    public void setNumberOfLenders(String numberOfLenders) {
        this.numberOfLenders = numberOfLenders;
    }

    public void setProductIconLink(String productIconLink) {
        this.productIconLink = productIconLink;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductNotice(String productNotice) {
        this.productNotice = productNotice;
    }

    public void setUnionLogin(String unionLogin) {
        this.unionLogin = unionLogin;
    }
}
