/*
 * Serializable holder for an update answer: the update flag plus a title, content text and url,
 * read and written through plain getters and setters.
 */
package com.zalnedex.angelvpn.code.common.enitity;

import java.io.Serializable;

/**
 * The getAppUpdate answer. can_update: 0 up to date, 1 optional update, 2 forced update.
 */
public class AppUpdateEnitity implements Serializable {

    /**
     * A primitive, so it reads 0 when never set, while the string fields read null.
     */
    private int can_update;
    private String title;
    private String content;
    private String url;

    public int getCan_update() {
        return can_update;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public void setCan_update(int can_update) {
        this.can_update = can_update;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
