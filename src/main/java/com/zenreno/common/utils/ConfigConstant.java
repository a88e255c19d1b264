/*
 * Holds a string constant naming the cloud storage configuration key.
 */
package com.zenreno.common.utils;

public class ConfigConstant {
	
	/**
	 * 云存储配置信息
	 */
	public static final String CLOUD_STORAGE_CONFIG_KEY = "CLOUD_STORAGE_CONFIG_KEY";
}
