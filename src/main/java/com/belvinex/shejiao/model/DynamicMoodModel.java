package com.belvinex.shejiao.model;

/**
 * A mood a post can carry.
 */
public class DynamicMoodModel {
    public int id;
    public String mood;
    /** An icon URL; may be empty. */
    public String icon;
}
