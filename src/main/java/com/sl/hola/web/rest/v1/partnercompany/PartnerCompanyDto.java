package com.sl.hola.web.rest.v1.partnercompany;

import java.io.Serializable;

/**
 * One partner company of PartnerCompanyResponse.partnerList. Nothing reads its content.
 */
public class PartnerCompanyDto implements Serializable {
}
