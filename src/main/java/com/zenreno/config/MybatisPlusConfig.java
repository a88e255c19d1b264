/*
 * Registers the MyBatis-Plus pagination interceptor as a Spring bean, so that paged queries get
 * database-specific limit clauses added to their SQL.
 */
package com.zenreno.config;

import com.baomidou.mybatisplus.extension.plugins.PaginationInterceptor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 *
 * MybatisPlus配置
 *
 *
 */
@Configuration
public class MybatisPlusConfig {
	/**
	 * 分页插件
	 */
	@Bean
	public PaginationInterceptor paginationInterceptor() {
		return new PaginationInterceptor();
	}
}
