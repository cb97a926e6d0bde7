/*
 * Provides a limit rule whose own check always returns the flag fixed at construction.
 */
package com.amap.api.mapcore.util;

/**
 * 单一的boolean值控制请求条件。
 */
public final class BooleanLimit extends LimitRule {
    private boolean flag = false;
    public BooleanLimit(boolean flag) {
        this.flag = flag;
    }

    @Override
    protected final boolean allowsSelf() {
        return this.flag;
    }
}
