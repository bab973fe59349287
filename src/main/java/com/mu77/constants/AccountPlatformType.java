/*
 * Account sign-in platforms, each with the int code value() returns.
 */
package com.mu77.constants;

public enum AccountPlatformType {
    WECHAT(1);

    private final int value;

    AccountPlatformType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
