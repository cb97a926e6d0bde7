/*
 * A null event counts as not sent; only status 200 counts as sent.
 */
package com.belvinex.shejiao.utils;

import com.belvinex.shejiao.eventbus.CaptchaSentEvent;

public class CaptchaEventUtils {

    /**
     * 验证码是否发送成功
     */
    public static boolean isCaptchaSent(CaptchaSentEvent event) {
        return event != null && event.status == 200;
    }
}
