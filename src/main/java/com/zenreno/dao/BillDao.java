/*
 * MyBatis mapper for Bill rows, with CRUD inherited from BaseMapper.
 */
package com.zenreno.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenreno.entity.Bill;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface BillDao extends BaseMapper<Bill> {

}
