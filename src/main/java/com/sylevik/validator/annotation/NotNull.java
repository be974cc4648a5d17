/*
 * Runtime-retained field marker with an allowEmpty flag, which is false unless set.
 */
package com.sylevik.validator.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NotNull {
    boolean allowEmpty() default false;
}
