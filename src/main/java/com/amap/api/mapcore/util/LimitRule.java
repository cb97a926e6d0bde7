/*
 * Defines a chain of request limit rules, each optionally linked to a parent. check runs the
 * parent's check first and then the rule's own allowsSelf. addCount and onResult are passed up to
 * the parent unless a subclass overrides them.
 */
package com.amap.api.mapcore.util;

/**
 * 请求限制规则的抽象类。
 */
public abstract class LimitRule {
    LimitRule parent;

    public LimitRule(){
        
    }
    public LimitRule(LimitRule parent) {
        this.parent = parent;
    }

    /**
     * 最大限制值，默认为Integer.MAX_VALUE。
     * @return 返回最大限制值。
     */
    public int getLimit() {
        // Without a parent this is Integer.MAX_VALUE; otherwise it is the parent's limit.
        return Math.min(Integer.MAX_VALUE, (parent != null ? parent.getLimit() : Integer.MAX_VALUE));
    }

    /**
     * @param count 每次调用增加的值
     */
    public void addCount(int count) {
        if (parent != null) {
            parent.addCount(count);
        }
    }

    /**
     * 请求结果的回调，是否成功。
     * @param result 请求的结果
     */
    public void onResult(boolean result) {
        if (parent != null) {
            parent.onResult(result);
        }
    }

    protected abstract boolean allowsSelf();

    /**
     * 判断，采用责任链方式进行处理。
     */
    public final boolean check() {
        return (parent == null || parent.check()) && allowsSelf();
    }

}
