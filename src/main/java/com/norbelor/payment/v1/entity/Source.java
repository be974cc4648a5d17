/*
 * Two sources, DESKTOP and MOBILE, exposed to JAXB as type Source.
 */
package com.norbelor.payment.v1.entity;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Source")
public enum Source {
    DESKTOP,
    MOBILE
}
