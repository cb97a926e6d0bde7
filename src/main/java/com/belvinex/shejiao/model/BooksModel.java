package com.belvinex.shejiao.model;

/**
 * A book of the catalogue.
 */
public class BooksModel {
    public String image;
    public String title;
}
