package com.zenreno.common.validator.group;

/**
 * 七牛 Group
 */
public interface QiniuGroup {
}
