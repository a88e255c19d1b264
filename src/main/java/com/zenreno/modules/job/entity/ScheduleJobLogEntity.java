/*
 * Database row recording one run of a scheduled job, with the bean, params, outcome, error text
 * and duration.
 */
package com.zenreno.modules.job.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 定时执行日志
 */
@Data
@TableName("schedule_job_log")
public class ScheduleJobLogEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	@TableId
	private Long logId;

	private Long jobId;

	private String beanName;

	private String params;

	/**
	 * 任务状态 0：成功  1：失败
	 */
	private Integer status;

	private String error;

	/**
	 * 耗时(单位：毫秒)
	 */
	private Integer times;

	private Date createTime;
}
