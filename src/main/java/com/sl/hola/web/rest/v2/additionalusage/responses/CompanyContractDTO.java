/*
 * Serializable contract record with Lombok getters and setters; the nullable Integer file ids sit
 * beside primitive counts and flags.
 */
package com.sl.hola.web.rest.v2.additionalusage.responses;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.Date;

@Getter
@Setter
public class CompanyContractDTO implements Serializable {
    private int id;
    private int companyId;
    private String companyName;
    private String contractNumber;
    private Date from;
    private Date billedTill;
    /**
     * Lombok drops the is prefix for boolean fields, so accessors are isContacteeUser() and
     * setContacteeUser(); isAccepted and isPaperBased follow the same rule.
     */
    private boolean isContacteeUser;
    private String encodedLink;
    private int contacteeUserId;
    private String contacteeUserName;
    private int deviceCount;
    private Integer generatedFileId;
    private Integer acceptancePdfId;
    private Integer acceptedPdfId;
    private boolean isAccepted;
    private String treatmentTypeTag;
    private boolean isPaperBased;
}
