/*
 * Database row for a tenant, holding its rule type, token and the FTP or SFTP settings used to
 * fetch its files.
 */
package com.zenreno.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import javax.validation.constraints.NotBlank;

/**
 * 租户（PBX）
 */
@Data
@TableName("tb_tenant")
public class Tenant {
    /**
     * The database generates the id on insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * The braces make the validator look up the message under tenant.notBlank in the message
     * bundles.
     */
    @NotBlank(message = "{tenant.notBlank}")
    private String tenant;

    /**
     * 0: 白名单；1: 黑名单
     */
    private String type;

    private String token;

    private Boolean enable;

    /**
     * ftp 或 sftp
     */
    private String protocol;

    private String host;

    private Integer port;

    private String username;

    private String password;

    private String path;

    private Boolean createAccountByCdr;

    private Boolean autoDelete;
}
