/*
 * Holds one province's code, name and list of cities; Gson fills these fields by their own names,
 * so the JSON keys are regionCode, value and children.
 */
package com.library.numberpicker.entity;

import java.util.List;

//省份对象
public class Province {

    private String regionCode; //编号
    private String value;  //省份名称
    private List<City> children;  //城市

    public List<City> getCitys() {
        return children;
    }

    public String getCode() {
        return regionCode;
    }

    public String getName() {
        return value;
    }

    public void setCitys(List<City> citys) {
        this.children = citys;
    }

    public void setCode(String code) {
        this.regionCode = code;
    }

    public void setName(String name) {
        this.value = name;
    }

}
