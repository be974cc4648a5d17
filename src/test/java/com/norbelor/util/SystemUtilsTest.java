/*
 * Checks server naming. The instance name comes from a system property, and the server name drops
 * the trailing -12. Without the property, the instance reports that it is not set on this host.
 */
package com.norbelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class SystemUtilsTest {

    /**
     * Clearing the JVM-wide property lets the unset case run in any order.
     */
    @After
    public void clearInstance() {
        System.clearProperty(SystemUtils.SERVER_INSTANCE);
    }

    @Test
    public void serverNamesComeFromTheInstanceProperty() {
        System.setProperty(SystemUtils.SERVER_INSTANCE, "observe-12");

        assertEquals("observe-12", SystemUtils.getServerInstance());
        assertEquals("observe", SystemUtils.getServer());
    }

    @Test
    public void unsetInstanceNamesTheHost() {
        String host = SystemUtils.getHostName();

        assertFalse(host.isEmpty());
        assertTrue(SystemUtils.getServerInstance().endsWith("not set on " + host + ">"));
    }
}
