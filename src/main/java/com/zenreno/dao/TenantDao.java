/*
 * MyBatis mapper for Tenant rows, with CRUD inherited from BaseMapper.
 */
package com.zenreno.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenreno.entity.Tenant;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface TenantDao extends BaseMapper<Tenant> {

}
