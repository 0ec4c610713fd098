/*
 * Holds one selectable entry: a name and three flags, select, isShowEt and isShowTag, which are
 * all false until set; the setters assign directly with no checks or side effects.
 */
package com.welritec.yuanyi.bean;

public class Certifition
{
    private String name;
    private boolean select, isShowEt,isShowTag;

    public String getName()
    {
        return name;
    }

    public boolean isSelect()
    {
        return select;
    }

    public boolean isShowEt() {
        return isShowEt;
    }
    public boolean isShowTag() { return isShowTag; }


    public void setName(String name)
    {
        this.name = name;
    }

    public void setSelect(boolean select)
    {
        this.select = select;
    }

    public void setShowEt(boolean showEt)
    {
        isShowEt = showEt;
    }

    public void setShowTag(boolean showTag)
    {
        isShowTag = showTag;
    }
}
