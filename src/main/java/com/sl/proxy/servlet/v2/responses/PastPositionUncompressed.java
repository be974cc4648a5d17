/*
 * Serializable holder for one past track in list form: a version tag, a list of location elements,
 * and per-port value lists keyed by name. It is the value type of the map in
 * PastPositionsUncompressedResponse.
 */
package com.sl.proxy.servlet.v2.responses;

import com.sl.hola.web.rest.v1.responses.LocationElement;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PastPositionUncompressed implements Serializable
{
    /**
     * Defaults to "v2" on construction; setVersion can overwrite it with any string, including
     * null.
     */
    private String version = "v2";
    /**
     * Unlike portValues, this list has no default and is null until set.
     */
    private List<LocationElement> locationElements;
    /**
     * Starts as an empty HashMap so readers get a map before any setter runs; a setter call with
     * null replaces it.
     */
    private Map<String, PortValueUncompressed> portValues = new HashMap<>();

    public PastPositionUncompressed()
    {
    }

    public void setLocationElements(List<LocationElement> locationElements) {
        this.locationElements = locationElements;
    }

    public void setPortValues(Map<String, PortValueUncompressed> portValues) {
        this.portValues = portValues;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Relies on the List and Map toString methods, so each element prints through its own
        // toString.
        return "PastPositionUncompressed(version=" + this.getVersion() + ", locationElements=" + this.getLocationElements() + ", portValues=" + this.getPortValues() + ")";
    }

    public String getVersion() {
        return this.version;
    }

    public List<LocationElement> getLocationElements() {
        return this.locationElements;
    }

    public Map<String, PortValueUncompressed> getPortValues() {
        return this.portValues;
    }
}
