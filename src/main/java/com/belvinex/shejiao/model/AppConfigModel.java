/*
 * Gson fills these fields by name from the server's JSON. A field the JSON lacks stays null, or 0
 * for msgCoinPrice.
 */
package com.belvinex.shejiao.model;

/**
 * The app's settings from the server.
 */
public class AppConfigModel {
    private String kefuContact01;
    private String kefuContact02;
    private int msgCoinPrice;

    public String getKefuContact01() {
        return kefuContact01;
    }

    public String getKefuContact02() {
        return kefuContact02;
    }

    public int getMsgCoinPrice() {
        return msgCoinPrice;
    }
}
