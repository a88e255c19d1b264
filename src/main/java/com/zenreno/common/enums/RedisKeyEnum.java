/*
 * Pairs each Redis key prefix with an integer expiry and a description, read through
 * Lombok-generated getters.
 */
package com.zenreno.common.enums;

import lombok.Getter;

/**
 * Redis key枚举
 */
@Getter
public enum RedisKeyEnum {
    LOGIN_CAPTCHA("bms:captcha:", 5 * 60, "登录验证码"),
    /**
     * (60 * 60) * 12 evaluates to 43200.
     */
    LOGIN_TOKEN("bms:token:", (60 * 60) * 12, "登录token"),
    /**
     * 8 * 4 evaluates to 32, far below the other entries.
     */
    PBX_STATUS("bms:pbx:status:", 8 * 4, "pbx连接状态"),
    ACTIVE_SESSION("bms:session:active:", 60 * 60 * 3, "活跃会话");

    private final String key;
    private final Integer expireTime;
    private final String description;

    RedisKeyEnum(final String key, final Integer expireTime, final String description) {
        this.key = key;
        this.expireTime = expireTime;
        this.description = description;
    }
}
