/*
 * Samples host resource use and keeps an hourly history of it in Redis for charts. run builds a
 * key suffix from the current date and hour and gathers a map of CPU, memory, disk, load,
 * processor count and timestamp. It writes the three usage values and the whole map under separate
 * prefixes, all with the same expiry. The getLast12Hours methods read the CPU, memory and disk
 * keys back for the current hour and the 11 before it. getLast12HoursSystemStatus adds matching
 * hour labels for a chart's x-axis.
 */
package com.zenreno.modules.job.task;

import com.zenreno.common.utils.RedisUtils;
import com.zenreno.common.utils.SystemStatusUtils;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.lang.management.OperatingSystemMXBean;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 系统状态数据读取任务
 * 收集系统资源使用情况并存储到Redis中
 */
@Component("systemStatusReadTask")
public class SystemStatusReadTask implements ITask {
    
    private static final Logger log = LoggerFactory.getLogger(SystemStatusReadTask.class);
    
    @Autowired
    RedisUtils redisUtils;
    
    // Redis存储键前缀
    private static final String SYSTEM_STATUS_PREFIX = "bms:system:status:";
    /**
     * Each prefix plus a yyyy-MM-dd:HH suffix names one hour's value. The read methods rebuild
     * keys the same way, so a change to a prefix or to the pattern must be made on both sides.
     */
    private static final String CPU_STATUS_PREFIX = "bms:system:cpu:";
    private static final String MEMORY_STATUS_PREFIX = "bms:system:memory:";
    private static final String DISK_STATUS_PREFIX = "bms:system:disk:";
    
    // 数据保留时间
    private static final long EXPIRE_TIME = 13 * 60 * 60; // 13小时

    @Override
    public void run(String params) {
        // Any exception is logged and not rethrown, so a failed sample leaves that hour's keys as
        // they were.
        try {
            // 获取当前时间（精确到小时）
            LocalDateTime now = LocalDateTime.now();
            // Keys are per hour, so every run within one hour overwrites the same keys. Runs at
            // 14:05 and 14:37 both write the key ending in :14, and the later value stays.
            String timeKey = now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd:HH"));
            
            // 收集系统状态数据
            Map<String, Object> systemStatus = collectSystemStatus();
            
            // 存储到Redis中
            redisUtils.set(CPU_STATUS_PREFIX + timeKey, 
                         systemStatus.get("cpu"), EXPIRE_TIME);
            redisUtils.set(MEMORY_STATUS_PREFIX + timeKey, 
                         systemStatus.get("memory"), EXPIRE_TIME);
            redisUtils.set(DISK_STATUS_PREFIX + timeKey, 
                         systemStatus.get("disk"), EXPIRE_TIME);
            redisUtils.set(SYSTEM_STATUS_PREFIX + timeKey, 
                         systemStatus, EXPIRE_TIME);
            
            log.info("系统状态数据收集完成: {}", timeKey);
            
        } catch (Exception e) {
            log.error("系统状态读取任务执行失败", e);
        }
    }
    
    /**
     * 收集系统状态数据
     * 
     * @return 系统状态数据
     */
    private Map<String, Object> collectSystemStatus() {
        Map<String, Object> status = new HashMap<>();
        
        try {
            // 获取操作系统MXBean接口，提供系统相关的信息
            OperatingSystemMXBean osBean = ManagementFactory.getOperatingSystemMXBean();
            
            // 获取内存MXBean接口，提供内存相关的信息
            MemoryMXBean memoryBean = ManagementFactory.getMemoryMXBean();

            // 获取CPU使用率
            double cpuUsage = getCpuUsage(osBean);
            status.put("cpu", SystemStatusUtils.getCpuUsageByCommand());

            // 获取系统内存使用率
            status.put("memory", SystemStatusUtils.getSystemMemoryLoad());

            // 获取磁盘使用情况，使用工具类
            int diskUsage = SystemStatusUtils.getDiskUsage();
            status.put("disk", diskUsage);
            
            // 添加系统负载
            double systemLoad = osBean.getSystemLoadAverage();
            // getSystemLoadAverage returns a negative value where the platform has no load
            // average, and that value is stored unchanged.
            status.put("systemLoad", systemLoad);
            
            // 添加可用处理器数量
            int processors = osBean.getAvailableProcessors();
            status.put("processors", processors);
            
            // 添加时间戳
            status.put("timestamp", System.currentTimeMillis());
            
        } catch (Exception e) {
            // On failure the defaults below replace whatever was already put. Both paths therefore
            // fill the same six keys, here with zeros and a processor count of 1.
            log.error("收集系统状态数据失败", e);
            // 设置默认值，避免空指针异常
            status.put("cpu", 0.0);
            status.put("memory", 0.0);
            status.put("disk", 0.0);
            status.put("systemLoad", 0.0);
            status.put("processors", 1);
            status.put("timestamp", System.currentTimeMillis());
        }
        
        return status;
    }
    
