/*
 * Marks a field with a lower bound kept at runtime for reflection; when no bound is given, it is
 * 0.
 */
package com.sylevik.validator.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Min {
    double value() default 0;
}
