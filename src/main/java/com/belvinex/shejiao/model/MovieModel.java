package com.belvinex.shejiao.model;

/**
 * A film of the catalogue.
 */
public class MovieModel {
    public String image;
    public String title;
}
