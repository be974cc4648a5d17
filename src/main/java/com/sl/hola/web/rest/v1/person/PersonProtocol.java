/*
 * Holds the person path and its v1 form, "/v1/person".
 */
package com.sl.hola.web.rest.v1.person;

public interface PersonProtocol {
    String BASE_PATH = "/person";
    String PERSON_BASE_PATH = "/v1" + BASE_PATH;
}
