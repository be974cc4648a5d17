/*
 * Checks generated identifiers against their formats: prefixed digit strings, pattern strings and
 * distinct UUIDs, plus the refusal of zero digits.
 */
package com.sylevik.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.UUID;

import org.junit.Test;

public class GeneratorsTest {

    @Test
    public void generatorsFollowTheirFormats() {
        assertTrue(new DigitsGenerator("INV-", 6).generateUID().matches("INV-[1-9][0-9]{5}"));
        assertTrue(new DigitsGenerator(12).generateUID().matches("[1-9][0-9]{11}"));
        // In the pattern, A gives an upper case letter, 0 a digit and x a lower case letter or
        // digit, while a backslash makes the next character literal.
        assertTrue(new PatternGenerator("AA-00-xx\\A").generateUID().matches("[A-Z]{2}-[0-9]{2}-[a-z0-9]{2}A"));
        UUIDGenerator uuids = new UUIDGenerator();
        String uuid = uuids.generateUID();
        assertEquals(uuid, UUID.fromString(uuid).toString());
        assertNotEquals(uuid, uuids.generateUID());
    }

    @Test(expected = IllegalArgumentException.class)
    public void digitsGeneratorRefusesZeroDigits() {
        new DigitsGenerator(0);
    }
}
