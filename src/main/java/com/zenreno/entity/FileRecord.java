/*
 * Database row for a call-record file already read, identified by name, content checksum and
 * tenant.
 */
package com.zenreno.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 已读取的话单文件
 */
@Data
@TableName("tb_file_record")
public class FileRecord {
    /**
     * The database generates the id on insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String name;

    private String checksum;

    private String tenant;

    private Date createTime;
}
