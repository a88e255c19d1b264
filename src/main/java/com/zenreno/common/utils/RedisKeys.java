/*
 * Builds cache keys by prefixing a name, so "site" becomes "bms:sys:config:site".
 */
package com.zenreno.common.utils;

/**
 * 系统参数相关Key
 */
public class RedisKeys {

    public static String getSysConfigKey(String key){
        return "bms:sys:config:" + key;
    }

}
