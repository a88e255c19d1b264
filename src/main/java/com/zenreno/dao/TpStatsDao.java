/*
 * MyBatis mapper for TpStats rows, with CRUD inherited from BaseMapper.
 */
package com.zenreno.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenreno.entity.TpStats;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface TpStatsDao extends BaseMapper<TpStats> {

}
