/*
 * Runs Bean Validation on an object and turns a failure into an RRException.
 */
package com.zenreno.common.validator;

import com.zenreno.common.exception.RRException;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;

import org.springframework.stereotype.Component;

/**
 * 校验工具类，消息取自当前locale的资源文件
 */
@Component
public class ValidatorUtils {
    private static Validator validator;

    public ValidatorUtils(Validator validator) {
        // Stored in a static field so static callers can use it, which requires this bean to have
        // been created first.
        ValidatorUtils.validator = validator;
    }

    /**
     * 校验对象，不通过时抛出第一条违反项的消息
     */
    public static void validateEntity(Object object, Class<?>... groups) throws RRException {
        // When no groups are passed, only the Default group is checked.
        Set<ConstraintViolation<Object>> constraintViolations = validator.validate(object, groups);
        if (!constraintViolations.isEmpty()) {
            // A Set has no defined order, so with several violations the reported message can
            // vary.
            throw new RRException(constraintViolations.iterator().next().getMessage());
        }
    }
}
