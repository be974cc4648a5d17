/*
 * Declares one parameterless call, mine, that returns a person response.
 */
package com.sl.hola.web.rest.v1.person;

import com.sl.hola.web.rest.v1.person.response.PersonResponse;

public interface PersonApi {
    PersonResponse mine() throws Exception;
}
