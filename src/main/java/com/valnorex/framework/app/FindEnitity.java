/*
 * Holds four int values with plain getters and setters and no logic of its own; an instance whose
 * setters were never called reports 0 for all four.
 */
package com.valnorex.framework.app;

import java.io.Serializable;

public class FindEnitity implements Serializable {
    private int album;
    private int mission_hall;
    private int party;
    private int rank;

    public int getAlbum() {
        return album;
    }

    public int getMission_hall() {
        return mission_hall;
    }

    public int getParty() {
        return party;
    }

    public int getRank() {
        return rank;
    }

    public void setAlbum(int album) {
        this.album = album;
    }

    public void setMission_hall(int mission_hall) {
        this.mission_hall = mission_hall;
    }

    public void setParty(int party) {
        this.party = party;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
