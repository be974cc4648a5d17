/*
 * Checks that a class-path resource is read into one string whose lines end in a newline
 * character.
 */
package com.norbelor.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResourceUtilsTest {

    @Test
    public void readsAClassPathResourceLineByLine() throws Exception {
        String text = ResourceUtils.getFile(this, "robolectric.properties");

        assertTrue(text.contains("sdk=35\n"));
    }
}
