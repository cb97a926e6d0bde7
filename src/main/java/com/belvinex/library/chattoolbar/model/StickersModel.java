package com.belvinex.library.chattoolbar.model;

/**
 * One sticker of a pack in the chat toolbar's sticker panel.
 */
public class StickersModel {
    public long id;
    public String uri;
    public String animatedUri;
    public String title;
}
