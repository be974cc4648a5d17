/*
 * Declares a single export lookup keyed by hash, user id, job id and call type.
 */
package com.sl.hola.servlet.v1;

public interface ExportApi {
    Object getExportResult(String hash, int userId, int jobId, String callType) throws Exception;
}
