package com.belvinex.shejiao.model;

/**
 * A gift the user received.
 */
public class GiftRecordModel {
    public String giftImg;
}
