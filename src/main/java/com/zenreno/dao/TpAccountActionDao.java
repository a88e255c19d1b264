/*
 * MyBatis mapper for TpAccountAction rows, with CRUD inherited from BaseMapper.
 */
package com.zenreno.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenreno.entity.TpAccountAction;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface TpAccountActionDao extends BaseMapper<TpAccountAction> {

}
