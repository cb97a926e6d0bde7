package com.belvinex.shejiao.model;

/**
 * A picture of a post, as the server gives it.
 */
public class DynamicPictureModel {
    public String path;
    public int width;
    public int height;
}
