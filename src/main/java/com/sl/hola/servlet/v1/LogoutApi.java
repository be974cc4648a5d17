/*
 * Declares a logout call whose parameter type is bounded by LogoutParams, so subclasses that carry
 * extra fields are accepted too.
 */
package com.sl.hola.servlet.v1;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

public interface LogoutApi {

    <LP extends LogoutParams> Object postLogoutUser(LP params) throws Exception;
    
    /**
     * JAXB binds the body's uniqueCode element to the public field.
     */
    @XmlRootElement
    static class LogoutParams {
        
        @XmlElement
        public String uniqueCode;
    }
}
