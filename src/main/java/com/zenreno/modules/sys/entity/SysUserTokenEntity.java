/*
 * Maps one row of sys_user_token, keyed by user ID, with the token, its expiry and its last
 * update. The INPUT id type means the caller must set userId before insert, and the key allows
 * only one row per user.
 */
package com.zenreno.modules.sys.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 系统用户Token
 */
@Data
@TableName("sys_user_token")
public class SysUserTokenEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	@TableId(type = IdType.INPUT)
	private Long userId;

	private String token;

	private Date expireTime;

	private Date updateTime;
}
