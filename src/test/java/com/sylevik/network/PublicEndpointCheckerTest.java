/*
 * Checks that only resource methods marked @PublicEndpoint are registered, keyed by the class path
 * joined with the method path, and that each update replaces the whole set.
 */
package com.sylevik.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import com.sylevik.network.annotation.PublicEndpoint;

import javax.ws.rs.Path;

import org.junit.Test;

public class PublicEndpointCheckerTest {

    @Path("/users")
    public static class UserResource {
        @Path("/{id}")
        @PublicEndpoint
        public String get() {
            return "";
        }

        @Path("/{id}/password")
        public String password() {
            return "";
        }
    }

    @Path("/admin")
    public static class AdminResource {
        @Path("/reset")
        @PublicEndpoint
        public void reset() {
        }
    }

    @Test
    public void onlyMarkedMethodsAreRegisteredAndAnUpdateReplacesThem() {
        PublicEndpointChecker checker = PublicEndpointChecker.PublicEndpointChecker();

        checker.updatePublicEndpoints(Collections.<Class<?>>singleton(UserResource.class));
        // The key is /users plus /{id}, which is the template itself rather than a concrete path.
        assertTrue(checker.isPublicEndpoint("/users/{id}"));
        assertFalse(checker.isPublicEndpoint("/users/{id}/password"));
        assertFalse(checker.isPublicEndpoint(null));

        checker.updatePublicEndpoints(Collections.<Class<?>>singleton(AdminResource.class));
        assertTrue(checker.isPublicEndpoint("/admin/reset"));
        // After an update with the admin class alone, the user endpoint is gone, so an update does
        // not add to the earlier set.
        assertFalse(checker.isPublicEndpoint("/users/{id}"));
    }
}
