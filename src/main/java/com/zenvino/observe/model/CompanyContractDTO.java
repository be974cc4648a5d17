/*
 * Mutable data holder for one company contract entry: numeric ids, company and contract labels, a
 * device count, three optional file references, a contact user flag and name, acceptance and paper
 * flags, a tag and a link string. Every field has a plain getter and setter with no validation,
 * conversion or defaults beyond Java's own, so callers fill and read it field by field.
 */
package com.zenvino.observe.model;

public class CompanyContractDTO {

    private int id;
    private int companyId;
    private String companyName;
    private String contractNumber;
    private int deviceCount;
    /**
     * The three file references are boxed Integer, so null can mark a missing file, unlike the int
     * fields, which read 0 when never set.
     */
    private Integer generatedFileId;
    private Integer acceptancePdfId;
    private Integer acceptedPdfId;

    /**
     * contacteeUser is only a flag; the matching name lives separately in contacteeUserName, and
     * neither setter keeps the two in step.
     */
    private boolean contacteeUser;
    private String contacteeUserName;

    /**
     * The field keeps its "is" prefix, while the accessors are isAccepted and setAccepted, so
     * bean-style tools see a property named accepted; the same pattern holds for isPaperBased
     * below.
     */
    private boolean isAccepted;
    private String treatmentTypeTag;


    private boolean isPaperBased;
    private String encodedLink;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public Integer getGeneratedFileId() {
        return generatedFileId;
    }

    public void setGeneratedFileId(Integer generatedFileId) {
        this.generatedFileId = generatedFileId;
    }

    public Integer getAcceptancePdfId() {
        return acceptancePdfId;
    }

    public void setAcceptancePdfId(Integer acceptancePdfId) {
        this.acceptancePdfId = acceptancePdfId;
    }

    public Integer getAcceptedPdfId() {
        return acceptedPdfId;
    }

    public void setAcceptedPdfId(Integer acceptedPdfId) {
        this.acceptedPdfId = acceptedPdfId;
    }

    public boolean isContacteeUser() {
        return contacteeUser;
    }

    public void setContacteeUser(boolean contacteeUser) {
        this.contacteeUser = contacteeUser;
    }

    public String getContacteeUserName() {
        return contacteeUserName;
    }

    public void setContacteeUserName(String contacteeUserName) {
        this.contacteeUserName = contacteeUserName;
    }

    public boolean isAccepted() {
        return isAccepted;
    }

    public void setAccepted(boolean accepted) {
        isAccepted = accepted;
    }

    public String getTreatmentTypeTag() {
        return treatmentTypeTag;
    }

    public void setTreatmentTypeTag(String treatmentTypeTag) {
        this.treatmentTypeTag = treatmentTypeTag;
    }

    public boolean isPaperBased() {
        return isPaperBased;
    }

    public void setPaperBased(boolean paperBased) {
        isPaperBased = paperBased;
    }

    public String getEncodedLink() {
        return encodedLink;
    }

    public void setEncodedLink(String encodedLink) {
        this.encodedLink = encodedLink;
    }
}
