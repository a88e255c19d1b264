/*
 * Maps one row of sys_backup_record. On insert the id comes from the database's auto-increment,
 * and Lombok's @Data generates the accessors, equals, hashCode and toString.
 */
package com.zenreno.modules.sys.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 备份记录
 */
@Data
@TableName("sys_backup_record")
public class SysBackupRecord {
    @TableId(type = IdType.AUTO)
    private Long id;

    private String backupType;

    private String filePath;

    private Long fileSize;

    private String status;

    private String description;

    private Date createTime;
}
