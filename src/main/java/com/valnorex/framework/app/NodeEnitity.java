/*
 * Describes one node record: address, credential, port and display fields, a selection flag, and a
 * nested node_list of the same type, so nodes can form a tree. equals and hashCode read only id
 * and ip. Lists, sets and maps therefore treat nodes with the same pair as one node, even when
 * their names, delays or flags differ.
 */
package com.valnorex.framework.app;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NodeEnitity implements Serializable {
    private String fovpn;
    private long delay_time;
    private String icon;
    /**
     * Starts false and is not part of equals or hashCode, so toggling it keeps a node findable in
     * a hash-based set.
     */
    private boolean isSelect = false;
    private int id;
    private String ip;
    private String name;
    private String ovpn;
    private String pass;
    private String region;
    private String ss_method;
    private String ss_pass;
    private int ss_port;
    private String tag;
    private List<NodeEnitity> node_list = new ArrayList<>();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Compares exact classes, so an instance of a subclass never equals a plain NodeEnitity.
        if (obj == null || NodeEnitity.class != obj.getClass()) return false;

        NodeEnitity nodeEnitity = (NodeEnitity) obj;

        if(id != nodeEnitity.getId())return false;

        // A null ip matches only another null ip; for example, two nodes with id 3 and no ip are
        // equal.
        if (ip != null) {
            return ip.equals(nodeEnitity.getIp());
        }else {
            return nodeEnitity.getIp() == null;
        }
    }

    @Override
    public int hashCode() {
        // A null ip counts as 0, so id 7 with no ip hashes to 7. Changing id or ip while the node
        // sits in a HashSet leaves it filed under its old hash.
        int hashCode = ip != null ? ip.hashCode() : 0;
        return 31 * hashCode + id;
    }

    public long getDelay_time() {
        return delay_time;
    }

    public String getFovpn() {
        return fovpn;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }

    public List<NodeEnitity> getNode_list() {
        return node_list;
    }

    public String getOvpn() {
        return ovpn;
    }

    public String getPass() {
        return pass;
    }

    public String getRegion() {
        return region;
    }

    public String getSs_method() {
        return ss_method;
    }

    public String getSs_pass() {
        return ss_pass;
    }

    public int getSs_port() {
        return ss_port;
    }

    public String getTag() {
        return tag;
    }

    public void setDelay_time(long delay_time) {
        this.delay_time = delay_time;
    }

    public void setFovpn(String fovpn) {
        this.fovpn = fovpn;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNode_list(List<NodeEnitity> node_list) {
        this.node_list = node_list;
    }

    public void setOvpn(String ovpn) {
        this.ovpn = ovpn;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSs_method(String ss_method) {
        this.ss_method = ss_method;
    }

    public void setSs_pass(String ss_pass) {
        this.ss_pass = ss_pass;
    }

    public void setSs_port(int ss_port) {
        this.ss_port = ss_port;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
