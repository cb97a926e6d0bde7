package com.belvinex.shejiao.model;

/**
 * A song of the catalogue.
 */
public class MusicModel {
    public int musicId;
    public String image;
    public String songName;
    /** The singers, a JSON array of names. */
    public String singers;
}
