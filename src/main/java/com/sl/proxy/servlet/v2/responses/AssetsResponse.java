package com.sl.proxy.servlet.v2.responses;

import java.io.Serializable;
import java.util.Map;

public class AssetsResponse implements Serializable
{
    /**
     * Assets by id. This is null until set.
     */
    private Map<String, Asset> assets;

    public AssetsResponse()
    {
    }

    public void setAssets(Map<String, Asset> assets) {
        this.assets = assets;
    }

    public Map<String, Asset> getAssets() {
        return this.assets;
    }
}
