/*
 * Gives the generic CRUD methods of MyBatis-Plus BaseMapper for SysBackupRecord rows.
 */
package com.zenreno.modules.sys.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenreno.modules.sys.entity.SysBackupRecord;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysBackupRecordMapper extends BaseMapper<SysBackupRecord> {

}
