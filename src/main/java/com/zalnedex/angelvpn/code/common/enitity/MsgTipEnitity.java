/*
 * Holds six independent int values with plain getters and setters. No logic links the values, and
 * each reads 0 until it is set.
 */
package com.zalnedex.angelvpn.code.common.enitity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * renaming fields changes it.
 */
public class MsgTipEnitity implements Serializable {


    private int album;
    private int club;
    private int friend;
    private int home;
    private int notice;
    private int party;

    public int getAlbum() {
        return album;
    }

    public int getClub() {
        return club;
    }

    public int getFriend() {
        return friend;
    }

    public int getHome() {
        return home;
    }

    public int getNotice() {
        return notice;
    }

    public int getParty() {
        return party;
    }

    public void setAlbum(int album) {
        this.album = album;
    }

    public void setClub(int club) {
        this.club = club;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    public void setHome(int home) {
        this.home = home;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public void setParty(int party) {
        this.party = party;
    }
}
