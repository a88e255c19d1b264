/*
 * Gives static code access to Spring's MessageSource, which is injected once when Spring builds
 * this component.
 */
package com.zenreno.common.utils;

import java.util.Locale;

import org.springframework.context.MessageSource;
import org.springframework.stereotype.Component;

/**
 * 国际化消息：按当前locale取资源文件中的消息
 */
@Component
public class MessageUtils {
	private static MessageSource messageSource;

	public MessageUtils(MessageSource messageSource) {
		// Static calls made before this constructor runs find no source to use.
		MessageUtils.messageSource = messageSource;
	}

	public static String getMessage(String key, Object... args) {
		return messageSource.getMessage(key, args, LocaleUtils.getCurrentLocale());
	}

	public static String getMessage(Locale locale, String key) {
		return messageSource.getMessage(key, null, locale);
	}
}
