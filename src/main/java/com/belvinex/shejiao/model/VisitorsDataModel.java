package com.belvinex.shejiao.model;

import java.util.List;

/**
 * The user's visitors: all of them for a member, the count and the newest for others.
 */
public class VisitorsDataModel {
    public boolean isMember;
    public int visitorsNum;
    public List<VisitorsModel> visitors;
}
