/*
 * Serializable asset description with color, group ids, icon tag, port tags and nested AssetInfo;
 * Lombok supplies accessors.
 */
package com.sl.hola.web.rest.v1.responses;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Asset implements Serializable {

    private String color;
    private Long[] groups;
    private String iconTag;
    private AssetInfo info;
    private String[] portTags;
}
