/*
 * Marks a field with an upper bound kept at runtime for reflection; when no bound is given, it is
 * Double.MAX_VALUE.
 */
package com.sylevik.validator.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Max {
    double value() default Double.MAX_VALUE;
}
