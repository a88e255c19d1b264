package com.zenreno.modules.job.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenreno.modules.job.entity.ScheduleJobLogEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * 定时任务日志
 * 
 */
@Mapper
public interface ScheduleJobLogDao extends BaseMapper<ScheduleJobLogEntity> {
	
}
