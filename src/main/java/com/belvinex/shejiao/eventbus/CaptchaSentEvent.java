/*
 * An event-bus payload whose status is passed through unchecked; targetClass lets a receiver test
 * whether it asked for the code.
 */
package com.belvinex.shejiao.eventbus;

/**
 * 短信验证码已发送；targetClass 为请求发送的页面
 */
public class CaptchaSentEvent {
    public int status;
    public String targetClass;

    public CaptchaSentEvent(int status, String targetClass) {
        this.status = status;
        this.targetClass = targetClass;
    }
}
