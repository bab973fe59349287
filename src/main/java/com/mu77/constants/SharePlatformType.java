/*
 * Share targets numbered 1 to 6. PlatformSDK.startShare takes these codes as plain ints.
 */
package com.mu77.constants;

public enum SharePlatformType {
    WECHAT_FRIEND(1),
    WECHAT_CIRCLE(2),
    QQ(3),
    QQZONE(4),
    WEIBO(5),
    FACEBOOK(6);

    private final int value;

    SharePlatformType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
