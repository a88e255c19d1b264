/*
 * Runtime-retained marker for methods, carrying a text label that reflection can read.
 */
package com.zenreno.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * [系统日志注解]
 * @file SysLog.java
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface SysLog{
    /**
     * Empty unless the annotated method gives a label.
     */
    String value() default "";
}
