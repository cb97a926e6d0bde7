package com.belvinex.shejiao.model;

/**
 * A film of the catalogue.
 */
public class MovieModel {
    public int movieId;
    public String image;
    public String title;
    public String genres;
    /** Out of 10. */
    public double rating;
    /** The directors and the cast, each a JSON array of names. */
    public String directors;
    public String casts;
    /** When and where it came out. */
    public String pubdatesDescr;
}
