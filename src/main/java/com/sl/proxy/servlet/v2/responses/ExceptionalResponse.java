/*
 * Checked exception type that declares nothing of its own, so it has only the default no-argument
 * constructor.
 */
package com.sl.proxy.servlet.v2.responses;

public class ExceptionalResponse extends Exception {
}
