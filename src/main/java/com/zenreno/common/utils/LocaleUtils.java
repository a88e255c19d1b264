/*
 * Reads the locale Spring binds to the current thread and derives language tags, language checks
 * and display names from it. It also offers a request-based lookup that tries a "language" header,
 * then a "lang" parameter, before falling back to that locale. Tags are normalised from underscore
 * to hyphen form, and getLocaleByLanguage maps tags back to Locale objects.
 */
package com.zenreno.common.utils;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 国际化工具类
 * 提供获取当前locale和语言相关的便捷方法
 */
public class LocaleUtils {

    /**
     * 获取当前请求的locale
     * @return 当前locale
     */
    public static Locale getCurrentLocale() {
        // LocaleContextHolder returns the thread-bound locale, or a default when none is bound,
        // for example off a request thread.
        return LocaleContextHolder.getLocale();
    }

    /**
     * 获取当前请求的语言标记（如：zh-CN, en）
     * @return 语言标记
     */
    public static String getCurrentLanguage() {
        Locale locale = getCurrentLocale();
        // Locale.toString uses underscores, so zh_CN becomes zh-CN and en stays en.
        return locale.toString().replace("_", "-");
    }

    /**
     * 判断当前是否为中文环境
     * @return true表示中文，false表示其他语言
     */
    public static boolean isCn() {
        Locale locale = getCurrentLocale();
        // The language check also matches other Chinese variants such as zh_TW, not only the two
        // constants.
        return Locale.SIMPLIFIED_CHINESE.equals(locale) 
                || Locale.CHINESE.equals(locale)
                || "zh".equals(locale.getLanguage());
    }

    /**
     * 判断当前是否为英文环境
     * @return true表示英文，false表示其他语言
     */
    public static boolean isEn() {
        Locale locale = getCurrentLocale();
        // The language check also accepts variants such as en_GB.
        return Locale.ENGLISH.equals(locale) 
                || Locale.US.equals(locale)
                || "en".equals(locale.getLanguage());
    }

    /**
     * 判断当前是否为指定语言
     * @param language 语言代码（如：zh-CN, en）
     * @return true表示是该语言
     */
    public static boolean isLanguage(String language) {
        String currentLang = getCurrentLanguage();
        // Matches either the full tag or the bare language, so "zh" is true for zh-CN; language
        // must not be null.
        return language.equalsIgnoreCase(currentLang) 
                || language.equalsIgnoreCase(getCurrentLocale().getLanguage());
    }

    /**
     * 从请求中获取语言参数
     * 优先级：请求头language > 请求参数lang > 当前locale
     * @return 语言标记
     */
    public static String getLanguageFromRequest() {
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // Attributes are null outside a request thread, and then only the locale is used.
        if (attributes != null) {
            HttpServletRequest request = attributes.getRequest();
            
            // 优先级1：从请求头获取
            String language = request.getHeader("language");
            if (language != null && !language.isEmpty()) {
                return language;
            }
            
            // 优先级2：从请求参数获取
            language = request.getParameter("lang");
            if (language != null && !language.isEmpty()) {
                return language;
            }
        }
        
        // 优先级3：使用当前locale
        return getCurrentLanguage();
    }

    /**
     * 获取当前语言的显示名称
     * @return 语言显示名称（如：简体中文、English）
     */
    public static String getLanguageDisplayName() {
        Locale locale = getCurrentLocale();
        // Languages other than Chinese and English take their name from Locale.getDisplayName,
        // shown in the JVM's default display locale.
        if (isCn()) {
            return "简体中文";
        } else if (isEn()) {
            return "English";
        } else {
            return locale.getDisplayName();
        }
    }

    /**
     * 根据语言代码获取Locale
     * @param language 语言代码（如：zh-CN, en）
     * @return Locale对象
     */
    public static Locale getLocaleByLanguage(String language) {
        if (language == null || language.isEmpty()) {
            // Null or empty input defaults to Simplified Chinese.
            return Locale.SIMPLIFIED_CHINESE;
        }
        
        switch (language.toLowerCase()) {
            // Matching is case-insensitive, and en-US maps to plain ENGLISH, not Locale.US.
            case "en":
            case "en-us":
            case "en_us":
                return Locale.ENGLISH;
            case "zh-cn":
            case "zh_cn":
            case "zh":
                return Locale.SIMPLIFIED_CHINESE;
            default:
                // Any other value is parsed as a BCP 47 tag by Locale.forLanguageTag.
                return Locale.forLanguageTag(language);
        }
    }

    /**
     * 判断是否为支持的语言
     * @param language 语言代码
     * @return true表示支持该语言
     */
    public static boolean isSupportedLanguage(String language) {
        // Only these three spellings count, in any case. Null returns false because
        // equalsIgnoreCase(null) is false, and en-US is not accepted.
        return "zh-CN".equalsIgnoreCase(language) 
                || "en".equalsIgnoreCase(language)
                || "zh".equalsIgnoreCase(language);
    }
}
