/*
 * Holds three strings set once in the constructor and exposes them through getters, with no way to
 * change them afterwards.
 */
package com.amap.api.col.search;

public final class StringTriple {

    private String firstValue;
    private String secondValue;
    private String thirdValue;

    public StringTriple(String v1, String v2, String v3) {
        firstValue = v1;
        secondValue = v2;
        thirdValue = v3;
    }

    public final String getFirstValue() {
        return firstValue;
    }

    public final String getSecondValue() {
        return secondValue;
    }

    public final String getThirdValue() {
        return thirdValue;
    }

}
