/*
 * Serializable result of a login, carrying a token, the user's names, application, zone and
 * language settings, and a list of function names.
 */
package com.sl.hola.web.rest.v2.authentication.responses;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

@Setter
@ToString
@Getter
public class LoginResponse implements Serializable {
    public String token;
    /**
     * Excluded from toString, so printing a response omits this list.
     */
    @ToString.Exclude
    public List<String> functions;
    public String firstName;
    public String lastName;
    public String application;
    public String zoneId;
    public String langCodeIso2;
    public String locale;
}
