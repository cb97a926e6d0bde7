package com.belvinex.shejiao.model;

/**
 * One located place: the coordinates and their address.
 */
public class LocationModel {
    public String city;
    public String province;
    public String country;
    public String district;
    public String street;
    public String address;
    public String adcode;
    public String cityCode;
    public double longitude;
    public double latitude;
    /** When it was located, epoch milliseconds. */
    public long time;
}
