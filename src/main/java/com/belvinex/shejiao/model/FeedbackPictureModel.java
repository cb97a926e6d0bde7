package com.belvinex.shejiao.model;

/**
 * A picture added to a feedback: the path of the picked file.
 */
public class FeedbackPictureModel {
    public String path;
}
