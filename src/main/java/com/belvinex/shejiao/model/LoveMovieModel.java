package com.belvinex.shejiao.model;

/**
 * A film the user keeps on their page.
 */
public class LoveMovieModel {
    public MovieModel movie;
}
