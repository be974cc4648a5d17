/*
 * Serializable, XML-typed result of a settlement data import. Lombok generates accessors and
 * toString for an error type, success and error counts, and a list of error elements.
 */
package com.norbelor.payment.v1.response;

import com.norbelor.payment.v1.entity.ImportSettlementErrorType;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@XmlType(name = "ImportSettlementDataResult")
@ToString
@Getter
@Setter
public class ImportSettlementDataResult implements Serializable {

    private ImportSettlementErrorType errorMessageEnum;
    /**
     * Primitive counts read as zero when never set.
     */
    private int successCount;
    private int errorCount;
    private List<ImportSettlementDataErrorElement> errorList;
}
