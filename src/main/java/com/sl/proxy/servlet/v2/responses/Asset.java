/*
 * Serializable data holder for one asset: its info object, group ids, port tags, colour and icon
 * tag. Accessors read and write the fields directly, with no copying or checks.
 */
package com.sl.proxy.servlet.v2.responses;

import com.sl.hola.web.rest.v1.responses.AssetInfo;

import java.io.Serializable;

public class Asset implements Serializable
{
    private AssetInfo info;
    /**
     * Held by reference: setGroups stores and getGroups returns the caller's array itself, so
     * later changes to that array show through here.
     */
    private Long groups[];
    /**
     * Same reference rule as groups; null until set.
     */
    private String portTags[];
    private String color;
    private String iconTag;

    public Asset()
    {
    }

    public AssetInfo getInfo()
    {
        return info;
    }

    public void setInfo(AssetInfo info)
    {
        this.info = info;
    }

    public Long[] getGroups()
    {
        return groups;
    }

    public void setGroups(Long[] groups)
    {
        this.groups = groups;
    }

    public String[] getPortTags()
    {
        return portTags;
    }

    public void setPortTags(String[] portTags)
    {
        this.portTags = portTags;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIconTag()
    {
        return iconTag;
    }

    public void setIconTag(String iconTag)
    {
        this.iconTag = iconTag;
    }
}
