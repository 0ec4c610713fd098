/*
 * Plain holder for one city's code and name, which Gson fills by field name when CityPicker parses
 * the city list.
 */
package com.library.numberpicker.entity;

//城市对象
public class City {

    private String regionCode;  //城市编号
    private String value;    //城市名称

    public String getCode() {
        return regionCode;
    }

    public String getName() {
        return value;
    }

    public void setCode(String code) {
        this.regionCode = code;
    }

    public void setName(String name) {
        this.value = name;
    }

}
