// Stand-in for the OPPO (HeyTap) push SDK: the callback through which this device's push service answers the app.
package com.heytap.msp.push.callback;

/**
 * Results of HeytapPushManager calls; code 0 means success.
 */
public interface ICallBackResultService {
    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onSetPushTime(int code, String pushTime);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onError(int code, String message);
}
