/*
 * Checks stack trace formatting. The filtered form keeps header, cause and suppressed lines plus
 * matching frames, and replaces each run of dropped frames with a count. The full form of a
 * throwable includes its cause.
 */
package com.norbelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HolaExceptionUtilsTest {

    @Test
    public void filteredTraceKeepsHeadCausesSuppressedAndMatchingFramesAndCountsTheRest() {
        // The trace uses the platform line separator, which the filtered result must use too.
        String nl = System.lineSeparator();
        String trace = "java.lang.IllegalStateException: boom" + nl
                + "\tat com.sl.hola.Service.run(Service.java:10)" + nl
                + "\tat java.lang.Thread.run(Thread.java:1)" + nl
                + "\tat java.lang.Thread.start(Thread.java:2)" + nl
                + "Caused by: java.io.IOException: disk" + nl
                + "\tat java.io.File.open(File.java:3)" + nl
                + "\tSuppressed: java.io.IOException: close" + nl
                + "\t\tat java.io.File.close(File.java:4)" + nl;

        // Only the com.sl.hola frame survives, with the two Thread frames after it counted as 2;
        // each other header carries the count of its own single dropped frame.
        assertEquals("java.lang.IllegalStateException: boom" + nl
                + "\tat com.sl.hola.Service.run(Service.java:10)   <next 2 filtered>" + nl
                + "Caused by: java.io.IOException: disk   <next 1 filtered>" + nl
                + "\tSuppressed: java.io.IOException: close   <next 1 filtered>" + nl,
                HolaExceptionUtils.getFilteredStackTrace(trace));
    }

    @Test
    public void fullTraceOfAThrowableHoldsItsCause() {
        String full = HolaExceptionUtils.getFullStackTrace(new RuntimeException("outer", new IllegalArgumentException("inner")));

        assertTrue(full.startsWith("java.lang.RuntimeException: outer"));
        assertTrue(full.contains("Caused by: java.lang.IllegalArgumentException: inner"));
        assertTrue(full.contains("HolaExceptionUtilsTest.fullTraceOfAThrowableHoldsItsCause"));
    }
}
