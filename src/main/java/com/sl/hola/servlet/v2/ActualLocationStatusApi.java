package com.sl.hola.servlet.v2;

/**
 * Returns Object, so callers must know the concrete status type when reading the result.
 */
public interface ActualLocationStatusApi {

    /**
     * Retrieves the status of the last locations in realtime
     * @return Status of last locations collected
     */
    Object getActualLocationStatus() throws Exception;
}
