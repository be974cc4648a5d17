/*
 * Paging and filter parameters for a customer query. The two limits start null, and the filter
 * object is created up front so callers can set email or name without a null check.
 */
package com.norbelor.payment.v1.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@XmlType(name = "QueryCustomerConfig")
public class QueryCustomerConfig implements Serializable {
    private Integer limitFirst = null;
    private Integer limitCount = null;
    private FilterCustomerConfig filterCustomerDto = new FilterCustomerConfig();

    @Getter
    @Setter
    @XmlType(name = "FilterCustomerConfig")
    public static class FilterCustomerConfig implements Serializable {
        private String email;
        private String name;
    }
}
