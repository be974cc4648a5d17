/*
 * Declares one operation that returns the current location status as an untyped object.
 */
package com.sl.hola.servlet.v1;

public interface ActualLocationStatusApi {
	Object getActualLocationStatus() throws Exception;
}
