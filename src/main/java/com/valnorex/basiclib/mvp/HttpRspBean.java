/*
 * Serializable result of an HTTP call: a status code, message, typed payload, request tag,
 * response length and optional string extras. Static helpers build success beans with code 0 and
 * failure beans with code 401, and isSucced treats only code 0 as success.
 */
package com.valnorex.basiclib.mvp;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class HttpRspBean<T> implements Serializable {

    private String reqTag = "";
    /**
     * Starts at -1, so a bean made with the message-only or the empty constructor does not count
     * as a success.
     */
    private int code = -1;
    private String msg;
    private T data;
    private long rspLength = 0;
    private Map<String,String> mapExtra;

    public HttpRspBean(String msg){
        this.msg = msg;
    }
    public static HttpRspBean getFailBean(){
        return new HttpRspBean(401,"操作失败",null);
    }

    public static int getSudCode(){
        return 0;
    }

    public static HttpRspBean getSudBean(Object object){
        return new HttpRspBean(getSudCode(),"",object);
    }

    public static HttpRspBean getFailBean(Object object){
        // The object must be non-null, since its toString() becomes the message.
        return new HttpRspBean(401,object.toString(),object);
    }

    public boolean equalsTag(String tag){
        // Comparison is case-sensitive, and it throws if setReqTag stored null.
        return reqTag.equals(tag);
    }

    public HttpRspBean(int code, String msg, T data) {
        this.code = code;
        this.data = data;
        this.msg = msg;
    }

    public HttpRspBean() {
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSucced(){
        return code == 0;
    }

    public String getReqTag() {
        return reqTag;
    }

    public void setReqTag(String reqTag) {
        this.reqTag = reqTag;
    }

    public void putExtra(String key,String value){
        if(mapExtra == null){
            mapExtra = new HashMap<>();
        }
        mapExtra.put(key,value);
    }
    public String getExtraByKey(String key){
        // Returns an empty string when no extra was ever put, but null for an absent key once the
        // map exists.
        return mapExtra != null ? mapExtra.get(key) : "";
    }

    public long getRspLength() {
        return rspLength;
    }

    public void setRspLength(long rspLength) {
        this.rspLength = rspLength;
    }
}
