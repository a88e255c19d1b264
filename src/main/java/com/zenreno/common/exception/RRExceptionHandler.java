/*
 * Turns an RRException that escapes a controller into an R error body, which is returned as the
 * response.
 */
package com.zenreno.common.exception;

import com.zenreno.common.utils.R;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 异常处理器：RRException以R错误返回
 */
@RestControllerAdvice
public class RRExceptionHandler {

	@ExceptionHandler(RRException.class)
	public R handleRRException(RRException e) {
		// R.error sets code 500, and this put then overwrites it with the exception's own code.
		return R.error(e.getMsg()).put("code", e.getCode());
	}
}
