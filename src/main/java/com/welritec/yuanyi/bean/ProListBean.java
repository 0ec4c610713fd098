/*
 * Response envelope whose data is the ProdBean list; it is null when absent, not empty.
 */
package com.welritec.yuanyi.bean;

import java.util.List;

public class ProListBean extends BaseRes {


    private List<ProdBean> data;

    public List<ProdBean> getData() {
        return data;
    }

    public void setData(List<ProdBean> data) {
        this.data = data;
    }
}
