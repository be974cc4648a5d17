package com.norbelor.payment.v2.request;

import javax.xml.bind.annotation.XmlType;

/**
 * The new address of a stored payment card (PaymentCardApi.updateCardAddress): a CustomerAddress.
 */
@XmlType(name = "UpdateCardAddressRequest")
public class UpdateCardAddressRequest extends CustomerAddress {
}
