/*
 * Holds fixed build constants: application id, build type, flavor, build and version codes,
 * version name, app type and product code.
 */
package com.belvinex.shejiao;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.yijie.fjqyyhjy";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "APP_1015";
    public static final int BUILD_CODE = 105;
    public static final String VERSION_NAME = "1.0.3";
    public static final int VERSION_CODE = 10153;
    public static final int APP_TYPE = 2;
    public static final int PRODUCT_CODE = 1015;
}
