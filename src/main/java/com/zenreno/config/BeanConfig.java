/*
 * Defines the shared HTTP client, the task thread pool and the locale resolver, and makes
 * Simplified Chinese the fallback locale for work that has no request locale.
 */
package com.zenreno.config;

import com.zenreno.common.utils.LocaleUtils;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.servlet.LocaleResolver;

/**
 * RestTemplate、线程池和语言解析
 */
@Configuration
public class BeanConfig {

	static {
		// 请求之外默认简体中文
		LocaleContextHolder.setDefaultLocale(Locale.SIMPLIFIED_CHINESE);
	}

	@Bean
	public RestTemplate restTemplate() {
		return new RestTemplate();
	}

	@Bean
	public ThreadPoolTaskExecutor threadPoolTaskExecutor() {
		ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
		// Under ThreadPoolExecutor rules, threads beyond the 8 core ones start only after 10000
		// tasks are queued; with the queue full and 16 threads busy, new tasks are rejected.
		executor.setCorePoolSize(8);
		executor.setMaxPoolSize(16);
		executor.setQueueCapacity(10000);
		executor.setThreadNamePrefix("bms-pool-");
		return executor;
	}

	/**
	 * 请求头language优先，其次参数lang，否则简体中文。直接读请求，LocaleUtils.getLanguageFromRequest会再回到本解析器
	 */
	@Bean
	public LocaleResolver localeResolver() {
		return new LocaleResolver() {
			@Override
			public Locale resolveLocale(HttpServletRequest request) {
				String language = request.getHeader("language");
				// An empty header counts as absent, so the lang parameter applies only when the
				// language header is missing or empty.
				if (StringUtils.isEmpty(language)) {
					language = request.getParameter("lang");
				}
				return LocaleUtils.getLocaleByLanguage(language);
			}

			@Override
			public void setLocale(HttpServletRequest request, HttpServletResponse response, Locale locale) {
				// The locale cannot be stored, so anything that calls setLocale, such as a
				// locale-change interceptor, fails.
				throw new UnsupportedOperationException("locale is taken from the request");
			}
		};
	}
}
