package com.norbelor.payment.v1.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * One row-level error of a settlement data import (ImportSettlementDataResult.errorList). Nothing reads its content.
 */
@XmlType(name = "ImportSettlementDataErrorElement")
public class ImportSettlementDataErrorElement implements Serializable {
}
