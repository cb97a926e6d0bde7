package com.belvinex.shejiao.model;

/**
 * A film of the catalogue.
 */
public class MovieModel {
    public int movieId;
    public String image;
    public String title;
    public String genres;
    /** When and where it came out. */
    public String pubdatesDescr;
}
