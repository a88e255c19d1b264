/*
 * Keeps the stored scheduled jobs and the live schedule held by ScheduleJobRunner in step. Saves,
 * updates, pauses and resumes change the database first and then tell the runner to schedule or
 * cancel. Deletion works the other way round: it cancels first and removes the rows afterwards.
 * When the application is ready, every stored job is handed to the runner. Pause and resume set
 * the status column to 1 or 0.
 */
package com.zenreno.modules.job.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenreno.common.utils.PageUtils;
import com.zenreno.common.utils.Query;
import com.zenreno.modules.job.dao.ScheduleJobDao;
import com.zenreno.modules.job.entity.ScheduleJobEntity;
import com.zenreno.modules.job.service.ScheduleJobService;
import com.zenreno.modules.job.utils.ScheduleJobRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

@Service("scheduleJobService")
public class ScheduleJobServiceImpl extends ServiceImpl<ScheduleJobDao, ScheduleJobEntity> implements ScheduleJobService {
	@Autowired
	private ScheduleJobRunner scheduleJobRunner;

	/**
	 * 项目启动时，调度所有正常状态的定时任务
	 */
	@EventListener(ApplicationReadyEvent.class)
	public void init() {
		// No status filter is applied here, so paused jobs reach schedule as well.
		this.list().forEach(scheduleJobRunner::schedule);
	}

	@Override
	public PageUtils queryPage(Map<String, Object> params) {
		return new PageUtils(this.page(new Query<ScheduleJobEntity>().getPage(params)));
	}

	@Override
	public void saveJob(ScheduleJobEntity scheduleJob) {
		scheduleJob.setCreateTime(new Date());
		if (scheduleJob.getStatus() == null) {
			scheduleJob.setStatus(0);
		}
		// Saving first lets MyBatis-Plus fill in the generated jobId, so the runner receives the
		// job with its id.
		this.save(scheduleJob);
		scheduleJobRunner.schedule(scheduleJob);
	}

	@Override
	public void update(ScheduleJobEntity scheduleJob) {
		this.updateById(scheduleJob);
		// The row is read back so the runner gets the stored job, not only the fields sent in the
		// argument.
		scheduleJobRunner.schedule(this.getById(scheduleJob.getJobId()));
	}

	@Override
	public void deleteBatch(Long[] jobIds) {
		for (Long jobId : jobIds) {
			scheduleJobRunner.cancel(jobId);
		}
		this.removeByIds(Arrays.asList(jobIds));
	}

	@Override
	public int updateBatch(Long[] jobIds, int status) {
		Map<String, Object> map = new HashMap<>(2);
		map.put("list", Arrays.asList(jobIds));
		map.put("status", status);
		return baseMapper.updateBatch(map);
	}

	@Override
	public void run(Long[] jobIds) {
		// listByIds returns only rows that exist, so unknown ids are skipped; each found job runs
		// immediately.
		this.listByIds(Arrays.asList(jobIds)).forEach(scheduleJobRunner::run);
	}

	@Override
	public void pause(Long[] jobIds) {
		// Status 1 is stored before the jobs are cancelled.
		updateBatch(jobIds, 1);
		for (Long jobId : jobIds) {
			scheduleJobRunner.cancel(jobId);
		}
	}

	@Override
	public void resume(Long[] jobIds) {
		updateBatch(jobIds, 0);
		// Rows are read after status 0 is stored, so the runner receives them as active.
		this.listByIds(Arrays.asList(jobIds)).forEach(scheduleJobRunner::schedule);
	}
}
