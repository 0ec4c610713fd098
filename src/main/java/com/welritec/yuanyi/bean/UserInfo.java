/*
 * Holds a user's profile (identity, contact, location, employment, assets and credit fields), as
 * embedded in AboutMeBean's profile. It implements Serializable, so an instance can be written out
 * whole, for example into an Intent or Bundle. That succeeds only when each Object-typed field
 * holds a serializable value or null. The accessors only read and write fields, with no parsing or
 * checks.
 */
package com.welritec.yuanyi.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * address, avatar, bankCard, company, emergencyContact, emergencyPhone, enterpriseYears,
     * income and position are typed Object, so they take any JSON value. Callers must test the
     * runtime type before casting; with Gson, a nested JSON object arrives as a map, not as a
     * bean.
     */
    private Object address;
    /**
     * alipayHuabeiLimit, creditCardLimit, desiredLoanAmount, jdBaitiaoLimit and sesameScore are
     * Strings, so they must be parsed before comparison or arithmetic.
     */
    private String alipayHuabeiLimit;
    private Object avatar;
    private Object bankCard;
    /**
     * carType, commercialInsurance, housingFund, occupationCategory, overdueStatus, propertyType,
     * salaryPaymentType and socialSecurity are free-form Strings; no set of allowed values is
     * defined or checked in this class.
     */
    private String carType;
    private String city;
    private String commercialInsurance;
    private Object company;
    private String creditCardLimit;
    private String desiredLoanAmount;
    private Object emergencyContact;
    private Object emergencyPhone;
    private Object enterpriseYears;
    private String housingFund;
    /**
     * id and userId are separate fields with no link enforced here; neither value is ever copied
     * into the other.
     */
    private String id;
    /**
     * The ID card number is kept as plain text and is part of what serialization writes out.
     */
    private String idCard;
    private Object income;
    private String jdBaitiaoLimit;
    private String name;
    private String occupationCategory;
    private String overdueStatus;
    private String phone;
    private Object position;
    private String propertyType;
    private String province;
    /**
     * realCity is separate from city and province; none of the three is derived from another.
     */
    private String realCity;
    private String salaryPaymentType;
    private String sesameScore;
    private String socialSecurity;
    /**
     * Primitive int and boolean: syncStatus reads 0 and verified reads false when the JSON omits
     * them, which cannot be told apart from explicit values.
     */
    private int syncStatus;
    private String userId;
    private boolean verified;

    public Object getAddress() {
        return address;
    }

    public String getAlipayHuabeiLimit() {
        return alipayHuabeiLimit;
    }

    public Object getAvatar() {
        return avatar;
    }

    public Object getBankCard() {
        return bankCard;
    }

    public String getCarType() {
        return carType;
    }

    public String getCity() {
        return city;
    }

    public String getCommercialInsurance() {
        return commercialInsurance;
    }

    public Object getCompany() {
        return company;
    }

    public String getCreditCardLimit() {
        return creditCardLimit;
    }

    public String getDesiredLoanAmount() {
        return desiredLoanAmount;
    }

    public Object getEmergencyContact() {
        return emergencyContact;
    }

    public Object getEmergencyPhone() {
        return emergencyPhone;
    }

    public Object getEnterpriseYears() {
        return enterpriseYears;
    }

    public String getHousingFund() {
        return housingFund;
    }

    public String getId() {
        return id;
    }

    public String getIdCard() {
        return idCard;
    }

    public Object getIncome() {
        return income;
    }

    public String getJdBaitiaoLimit() {
        return jdBaitiaoLimit;
    }

    public String getName() {
        return name;
    }

    public String getOccupationCategory() {
        return occupationCategory;
    }

    public String getOverdueStatus() {
        return overdueStatus;
    }

    public String getPhone() {
        return phone;
    }

    public Object getPosition() {
        return position;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public String getProvince() {
        return province;
    }

    public String getRealCity() {
        return realCity;
    }

    public String getSalaryPaymentType() {
        return salaryPaymentType;
    }

    public String getSesameScore() {
        return sesameScore;
    }

    public String getSocialSecurity() {
        return socialSecurity;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * The Object setters accept any value without a type check; storing an object that is not
     * serializable makes serialization of the whole instance fail.
     */
    public void setAddress(Object address) {
        this.address = address;
    }

    public void setAlipayHuabeiLimit(String alipayHuabeiLimit) {
        this.alipayHuabeiLimit = alipayHuabeiLimit;
    }

    public void setAvatar(Object avatar) {
        this.avatar = avatar;
    }

    public void setBankCard(Object bankCard) {
        this.bankCard = bankCard;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCommercialInsurance(String commercialInsurance) {
        this.commercialInsurance = commercialInsurance;
    }

    public void setCompany(Object company) {
        this.company = company;
    }

    public void setCreditCardLimit(String creditCardLimit) {
        this.creditCardLimit = creditCardLimit;
    }

    public void setDesiredLoanAmount(String desiredLoanAmount) {
        this.desiredLoanAmount = desiredLoanAmount;
    }

    public void setEmergencyContact(Object emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public void setEmergencyPhone(Object emergencyPhone) {
        this.emergencyPhone = emergencyPhone;
    }

    public void setEnterpriseYears(Object enterpriseYears) {
        this.enterpriseYears = enterpriseYears;
    }

    public void setHousingFund(String housingFund) {
        this.housingFund = housingFund;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIncome(Object income) {
        this.income = income;
    }

    public void setJdBaitiaoLimit(String jdBaitiaoLimit) {
        this.jdBaitiaoLimit = jdBaitiaoLimit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOccupationCategory(String occupationCategory) {
        this.occupationCategory = occupationCategory;
    }

    public void setOverdueStatus(String overdueStatus) {
        this.overdueStatus = overdueStatus;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPosition(Object position) {
        this.position = position;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRealCity(String realCity) {
        this.realCity = realCity;
    }

    public void setSalaryPaymentType(String salaryPaymentType) {
        this.salaryPaymentType = salaryPaymentType;
    }

    public void setSesameScore(String sesameScore) {
        this.sesameScore = sesameScore;
    }

    public void setSocialSecurity(String socialSecurity) {
        this.socialSecurity = socialSecurity;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
