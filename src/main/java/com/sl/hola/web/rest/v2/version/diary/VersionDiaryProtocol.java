/*
 * Holds the path constants for the public version diary. VERSION_BASE_PATH is built by prefixing
 * BASE_PATH with "/v2", giving "/v2/version-diary/public".
 */
package com.sl.hola.web.rest.v2.version.diary;

public interface VersionDiaryProtocol {

    String BASE_PATH         = "/version-diary/public";
    String VERSION_BASE_PATH = "/v2" + BASE_PATH;

}
