/*
 * Service contract for scheduled-job log records: the inherited MyBatis-Plus generic operations
 * plus a paged query driven by a parameter map.
 */
package com.zenreno.modules.job.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenreno.common.utils.PageUtils;
import com.zenreno.modules.job.entity.ScheduleJobLogEntity;

import java.util.Map;

/**
 * 定时任务日志
 * 
 */
public interface ScheduleJobLogService extends IService<ScheduleJobLogEntity> {

	PageUtils queryPage(Map<String, Object> params);
	
}
