/*
 * Service contract for scheduled job definitions. It adds to the inherited MyBatis-Plus operations
 * a paged query, single-job save and update, and batch operations keyed by arrays of job ids:
 * delete, set status, run at once, pause and resume.
 */
package com.zenreno.modules.job.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenreno.common.utils.PageUtils;
import com.zenreno.modules.job.entity.ScheduleJobEntity;

import java.util.Map;

/**
 * 定时任务
 * 
 */
public interface ScheduleJobService extends IService<ScheduleJobEntity> {

	PageUtils queryPage(Map<String, Object> params);
	
	/**
	 * 保存定时任务
	 */
	void saveJob(ScheduleJobEntity scheduleJob);
	
	/**
	 * 更新定时任务
	 */
	void update(ScheduleJobEntity scheduleJob);
	
	/**
	 * 批量删除定时任务
	 */
	void deleteBatch(Long[] jobIds);
	
	/**
	 * 批量更新定时任务状态
	 */
	int updateBatch(Long[] jobIds, int status);
	
	/**
	 * 立即执行
	 */
	void run(Long[] jobIds);
	
	/**
	 * 暂停运行
	 */
	void pause(Long[] jobIds);
	
	/**
	 * 恢复运行
	 */
	void resume(Long[] jobIds);
	
}
