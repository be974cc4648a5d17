/*
 * Serializable link from a data structure definition id to a boxed workflow element id that can be
 * null.
 */
package com.sl.hola.web.rest.v2.data.structure.response;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@Getter
@Setter
@ToString
public class LayoutInfo implements Serializable {
    private long dataStructureDefinitionId;
    private Long workflowElementId;
}
