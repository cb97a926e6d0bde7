package com.belvinex.shejiao.model;

/**
 * A song of the catalogue.
 */
public class MusicModel {
    public String image;
    public String songName;
}
