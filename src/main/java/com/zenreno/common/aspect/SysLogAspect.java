/*
 * Wraps each method that carries @SysLog, runs it, and logs the annotation's value, the declaring
 * class, the method name and the elapsed milliseconds. The log line is written in a finally block,
 * so it appears whether the method returns or throws, and the result or exception passes through
 * unchanged.
 */
package com.zenreno.common.aspect;

import com.zenreno.common.annotation.SysLog;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 系统日志，切面处理类
 */
@Aspect
@Component
public class SysLogAspect {
	private static final Logger log = LoggerFactory.getLogger(SysLogAspect.class);

	/**
	 * Binding the parameter name sysLog in the pointcut hands the advice the annotation instance,
	 * so its value can be read.
	 */
	@Around("@annotation(sysLog)")
	public Object around(ProceedingJoinPoint point, SysLog sysLog) throws Throwable {
		long beginTime = System.currentTimeMillis();
		try {
			return point.proceed();
		} finally {
			log.info("[SysLog] {} - {}.{} {}ms", sysLog.value(), point.getSignature().getDeclaringTypeName(),
					point.getSignature().getName(), System.currentTimeMillis() - beginTime);
		}
	}
}
