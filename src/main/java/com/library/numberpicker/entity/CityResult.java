/*
 * Holds the province and the city the user picked, each as a name and a code, filled through the
 * setters.
 */
package com.library.numberpicker.entity;

//选中的省份和城市
public class CityResult {

    private String proviceName;  //省份名称
    private String proviceCode;  //省份编号
    private String cityName;     //城市名称
    private String cityCode;     //城市编号

    public String getProviceName() {
        return proviceName;
    }

    /**
     * Returns null until setCityName has been called.
     */
    public String getCityName() {
        return cityName;
    }

    public void setProviceName(String proviceName) {
        this.proviceName = proviceName;
    }

    public void setProviceCode(String proviceCode) {
        this.proviceCode = proviceCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

}
