package com.sl.hola.web.rest.v2.data.structure.response.definition;

import java.io.Serializable;

/**
 * One data-structure definition of DataStructureApi.getDefinitions. Nothing reads its content.
 */
public class DefinitionItem implements Serializable {
}
