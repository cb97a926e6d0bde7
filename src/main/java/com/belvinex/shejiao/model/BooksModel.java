package com.belvinex.shejiao.model;

/**
 * A book of the catalogue.
 */
public class BooksModel {
    public String image;
    public String title;
    /** Out of 10. */
    public double rating;
    /** The authors, a JSON array of names. */
    public String author;
    /** The publishing date, the year first. */
    public String pubdate;
    public String publisher;
}
