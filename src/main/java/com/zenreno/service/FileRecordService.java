package com.zenreno.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenreno.common.utils.FtpUtils;
import com.zenreno.entity.FileRecord;

import java.util.List;

public interface FileRecordService extends IService<FileRecord> {
    /**
     * Keeps the files whose full path and checksum the tenant has no record of.
     */
    List<FtpUtils.FileInfo> filterByNameAndChecksums(List<FtpUtils.FileInfo> ftpFileList, String tenant);

    void saveOrUpdateRecord(String name, String checksum, String tenant);
}
