/*
 * Tracks which remote bill files a tenant has already read, by full path and checksum.
 * filterByNameAndChecksums keeps only files whose pair is not recorded, so a file comes back once
 * its content changes. saveOrUpdateRecord then stores the new checksum against that path.
 */
package com.zenreno.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenreno.common.utils.FtpUtils;
import com.zenreno.dao.FileRecordDao;
import com.zenreno.entity.FileRecord;
import com.zenreno.service.FileRecordService;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service("fileRecordService")
public class FileRecordServiceImpl extends ServiceImpl<FileRecordDao, FileRecord> implements FileRecordService {

    /**
     * 保留租户没有记录过（全路径+校验和）的文件
     */
    @Override
    public List<FtpUtils.FileInfo> filterByNameAndChecksums(List<FtpUtils.FileInfo> ftpFileList, String tenant) {
        // One query loads all of the tenant's records. Joining path and checksum with a newline
        // means a file matches only when both values are equal.
        Set<String> recorded = lambdaQuery().eq(FileRecord::getTenant, tenant).list().stream()
                .map(record -> record.getName() + "\n" + record.getChecksum()).collect(Collectors.toSet());
        return ftpFileList.stream().filter(file -> !recorded.contains(file.getFullPath() + "\n" + file.getChecksum()))
                .collect(Collectors.toList());
    }

    @Override
    public void saveOrUpdateRecord(String name, String checksum, String tenant) {
        // limit 1 keeps one() from throwing when duplicate rows share the name and tenant.
        FileRecord record = lambdaQuery().eq(FileRecord::getName, name).eq(FileRecord::getTenant, tenant).last("limit 1").one();
        if (record == null) {
            record = new FileRecord();
            record.setName(name);
            record.setTenant(tenant);
            record.setCreateTime(new Date());
        }
        // An existing record keeps its ID and create time, so saveOrUpdate updates it; a new
        // record has no ID and is inserted.
        record.setChecksum(checksum);
        saveOrUpdate(record);
    }
}
