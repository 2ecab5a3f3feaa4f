/*
 * Holds one task record with plain getters and setters: ids, two counts, a reward, status and type
 * fields, free text, and a nested UserEnitity in userinfo. No method ties the fields together, so
 * any comparison, such as complete_count against count, is left to callers.
 */
package com.valnorex.framework.app;

import java.io.Serializable;

/**
 * There is no equals or hashCode override, so two instances with identical fields are still
 * distinct in lists and sets, unlike NodeEnitity.
 */
public class UserTaskEntity implements Serializable {
    private String accid;
    private int complete_count;
    private int count;
    private String mission_desc;
    private int mission_id;
    /**
     * mission_status is an int while mission_type is a String, so callers compare the two
     * differently.
     */
    private int mission_status;
    private String mission_type;
    private int reward;
    private String symbol;
    private String text;
    private int uid;
    private int user_mission_id;
    /**
     * Serializing a task writes this nested user too, so UserEnitity must stay Serializable; the
     * getter hands out the same object, not a copy.
     */
    private UserEnitity userinfo;
    private String value;

    public String getAccid() {
        return accid;
    }

    public int getComplete_count() {
        return complete_count;
    }

    public int getCount() {
        return count;
    }

    public String getMission_desc() {
        return mission_desc;
    }

    public int getMission_id() {
        return mission_id;
    }

    public int getMission_status() {
        return mission_status;
    }

    public String getMission_type() {
        return mission_type;
    }

    public int getReward() {
        return reward;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getText() {
        return text;
    }

    public int getUid() {
        return uid;
    }

    public int getUser_mission_id() {
        return user_mission_id;
    }

    public UserEnitity getUserinfo() {
        return userinfo;
    }

    public String getValue() {
        return value;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setComplete_count(int complete_count) {
        this.complete_count = complete_count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMission_desc(String mission_desc) {
        this.mission_desc = mission_desc;
    }

    public void setMission_id(int mission_id) {
        this.mission_id = mission_id;
    }

    public void setMission_status(int mission_status) {
        this.mission_status = mission_status;
    }

    public void setMission_type(String mission_type) {
        this.mission_type = mission_type;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUser_mission_id(int user_mission_id) {
        this.user_mission_id = user_mission_id;
    }

    public void setUserinfo(UserEnitity userinfo) {
        this.userinfo = userinfo;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
