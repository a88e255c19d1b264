/*
 * MyBatis mapper for FileRecord rows, with CRUD inherited from BaseMapper.
 */
package com.zenreno.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenreno.entity.FileRecord;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface FileRecordDao extends BaseMapper<FileRecord> {

}
