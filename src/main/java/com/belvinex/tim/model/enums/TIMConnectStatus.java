package com.belvinex.tim.model.enums;

/**
 * The state of the IM connection.
 */
public enum TIMConnectStatus {
    CONNECTING,
    ONLINE,
    OFFLINE
}
