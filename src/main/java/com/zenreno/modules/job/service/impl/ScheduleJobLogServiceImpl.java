/*
 * Lists scheduled-job run logs one page at a time, taking page and limit from the request
 * parameters.
 */
package com.zenreno.modules.job.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenreno.common.utils.PageUtils;
import com.zenreno.common.utils.Query;
import com.zenreno.modules.job.dao.ScheduleJobLogDao;
import com.zenreno.modules.job.entity.ScheduleJobLogEntity;
import com.zenreno.modules.job.service.ScheduleJobLogService;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service("scheduleJobLogService")
public class ScheduleJobLogServiceImpl extends ServiceImpl<ScheduleJobLogDao, ScheduleJobLogEntity> implements ScheduleJobLogService {

	@Override
	public PageUtils queryPage(Map<String, Object> params) {
		// No query conditions are applied, so every log row is eligible, in the order the database
		// returns them.
		return new PageUtils(this.page(new Query<ScheduleJobLogEntity>().getPage(params)));
	}
}
