/*
 * Plain data holder for the invite response: the share text, a list of share tasks and the
 * remaining VIP seconds, read and written only through getters and setters. The nested task class
 * also implements Serializable because serializing an InviteEntity serializes every element of its
 * task list, and a non-serializable element would make that fail.
 */
package com.zalnedex.angelvpn.code.main.enitity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 邀请返回
 */
public class InviteEntity implements Serializable {
    private String share_content;
    /**
     * Starts as an empty list, so getTasks returns a usable list even when nothing has been set;
     * it can still return null after setTasks(null).
     */
    private List<InviteTaskEntity> tasks =new ArrayList<>();
    /**
     * Kept as a long and stored exactly as given, with no unit conversion or range check here.
     */
    private long vip_remain_seconds;

    public String getShare_content() {
        return share_content;
    }

    public List<InviteTaskEntity> getTasks() {
        return tasks;
    }

    public long getVip_remain_seconds() {
        return vip_remain_seconds;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public void setTasks(List<InviteTaskEntity> tasks) {
        // Replaces the list reference itself and does not copy it, so later changes to the
        // caller's list show up through getTasks.
        this.tasks = tasks;
    }

    public void setVip_remain_seconds(long vip_remain_seconds) {
        this.vip_remain_seconds = vip_remain_seconds;
    }

    //分享任务处理
    public static class InviteTaskEntity implements Serializable {
        private String button_text;
        /**
         * finish and received are plain ints; this class gives them no meaning and checks no
         * range.
         */
        private int finish;
        private String icon;
        private int id;
        private int received;
        private String tip;
        private String title;

        public String getButton_text() {
            return button_text;
        }

        public int getFinish() {
            return finish;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public int getReceived() {
            return received;
        }

        public String getTip() {
            return tip;
        }

        public String getTitle() {
            return title;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setFinish(int finish) {
            this.finish = finish;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setReceived(int received) {
            this.received = received;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
