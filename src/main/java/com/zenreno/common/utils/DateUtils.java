/*
 * Formats local date-times with the JVM's default zone offset.
 */
package com.zenreno.common.utils;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * 日期工具类
 */
public class DateUtils {

	/**
	 * ISO-8601格式，带系统时区偏移，如 2026-12-17T00:00:00+08:00
	 */
	public static String getZonedDateTimeFormat(LocalDateTime dateTime) {
		// The offset comes from the system zone at run time and follows its daylight-saving rules
		// for that instant.
		return dateTime.atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
	}
}
