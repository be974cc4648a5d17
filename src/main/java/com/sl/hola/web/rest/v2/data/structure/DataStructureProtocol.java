/*
 * Path constants for data structure endpoints; the base becomes "/v2/data-structure".
 */
package com.sl.hola.web.rest.v2.data.structure;

public interface DataStructureProtocol {
    String BASE_PATH = "/data-structure";
    String DATA_STRUCTURE_BASE_PATH = "/v2" + BASE_PATH;
}
