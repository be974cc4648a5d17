package com.sylevik.network;

import com.sylevik.network.annotation.PublicEndpoint;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import javax.ws.rs.Path;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Class responsible for the task of discover and provide endpoints for network requests that have been annotated as a
 * public endpoint request. Prior to the use of this class it requires to update the endpoint cache with the
 * {@link PublicEndpointChecker#updatePublicEndpoints(Set)} method. The cache will be updated and kept on memory until
 * the next update.
 */
public class PublicEndpointChecker {

    private static final Logger logger = Logger.getLogger(PublicEndpointChecker.class);

    private final ConcurrentSkipListSet<String> publicEndpoints = new ConcurrentSkipListSet<>();

    /**
     * The holder class is loaded, and the instance created, on the first call to the factory
     * method.
     */
    private static class HelperHolder {

        private static final PublicEndpointChecker INSTANCE = new PublicEndpointChecker();
    }

    public static PublicEndpointChecker PublicEndpointChecker() {
        return HelperHolder.INSTANCE;
    }

    /**
     * Utility method used to update the declared public endpoints from jax rs classes.
     *
     * @param annotatedClasses Set of parsed jax rs classes collected from reflections.
     */
    public void updatePublicEndpoints(final Set<Class<?>> annotatedClasses) {

        // Built separately so the shared set can be switched over without being cleared first.
        final Set<String> publicEndpoints = new HashSet<>();

        for (final Class<?> clazz : annotatedClasses) {
            if (!clazz.isAnnotationPresent(Path.class)) continue;

            final Path clazzEndpoint = clazz.getAnnotation(Path.class);
            for (final Method method : clazz.getMethods()) {
                if (!method.isAnnotationPresent(Path.class) || !method
                        .isAnnotationPresent(PublicEndpoint.class)) {
                    continue;
                }

                final Path methodEndpoint = method.getAnnotation(Path.class);
                // Class and method paths are joined as plain strings, e.g. "/users" + "/{id}"
                // gives "/users/{id}". Lookups must match this exact text.
                String path = clazzEndpoint.value() + methodEndpoint.value();
                publicEndpoints.add(path);
            }
        }

        // Adding before retaining means endpoints present in both the old and new sets never
        // disappear from concurrent readers during an update.
        this.publicEndpoints.addAll(publicEndpoints);
        this.publicEndpoints.retainAll(publicEndpoints);
    }

    /**
     * Method used to check if a given endpoint path is tagged annotated as public endpoint or not.
     *
     * @param inputEndpoint The endpoint path to be checked against parsed classes.
     * @return True if it is a public endpoint, false otherwise.
     */
    public boolean isPublicEndpoint(final String inputEndpoint) {
        // Null or empty paths are never public.
        if (StringUtils.isNotEmpty(inputEndpoint)) {
            return publicEndpoints.contains(inputEndpoint);
        }
        return false;
    }

}
