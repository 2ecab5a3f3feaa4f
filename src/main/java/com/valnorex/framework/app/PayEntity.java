/*
 * Holds one entry of ConfigEnitity's pay_config list as five String fields, each with a plain
 * getter and setter, so every field stays null until it is set.
 */
package com.valnorex.framework.app;

import java.io.Serializable;

/**
 * Must stay Serializable, because serializing a ConfigEnitity also writes the entries in its list.
 */
public class PayEntity implements Serializable {
    private String explain;
    private String product_id;
    private String tag;
    private String tip;
    private String title;

    public String getExplain() {
        return explain;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getTag() {
        return tag;
    }

    public String getTip() {
        return tip;
    }

    public String getTitle() {
        return title;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
