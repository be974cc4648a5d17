/*
 * Plain data holder for one version diary entry, with Lombok generating its getters, setters and
 * toString from the four fields.
 */
package com.sl.hola.web.rest.v2.version.diary.response;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@ToString
@Getter
public class VersionDiaryItem {

    /**
     * Primitive long fields default to 0 until set, so an unset id or published value reads as 0
     * rather than null.
     */
    private long   versionDiaryId;
    private String description;
    private long   published;
    private String versionString;
}
