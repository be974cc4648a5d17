/*
 * Turns a throwable's stack trace into text, either in full or filtered. In a filtered trace,
 * lines that match a regex stay, and each run of dropped lines becomes a count marker. The
 * throwable overloads print the trace and pass that text to the string overload that does the
 * filtering. The one-argument overloads use a static default pattern that can be changed at
 * runtime and is shared by every caller.
 */
package com.norbelor.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class HolaExceptionUtils {

	// appends a suffix with the number of stack elements that have been filtered out
	// regular stack trace elements follow the "at package.cclass.method(File.java:123)" pattern
	// exceptions have the "<<exception_class>>:<<details>>" pattern
	// also first line is the message and should not be filtered out
	
	
	private static String defaultStackFilterPattern = ".*(\\.hola\\.|com\\.sl\\.|com\\.gpssoftware\\.).*";

	public static String getDefaultStackFilterPattern() {
		return defaultStackFilterPattern;
	}
	
	/**
	 * Changes the pattern for every later call that uses the default, across the whole process.
	 */
	public static void setDefaultStackFilterPattern(String defaultStackFilterPattern) {
		HolaExceptionUtils.defaultStackFilterPattern = defaultStackFilterPattern;
	}

	
	public static String getFullStackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		t.printStackTrace(pw);
		return sw.getBuffer().toString();
	}

	public static String getFilteredStackTrace(Throwable t) {
		return getFilteredStackTrace(t, defaultStackFilterPattern);
	}

	public static String getFilteredStackTrace(String fstacktrace) {
		return getFilteredStackTrace(fstacktrace, defaultStackFilterPattern);
	}

	public static String getFilteredStackTrace(Throwable t, String filter) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		t.printStackTrace(pw);
		return getFilteredStackTrace(sw.getBuffer().toString(), filter);
	}

	
	
	public static String getFilteredStackTrace(String fstacktrace, String filter) {

		// printStackTrace ends lines with the platform separator, so splitting on it gives one
		// element per printed line.
		String[] lines = fstacktrace.split(System.lineSeparator());

		StringBuilder builder = new StringBuilder();

		int filteredLines = 0;
		
		int lineNo = 0;
		for (String s : lines) {
			// The first line (exception class and message) and the cause, suppressed and
			// circular-reference headers are always kept. This keeps the chain structure visible
			// even when none of its frames match.
			if (lineNo == 0 || 
				s.startsWith("Caused by: ") || 
				s.startsWith("\tSuppressed: ") ||
				s.startsWith("\t[CIRCULAR REFERENCE:") ||
				s.matches(filter)) {
				// The marker goes at the end of the previous kept line, before its separator:
				// kept, three dropped, kept gives "line1   <next 3 filtered>" followed by "line5".
				if (filteredLines > 0) {
					builder.append("   <next ");
					builder.append(filteredLines);
					builder.append(" filtered>");
				}
				if (lineNo>0) {
					builder.append(System.lineSeparator());
				}
				builder.append(s);
				filteredLines = 0;
			} else {
				filteredLines++;
			}
			lineNo++;
		}

		// A run of dropped lines at the end is reported the same way, and the result always ends
		// with a line separator.
		if (filteredLines > 0) {
			builder.append("   <next ");
			builder.append(filteredLines);
			builder.append(" filtered>");
		}

		builder.append(System.lineSeparator());
		
		return builder.toString();
	}
}
