/*
 * Declares backup-record operations on top of the IService CRUD methods: a page built from request
 * parameters, and removal of records by ID together with their files.
 */
package com.zenreno.modules.sys.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenreno.common.utils.PageUtils;
import com.zenreno.modules.sys.entity.SysBackupRecord;

import java.util.List;
import java.util.Map;

/**
 * 备份记录
 */
public interface SysBackupRecordService extends IService<SysBackupRecord> {

    PageUtils queryPage(Map<String, Object> params);

    /**
     * 删除备份记录及其文件
     */
    void removeRecord(List<Long> ids);
}
