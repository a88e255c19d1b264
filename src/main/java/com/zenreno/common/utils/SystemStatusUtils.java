/*
 * Reports CPU, memory and root-disk usage as percentages. CPU usage comes from two reads of the
 * aggregate cpu line in /proc/stat one second apart, each made through a head subprocess, so the
 * call blocks for about a second and needs /proc. Any CPU failure is logged and reported as 0.0.
 * Memory comes from the JVM's OS bean and disk from the root file system; both return 0 when the
 * total is not positive.
 */
package com.zenreno.common.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统资源使用率（百分比）
 */
public class SystemStatusUtils {
	private static final Logger log = LoggerFactory.getLogger(SystemStatusUtils.class);

	/**
	 * CPU使用率：Linux下用命令读取两次/proc/stat的cpu行，间隔一秒
	 */
	public static double getCpuUsageByCommand() {
		try {
			long[] first = readCpuTimes();
			Thread.sleep(1000);
			long[] second = readCpuTimes();
			long total = 0;
			for (int i = 0; i < first.length; i++) {
				total += second[i] - first[i];
			}
			// 第4、5列为idle和iowait
			long idle = (second[3] - first[3]) + (first.length > 4 ? second[4] - first[4] : 0);
			// With a total delta of 400 ticks, idle 300 and iowait 20, the result is (400 - 320) *
			// 100 / 400 = 20.0; zero elapsed ticks give 0.0 instead of a division by zero.
			return total <= 0 ? 0.0 : round((total - idle) * 100.0 / total);
		} catch (Exception e) {
			log.warn("获取CPU使用率失败", e);
			return 0.0;
		}
	}

	private static long[] readCpuTimes() throws IOException, InterruptedException {
		Process process = new ProcessBuilder("head", "-n", "1", "/proc/stat").start();
		String line;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
			line = reader.readLine();
		}
		process.waitFor();
		if (line == null || !line.startsWith("cpu ")) {
			throw new IOException("unexpected /proc/stat: " + line);
		}
		// Drops the "cpu " prefix and keeps at most the first eight counters, so both reads yield
		// arrays of the same length.
		return Arrays.stream(line.substring(4).trim().split("\\s+")).limit(8).mapToLong(Long::parseLong).toArray();
	}

	/**
	 * 系统内存使用率
	 */
	public static double getSystemMemoryLoad() {
		com.sun.management.OperatingSystemMXBean osBean =
				(com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		long total = osBean.getTotalMemorySize();
		return total <= 0 ? 0.0 : round((total - osBean.getFreeMemorySize()) * 100.0 / total);
	}

	/**
	 * 根分区磁盘使用率
	 */
	public static int getDiskUsage() {
		File root = new File("/");
		long total = root.getTotalSpace();
		// Space not usable by this JVM counts as used; a 100 GB disk with 25 GB usable gives 75.
		return total <= 0 ? 0 : (int) Math.round((total - root.getUsableSpace()) * 100.0 / total);
	}

	private static double round(double value) {
		// Keeps two decimals, so 33.3333 becomes 33.33.
		return Math.round(value * 100) / 100.0;
	}
}
