package com.belvinex.shejiao.model;

/**
 * A song the user keeps on their page.
 */
public class LoveMusicModel {
    public MusicModel music;
}
