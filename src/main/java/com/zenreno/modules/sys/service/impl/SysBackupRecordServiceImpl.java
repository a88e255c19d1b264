/*
 * Deletes backup records together with their dump files, and pages through the records, using the
 * MyBatis-Plus service base for lookups and row removal.
 */
package com.zenreno.modules.sys.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenreno.common.utils.PageUtils;
import com.zenreno.common.utils.Query;
import com.zenreno.modules.sys.dao.SysBackupRecordMapper;
import com.zenreno.modules.sys.entity.SysBackupRecord;
import com.zenreno.modules.sys.service.SysBackupRecordService;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.springframework.stereotype.Service;

@Service
public class SysBackupRecordServiceImpl extends ServiceImpl<SysBackupRecordMapper, SysBackupRecord> implements SysBackupRecordService {

    @Override
    public PageUtils queryPage(Map<String, Object> params) {
        // No filter is applied, so every record is paged, with the paging values read from params
        // by Query.
        IPage<SysBackupRecord> page = this.page(
                new Query().getPage(params)
        );

        return new PageUtils(page);
    }

    @Override
    public void removeRecord(List<Long> ids) {
        // Ids with no matching record are skipped without error.
        for (Long id : ids) {
            SysBackupRecord backupRecord = this.getById(id);
            if (backupRecord != null) {
                String filePath = backupRecord.getFilePath();
                File file = new File(filePath);
                if (file.exists()) {
                    try {
                        // An IOException here is only logged, so the loop moves on to the next id.
                        FileUtils.delete(file);
                    } catch (IOException e) {
                        log.error("删除文件[" + filePath + "]异常", e);
                    }
                }
                // Runs whether the file was absent, deleted or failed to delete, so the row is
                // removed in each of those cases.
                this.removeById(id);
            }
        }
    }
}
