/*
 * Payment platforms, each with the int code value() returns.
 */
package com.mu77.constants;

public enum PayPlatformType {
    WECHAT(1);

    private final int value;

    PayPlatformType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
