package com.sylevik.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IpAddressCheckerTest {

    @Test
    public void matchesSingleAddressesAndSubnets() {
        IpAddressChecker checker = new IpAddressChecker("127.0.0.1, 10.1.0.0/16");

        assertTrue(checker.matches("127.0.0.1"));
        assertFalse(checker.matches("127.0.0.2"));
        assertTrue(checker.matches("10.1.255.3"));
        assertFalse(checker.matches("10.2.0.1"));
    }
}
