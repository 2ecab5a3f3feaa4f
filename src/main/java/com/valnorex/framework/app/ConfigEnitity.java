/*
 * Holds one configuration record made of plain String fields and two lists, node_list of
 * NodeEnitity and pay_config of PayEntity, each with a matching getter and setter that add no
 * checks. UserSession.setConfig writes an instance into its key-value store under CONFIG_KEY, and
 * getConfig reads it back by class, so this type is the shape of that stored value. Because it is
 * Serializable, every element in both lists must also be Serializable, which NodeEnitity and
 * PayEntity are.
 */
package com.valnorex.framework.app;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfigEnitity implements Serializable {
    private String agreement;
    private String bottom_ad_id;
    private String fb_id;
    private String fb_name;
    private String home_page;
    private String invite_page;
    /**
     * Both lists start empty rather than null, so a freshly built instance can be iterated without
     * a null check; only a setter call with null undoes that.
     */
    private List<NodeEnitity> node_list = new ArrayList<>();
    private List<PayEntity> pay_config = new ArrayList<>();
    private String success_ad_id;
    private String suggest_email;
    private String video_ad_id;
    private String problem_page;

    public String getAgreement() {
        return agreement;
    }

    public String getBottom_ad_id() {
        return bottom_ad_id;
    }

    public String getFb_id() {
        return fb_id;
    }

    public String getFb_name() {
        return fb_name;
    }

    public String getHome_page() {
        return home_page;
    }

    public String getInvite_page() {
        return invite_page;
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes this object.
     */
    public List<NodeEnitity> getNode_list() {
        return node_list;
    }

    public List<PayEntity> getPay_config() {
        return pay_config;
    }

    public String getSuccess_ad_id() {
        return success_ad_id;
    }

    public String getSuggest_email() {
        return suggest_email;
    }

    public String getVideo_ad_id() {
        return video_ad_id;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public void setBottom_ad_id(String bottom_ad_id) {
        this.bottom_ad_id = bottom_ad_id;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }

    public void setFb_name(String fb_name) {
        this.fb_name = fb_name;
    }

    public void setHome_page(String home_page) {
        this.home_page = home_page;
    }

    public void setInvite_page(String invite_page) {
        this.invite_page = invite_page;
    }

    /**
     * Keeps the caller's list itself, so later edits by the caller show through here.
     */
    public void setNode_list(List<NodeEnitity> node_list) {
        this.node_list = node_list;
    }

    public void setPay_config(List<PayEntity> pay_config) {
        this.pay_config = pay_config;
    }

    public void setSuccess_ad_id(String success_ad_id) {
        this.success_ad_id = success_ad_id;
    }

    public void setSuggest_email(String suggest_email) {
        this.suggest_email = suggest_email;
    }

    public void setVideo_ad_id(String video_ad_id) {
        this.video_ad_id = video_ad_id;
    }

    public String getProblem_page() {
        return problem_page;
    }

    public void setProblem_page(String problem_page) {
        this.problem_page = problem_page;
    }
}
