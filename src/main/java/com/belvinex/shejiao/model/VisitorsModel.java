package com.belvinex.shejiao.model;

/**
 * A visit to the user's home: who came and when.
 */
public class VisitorsModel {
    public int uid;
    public String avatarUrl;
    public String nickname;
    /** When they came, epoch milliseconds. */
    public long visitTime;
}
