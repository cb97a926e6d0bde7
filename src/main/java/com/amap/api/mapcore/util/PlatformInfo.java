/*
 * Carries one module's descriptive strings from a Builder into a record: the private constructor
 * copies the builder's five fields, and build() is the only way to reach it, so every record has
 * passed build's check.
 */
package com.amap.api.mapcore.util;

/**
 * Describes one SDK module: its product name, version, SDK version, an extra string and tags.
 * Built through Builder, which refuses a record without a name or version.
 */
public class PlatformInfo {
    private final String product;
    private final String version;
    private final String sdkVersion;
    private final String extra;
    private final String[] tags;

    private PlatformInfo(Builder builder) {
        this.product = builder.product;
        this.version = builder.version;
        this.sdkVersion = builder.sdkVersion;
        this.extra = builder.extra;
        this.tags = builder.tags;
    }

    public String getProduct() {
        return product;
    }

    public String getVersion() {
        return version;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getExtra() {
        return extra;
    }

    public String[] getTags() {
        return tags;
    }

    public static class Builder {
        private final String product;
        private final String version;
        private final String sdkVersion;
        /**
         * Starts as "", so a record whose builder never called withExtra reports an empty extra;
         * withExtra(null) still stores null.
         */
        private String extra = "";
        private String[] tags;

        public Builder(String product, String version, String sdkVersion) {
            this.product = product;
            this.version = version;
            this.sdkVersion = sdkVersion;
        }

        public Builder withTags(String[] tags) {
            // Keeps a copy of the caller's array, so changes to that array after this call do not
            // reach the builder; null stays null.
            this.tags = tags == null ? null : tags.clone();
            return this;
        }

        public Builder withExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public PlatformInfo build() throws AppException {
            // Only product and version are checked, and sdkVersion may be null or empty: a version
            // of "" throws, while ("maps", "1.0", null) builds.
            if (product == null || product.isEmpty() || version == null || version.isEmpty()) {
                throw new AppException("sdk info is incomplete");
            }
            return new PlatformInfo(this);
        }
    }
}
