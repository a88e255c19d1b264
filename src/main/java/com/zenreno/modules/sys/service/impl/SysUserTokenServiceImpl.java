/*
 * Issues, revokes and resolves user login tokens, storing them in Redis or in the user-token table
 * depending on the RedisUtils open flag, which each method reads again on every call. createToken
 * writes the token that getUserIdByToken later matches, and logout deletes or replaces it so that
 * the later lookup fails.
 */
package com.zenreno.modules.sys.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenreno.common.enums.RedisKeyEnum;
import com.zenreno.common.utils.R;
import com.zenreno.common.utils.RedisUtils;
import com.zenreno.modules.sys.dao.SysUserTokenDao;
import com.zenreno.modules.sys.entity.SysUserTokenEntity;
import com.zenreno.modules.sys.jwt.TokenGenerator;
import com.zenreno.modules.sys.service.SysUserTokenService;

import java.time.Instant;
import java.util.Date;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * token
 */
@Service("sysUserTokenService")
public class SysUserTokenServiceImpl extends ServiceImpl<SysUserTokenDao, SysUserTokenEntity> implements SysUserTokenService {
	//12小时后过期
	private final static int EXPIRE = 3600 * 12;
	@Autowired
	private RedisUtils redisUtils;

	/**
	 * The reported expire is always EXPIRE (3600 * 12 = 43200 s, or 43,200,000 ms, which fits in
	 * an int), but in Redis mode the key's real lifetime comes from RedisKeyEnum instead.
	 */
	@Override
	public R createToken(long userId) {
		//生成一个token
		String token = TokenGenerator.generateValue();

		//当前时间
		Date now = Date.from(Instant.now());

		//过期时间
		Date expireTime = new Date(now.getTime() + EXPIRE * 1000);

		Boolean open = redisUtils.getOpen();
		if (open) {
			redisUtils.set(RedisKeyEnum.LOGIN_TOKEN.getKey() + userId, token, RedisKeyEnum.LOGIN_TOKEN.getExpireTime().intValue());
		}else {
			//判断是否生成过token
			SysUserTokenEntity tokenEntity = this.getById(userId);
			// There is one row per user, so an existing row is overwritten and only the latest
			// token can match.
			if (tokenEntity == null) {
				tokenEntity = new SysUserTokenEntity();
				tokenEntity.setUserId(userId);
				tokenEntity.setToken(token);
				tokenEntity.setUpdateTime(now);
				tokenEntity.setExpireTime(expireTime);
				//保存token
				this.save(tokenEntity);
			} else {
				tokenEntity.setToken(token);
				tokenEntity.setUpdateTime(now);
				tokenEntity.setExpireTime(expireTime);
				//更新token
				this.updateById(tokenEntity);
			}
		}
		return R.ok().put("token", token).put("expire", EXPIRE);
	}

	/**
	 * In table mode the row keeps its expiry but gets a new random token, so the old token no
	 * longer matches any row.
	 */
	@Override
	public void logout(long userId) {
		Boolean open = redisUtils.getOpen();
		if (open) {
			redisUtils.delete(RedisKeyEnum.LOGIN_TOKEN.getKey() + userId);
		}else {
			//生成一个token
			String token = TokenGenerator.generateValue();

			//修改token
			SysUserTokenEntity tokenEntity = new SysUserTokenEntity();
			tokenEntity.setUserId(userId);
			tokenEntity.setToken(token);
			this.updateById(tokenEntity);
		}
	}

	@Override
	public Long getUserIdByToken(String token) {
		Boolean open = redisUtils.getOpen();
		if (open) {
			// Redis mode scans every login-token key and compares the stored values, so the cost
			// grows with the number of logged-in users, and expiry is left to the key's TTL.
			Set<String> keys = redisUtils.keys(RedisKeyEnum.LOGIN_TOKEN.getKey() + "*");
			for (String key : keys) {
				String storedToken = redisUtils.get(key, String.class);
				if (token.equals(storedToken)) {
					// Stripping the prefix leaves the user id, so the prefix followed by "42"
					// yields 42.
					String userIdStr = key.replace(RedisKeyEnum.LOGIN_TOKEN.getKey(), "");
					return Long.parseLong(userIdStr);
				}
			}
			return null;
		}else {
			// Table mode only matches rows whose expire_time is still in the future.
			SysUserTokenEntity tokenEntity = getOne(new QueryWrapper<SysUserTokenEntity>()
					.gt("expire_time", Date.from(Instant.now())) // 未过期的token
					.eq("token", token)  // 条件1
			);
			return tokenEntity != null ? tokenEntity.getUserId() : null;
		}
	}
}
