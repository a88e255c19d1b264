package com.zenreno.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenreno.common.utils.FtpUtils;
import com.zenreno.entity.FileRecord;

import java.util.List;

public interface FileRecordService extends IService<FileRecord> {
    /**
     * Filters an FTP file listing by name and the given md5 checksum.
     */
    List<FtpUtils.FileInfo> filterByNameAndChecksums(List<FtpUtils.FileInfo> ftpFileList, String md5);

    void saveOrUpdateRecord(String fileCost, String localPath, String fileInfo);
}
