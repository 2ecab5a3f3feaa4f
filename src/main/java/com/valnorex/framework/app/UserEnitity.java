/*
 * Holds one user record as plain fields with getters and setters: text fields, int counters and
 * flags, and one long. The Gson annotation on packageX means this class is read with Gson, which
 * maps JSON keys to field names. The snake_case names here are therefore the wire names, and
 * renaming a field changes which key it reads. UserTaskEntity nests an instance as its userinfo.
 */
package com.valnorex.framework.app;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserEnitity implements Serializable {
    private String country;
    private String create_time;
    private int device_count;
    private String did;
    private String email;
    /**
     * This is an int, so under Gson a JSON value above 2147483647 fails to parse rather than
     * wrapping.
     */
    private int expire_timestamp;
    private int free_expired;
    private int free_used;
    private int has_password;
    private int inviter_uid;
    private String ip;
    /**
     * is_vip, has_password and free_expired are ints, not booleans, so callers compare them to
     * numbers; absent keys leave them at 0.
     */
    private int is_vip;
    /**
     * package is a Java keyword, so the field is named packageX, and this annotation makes Gson
     * read and write it under the JSON key package.
     */
    @SerializedName("package")
    private String packageX;
    private String platform;
    private int remain_free_seconds;
    private int uid;
    /**
     * This is a long while remain_free_seconds is an int, so the two second counts have different
     * ranges and need separate handling.
     */
    private long vip_remain_seconds;

    public String getCountry() {
        return country;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getDevice_count() {
        return device_count;
    }

    public String getDid() {
        return did;
    }

    public String getEmail() {
        return email;
    }

    public int getExpire_timestamp() {
        return expire_timestamp;
    }

    public int getFree_expired() {
        return free_expired;
    }

    public int getFree_used() {
        return free_used;
    }

    public int getHas_password() {
        return has_password;
    }

    public int getInviter_uid() {
        return inviter_uid;
    }

    public String getIp() {
        return ip;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getPlatform() {
        return platform;
    }

    public int getRemain_free_seconds() {
        return remain_free_seconds;
    }

    public int getUid() {
        return uid;
    }

    public long getVip_remain_seconds() {
        return vip_remain_seconds;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDevice_count(int device_count) {
        this.device_count = device_count;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpire_timestamp(int expire_timestamp) {
        this.expire_timestamp = expire_timestamp;
    }

    public void setFree_expired(int free_expired) {
        this.free_expired = free_expired;
    }

    public void setFree_used(int free_used) {
        this.free_used = free_used;
    }

    public void setHas_password(int has_password) {
        this.has_password = has_password;
    }

    public void setInviter_uid(int inviter_uid) {
        this.inviter_uid = inviter_uid;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRemain_free_seconds(int remain_free_seconds) {
        this.remain_free_seconds = remain_free_seconds;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVip_remain_seconds(long vip_remain_seconds) {
        this.vip_remain_seconds = vip_remain_seconds;
    }
}
