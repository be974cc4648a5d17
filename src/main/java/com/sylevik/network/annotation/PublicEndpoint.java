/*
 * Marker that PublicEndpointChecker looks for, alongside Path, on methods to collect public
 * endpoint paths.
 */
package com.sylevik.network.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets the reflection lookups in PublicEndpointChecker see it.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD})
public @interface PublicEndpoint {
}