    /**
     * 获取CPU使用率
     * 
     * @param osBean 操作系统MXBean
     * @return CPU使用率百分比
     */
    private double getCpuUsage(OperatingSystemMXBean osBean) {
        try {
            // getProcessCpuLoad exists only on the com.sun.management subtype; on other JVMs the
            // code goes straight to the load-average fallback.
            if (osBean instanceof com.sun.management.OperatingSystemMXBean) {
                com.sun.management.OperatingSystemMXBean sunOsBean = 
                    (com.sun.management.OperatingSystemMXBean) osBean;
                // 返回当前进程的CPU使用率
                double cpuLoad = sunOsBean.getProcessCpuLoad();
                // 如果返回负数，使用系统负载
                if (cpuLoad >= 0) {
                    // The process load is a fraction of one, so 0.42 becomes 42.0, and the cap
                    // keeps the result at most 100.
                    return Math.min(cpuLoad * 100, 100.0);
                }
            }
            
            // 使用系统负载作为备选方案
            double systemLoad = osBean.getSystemLoadAverage();
            if (systemLoad > 0) {
                int processors = osBean.getAvailableProcessors();
                // Load per processor as a percentage: a load of 3.0 on 4 processors gives 75.0,
                // and 6.0 on 4 would give 150 but is capped at 100.
                return Math.min((systemLoad / processors) * 100, 100.0);
            }
        } catch (Exception e) {
            log.warn("获取CPU使用率失败", e);
        }
        
        // Reached when both readings are unavailable or non-positive, or after a caught exception.
        return 0.0;
    }
    
    /**
     * 获取内存使用率
     * 
     * @param memoryBean 内存MXBean
     * @return 内存使用率百分比
     */
    private double getMemoryUsage(MemoryMXBean memoryBean) {
        try {
            // 获取堆内存使用情况
            MemoryUsage heapMemory = memoryBean.getHeapMemoryUsage();
            
            long used = heapMemory.getUsed();
            long max = heapMemory.getMax();
            
            // getMax returns -1 when no heap maximum is defined, and this check then yields 0.0.
            // With 256 MB used of 1024 MB the result is 25.0.
            if (max > 0) {
                return Math.min((double) used / max * 100, 100.0);
            }
        } catch (Exception e) {
            log.warn("获取内存使用率失败", e);
        }
        
        return 0.0;
    }
    

    
    /**
     * 获取最近12小时CPU状态数据
     * 
     * @return CPU使用率数据列表
     */
    public ArrayList<Double> getLast12HoursCpuStatus() {
        ArrayList<Double> cpuData = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        
        // 获取最近12小时的数据
        for (int i = 11; i >= 0; i--) {
            // i counts down from 11 to 0, so the list runs oldest first and ends with the current
            // hour. At 14:20 it covers hours 03 through 14.
            LocalDateTime timePoint = now.minusHours(i);
            String timeKey = timePoint.format(DateTimeFormatter.ofPattern("yyyy-MM-dd:HH"));
            
            Double cpuUsage = redisUtils.get(CPU_STATUS_PREFIX + timeKey, Double.class);
            // An hour with no stored value, because no run happened or the key expired, shows as
            // 0.0, so the list always has 12 entries.
            cpuData.add(cpuUsage != null ? cpuUsage : 0.0);
        }
        
        return cpuData;
    }
    
    /**
     * 获取最近12小时内存状态数据
     * 
     * @return 内存使用率数据列表
     */
    public ArrayList<Double> getLast12HoursMemoryStatus() {
        ArrayList<Double> memoryData = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        
        // 获取最近12小时的数据
        for (int i = 11; i >= 0; i--) {
            LocalDateTime timePoint = now.minusHours(i);
            String timeKey = timePoint.format(DateTimeFormatter.ofPattern("yyyy-MM-dd:HH"));
            
            Double memoryUsage = redisUtils.get(MEMORY_STATUS_PREFIX + timeKey, Double.class);
            // Same hour order and 0.0 default as the CPU list, read from the memory prefix.
            memoryData.add(memoryUsage != null ? memoryUsage : 0.0);
        }
        
        return memoryData;
    }
    
    /**
     * 获取最近12小时磁盘状态数据
     * 
     * @return 磁盘使用率数据列表
     */
    public ArrayList<Double> getLast12HoursDiskStatus() {
        ArrayList<Double> diskData = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        
        // 获取最近12小时的数据
        for (int i = 11; i >= 0; i--) {
            LocalDateTime timePoint = now.minusHours(i);
            String timeKey = timePoint.format(DateTimeFormatter.ofPattern("yyyy-MM-dd:HH"));
            
            Double diskUsage = redisUtils.get(DISK_STATUS_PREFIX + timeKey, Double.class);
            // Same hour order and 0.0 default as the CPU list, read from the disk prefix.
            diskData.add(diskUsage != null ? diskUsage : 0.0);
        }
        
        return diskData;
    }
    
    /**
     * 获取最近12小时完整系统状态数据（ECharts格式）
     * 
     * @return 包含CPU、内存、磁盘使用率的完整数据
     */
    public Map<String, Object> getLast12HoursSystemStatus() {
        Map<String, Object> result = new HashMap<>();
        LocalDateTime now = LocalDateTime.now();
        
        // 生成12小时的标签 和获取各项数据---这种格式对于ECharts的xAxis.data要求非常方便
        ArrayList<String> hourLabels = new ArrayList<>();     
  
        // The labels use the same countdown, so label n matches element n of each data list; at
        // 14:20 they run from 03:00 to 14:00.
        for (int i = 11; i >= 0; i--) {
            LocalDateTime timePoint = now.minusHours(i);
            // 时间标签：整点
            String hourLabel = timePoint.format(DateTimeFormatter.ofPattern("HH:00"));
            hourLabels.add(hourLabel);
        }
        result.put("cpu", getLast12HoursCpuStatus());
        result.put("memory", getLast12HoursMemoryStatus());
        result.put("disk", getLast12HoursDiskStatus());
        result.put("hourLabels", hourLabels);
        
        return result;
    }
}
