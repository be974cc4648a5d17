/*
 * Serializable result of a login: a token, a list of function names, the user's names, an
 * application name, a zone id and a two-letter language code. The fields are public and also have
 * setters and getters, so they can be read or written either directly or through accessors.
 */
package com.sl.proxy.servlet.v2.responses;

import java.io.Serializable;
import java.util.List;

public class LoginResponse implements Serializable
{
    public String token;
    /**
     * Stored by reference: setFunctions keeps the caller's list and getFunctions returns it
     * unchanged, so both sides see later edits.
     */
    public List<String> functions;
    public String firstName;
    public String lastName;
    public String application;
    public String zoneId;
    public String langCodeIso2;

    public LoginResponse()
    {
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFunctions(List<String> functions) {
        this.functions = functions;
    }

    public void setLangCodeIso2(String langCodeIso2) {
        this.langCodeIso2 = langCodeIso2;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * Prints all seven fields, token included, in declaration order.
     */
    @Override
    public String toString() {
        // Reads through the getters rather than the fields, so a subclass that overrides a getter
        // changes this output.
        return "LoginResponse(token=" + this.getToken() + ", functions=" + this.getFunctions() + ", firstName=" + this.getFirstName() + ", lastName=" + this.getLastName() + ", application=" + this.getApplication() + ", zoneId=" + this.getZoneId() + ", langCodeIso2=" + this.getLangCodeIso2() + ")";
    }

    public String getToken() {
        return this.token;
    }

    public List<String> getFunctions() {
        return this.functions;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getApplication() {
        return this.application;
    }

    public String getZoneId() {
        return this.zoneId;
    }

    public String getLangCodeIso2() {
        return this.langCodeIso2;
    }
}
