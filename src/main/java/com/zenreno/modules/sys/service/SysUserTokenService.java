package com.zenreno.modules.sys.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenreno.common.utils.R;
import com.zenreno.modules.sys.entity.SysUserTokenEntity;

/**
 * 用户Token
 */
public interface SysUserTokenService extends IService<SysUserTokenEntity> {

	/**
	 * 生成token
	 */
	R createToken(long userId);

	/**
	 * 退出，修改token值
	 */
	void logout(long userId);

	/**
	 * 根据token获取用户ID，无效时为null
	 */
	Long getUserIdByToken(String token);
}
