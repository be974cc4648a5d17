package com.sylevik.validator.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

/**
 * Assert that a long number is not before current time
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NotBeforeNow {
    /**
     * The amount is given in timeUnit. The default is zero, in seconds.
     */
    long minus() default 0;
    TimeUnit timeUnit() default TimeUnit.SECONDS;
}
