package com.belvinex.shejiao.model;

/**
 * A book the user keeps on their page.
 */
public class LoveBooksModel {
    public BooksModel books;
}
