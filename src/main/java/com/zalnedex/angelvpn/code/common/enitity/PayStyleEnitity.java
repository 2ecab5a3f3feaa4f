/*
 * Describes one payment choice with icon, paytype and title strings plus a selection flag. The
 * flag starts false and changes only through setSelect.
 */
package com.zalnedex.angelvpn.code.common.enitity;

import java.io.Serializable;

/**
 * des: 支付方式
 */
public class PayStyleEnitity implements Serializable {


    private String icon;
    private String paytype;
    private String title;
    private boolean isSelect = false;//是否是选中状态

    /**
     * Leaves the three strings null and isSelect false until the setters fill them.
     */
    public PayStyleEnitity() {
    }

    public String getIcon() {
        return icon;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    /**
     * The setter is named setSelect while the getter is isSelect(), and both use the isSelect
     * field.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
