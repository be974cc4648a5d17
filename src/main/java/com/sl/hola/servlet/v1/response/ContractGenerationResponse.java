/*
 * Carries the outcome of a contract generation request as a serializable bean, with Lombok
 * generating accessors, equality and toString, and JAXB mapping it under the type name in XmlType.
 */
package com.sl.hola.servlet.v1.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

import lombok.Data;

@Data
@XmlType(name = "ContractGenerationResponse")
public class ContractGenerationResponse implements Serializable {

    private boolean generationSuccessful;
    private String acceptUrl;
    private String existingContractNumber;
    private Integer companyContractId;
    private Integer entitledToAcceptUserId;
    private String entitledToAcceptUserName;

    public ContractGenerationResponse() {
    }

    /**
     * Sets only the success flag; the other five fields stay null.
     */
    public ContractGenerationResponse(boolean generationSuccessful) {
        this.generationSuccessful = generationSuccessful;
    }
}
