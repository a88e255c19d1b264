/*
 * Database row for a scheduled job: the Spring bean to run, its params, cron expression and paused
 * state.
 */
package com.zenreno.modules.job.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 定时任务
 */
@Data
@TableName("schedule_job")
public class ScheduleJobEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * No id type is given, so MyBatis-Plus applies its configured default.
	 */
	@TableId
	private Long jobId;

	/**
	 * spring bean名称
	 */
	private String beanName;

	private String params;

	private String cronExpression;

	/**
	 * 任务状态 0：正常  1：暂停
	 */
	private Integer status;

	private String remark;

	private Date createTime;
}
