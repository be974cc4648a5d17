/*
 * Looks up a SourceResponse of per-source counters for the given uid and src.
 */
package com.norbelor.places.v1;

import com.norbelor.places.v1.responses.SourceResponse;

public interface MonitoringApi {
    SourceResponse getSource(String uid, String src) throws Exception;
}
