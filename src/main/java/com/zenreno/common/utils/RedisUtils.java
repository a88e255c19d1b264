/*
 * Thin wrapper over StringRedisTemplate that stores values as Gson JSON strings and reads them
 * back into a requested class.
 */
package com.zenreno.common.utils;

import com.google.gson.Gson;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Redis工具类，值以JSON保存
 */
@Component
public class RedisUtils {
    private static final Gson GSON = new Gson();

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    /**
     * 登录token是否保存在Redis中
     */
    @Value("${redis.open:true}")
    private Boolean open;

    public Boolean getOpen() {
        return open;
    }

    /**
     * expire is in seconds, and the value and its lifetime are written in one call.
     */
    public void set(String key, Object value, long expire) {
        stringRedisTemplate.opsForValue().set(key, GSON.toJson(value), expire, TimeUnit.SECONDS);
    }

    public <T> T get(String key, Class<T> clazz) {
        String value = stringRedisTemplate.opsForValue().get(key);
        // A missing or expired key gives null; otherwise the JSON is parsed into clazz, so the
        // class read must match the shape that was written.
        return value == null ? null : GSON.fromJson(value, clazz);
    }

    public Set<String> keys(String pattern) {
        return stringRedisTemplate.keys(pattern);
    }

    public void delete(String key) {
        stringRedisTemplate.delete(key);
    }
}
