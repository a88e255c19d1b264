/*
 * Runs ITask beans on one pool of four scheduler threads, either on a per-job cron schedule or
 * once on demand. schedule and cancel keep at most one live future per job ID in futures, so
 * rescheduling replaces the earlier timing, while run leaves the map alone. Each execution looks
 * the bean up by name, passes the job's params and saves one log row with its status, elapsed time
 * and any error.
 */
package com.zenreno.modules.job.utils;

import com.zenreno.modules.job.entity.ScheduleJobEntity;
import com.zenreno.modules.job.entity.ScheduleJobLogEntity;
import com.zenreno.modules.job.service.ScheduleJobLogService;
import com.zenreno.modules.job.task.ITask;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

import javax.annotation.PreDestroy;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.stereotype.Component;

/**
 * 定时任务调度：按cron执行beanName对应的ITask，每次执行写一条日志
 */
@Component
public class ScheduleJobRunner {
    private static final Logger log = LoggerFactory.getLogger(ScheduleJobRunner.class);

    private final ThreadPoolTaskScheduler scheduler = new ThreadPoolTaskScheduler();
    /**
     * ConcurrentHashMap rejects null keys, so cancel(null) throws NullPointerException.
     */
    private final Map<Long, ScheduledFuture<?>> futures = new ConcurrentHashMap<>();

    @Autowired
    private ApplicationContext applicationContext;
    @Autowired
    private ScheduleJobLogService scheduleJobLogService;

    public ScheduleJobRunner() {
        scheduler.setPoolSize(4);
        scheduler.setThreadNamePrefix("bms-job-");
        // The scheduler must be initialized before schedule or execute can hand it work.
        scheduler.initialize();
    }

    /**
     * 按cron调度任务，暂停状态的任务只取消调度
     */
    public void schedule(ScheduleJobEntity job) {
        // Cancelling first drops any earlier schedule for this ID, and only status 0 schedules
        // again, so a null or any other status leaves the job stopped. An invalid cron expression
        // makes CronTrigger throw after the old schedule is already gone.
        cancel(job.getJobId());
        if (job.getStatus() != null && job.getStatus() == 0) {
            futures.put(job.getJobId(), scheduler.schedule(() -> execute(job), new CronTrigger(job.getCronExpression())));
        }
    }

    public void cancel(Long jobId) {
        ScheduledFuture<?> future = futures.remove(jobId);
        if (future != null) {
            // false lets a run that is already in progress finish instead of interrupting it.
            future.cancel(false);
        }
    }

    /**
     * 立即执行一次
     */
    public void run(ScheduleJobEntity job) {
        scheduler.execute(() -> execute(job));
    }

    private void execute(ScheduleJobEntity job) {
        ScheduleJobLogEntity jobLog = new ScheduleJobLogEntity();
        jobLog.setJobId(job.getJobId());
        jobLog.setBeanName(job.getBeanName());
        jobLog.setParams(job.getParams());
        jobLog.setCreateTime(new Date());
        long startTime = System.currentTimeMillis();
        try {
            log.debug("任务准备执行，任务ID：{}", job.getJobId());
            ITask task = (ITask) applicationContext.getBean(job.getBeanName());
            task.run(job.getParams());
            jobLog.setStatus(0);
        } catch (Exception e) {
            log.error("任务执行失败，任务ID：{}", job.getJobId(), e);
            jobLog.setStatus(1);
            // Keeps at most the first 2000 characters of the stack trace.
            jobLog.setError(StringUtils.substring(ExceptionUtils.getStackTrace(e), 0, 2000));
        } finally {
            // This is in finally, so a log row is saved whether the task succeeded or threw;
            // elapsed milliseconds are cast to int.
            jobLog.setTimes((int) (System.currentTimeMillis() - startTime));
            scheduleJobLogService.save(jobLog);
        }
    }

    @PreDestroy
    public void shutdown() {
        scheduler.shutdown();
    }
}
