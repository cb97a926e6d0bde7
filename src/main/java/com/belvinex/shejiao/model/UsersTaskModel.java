package com.belvinex.shejiao.model;

/**
 * A task that earns the user coins.
 */
public class UsersTaskModel {
    public int rewardCoinNum;
    public String title;
    public String description;
    public String icon;
}
