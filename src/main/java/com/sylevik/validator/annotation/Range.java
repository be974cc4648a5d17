/*
 * Runtime-retained field marker carrying a from and a to bound; with nothing given, both are 0.
 */
package com.sylevik.validator.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Range {
    double from() default 0;
    double to() default 0;
}
