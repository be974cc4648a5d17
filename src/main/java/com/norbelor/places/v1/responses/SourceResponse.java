/*
 * Wraps the list of SourceInfo entries returned by MonitoringApi.getSource; toString prints that
 * list through getSources and shows null when it is unset.
 */
package com.norbelor.places.v1.responses;

import java.io.Serializable;
import java.util.List;

public class SourceResponse implements Serializable {
    private List<SourceInfo> sources;

    public void setSources(List<SourceInfo> sources) {
        this.sources = sources;
    }

    @Override
    public String toString() {
        return "SourceResponse(sources=" + getSources() + ")";
    }

    public List<SourceInfo> getSources() {
        return sources;
    }
}
