/*
 * Holds the paging limits and a provider filter for a provider query, as a serializable bean that
 * JAXB binds to the named XML types through its getters and setters. Every value starts null
 * except the nested filter, which exists from construction.
 */
package com.norbelor.payment.v1.request;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "QueryProviderConfig")
public class QueryProviderConfig implements Serializable {

    /**
     * Both limits stay null until set, and the setters do no sign or range check, so zero or
     * negative values pass through unchanged.
     */
    private Integer limitFirst = null;
    private Integer limitCount = null;

    /**
     * Created eagerly so callers can fill the filter through its getter without a null check;
     * passing null to the setter undoes this.
     */
    private FilterProviderDto filterProviderDto = new FilterProviderDto();

    public void setFilterProviderDto(FilterProviderDto filterProviderDto) {
        this.filterProviderDto = filterProviderDto;
    }

    public void setLimitCount(Integer limitCount) {
        this.limitCount = limitCount;
    }

    public void setLimitFirst(Integer limitFirst) {
        this.limitFirst = limitFirst;
    }

    public Integer getLimitFirst() {
        return limitFirst;
    }

    public Integer getLimitCount() {
        return limitCount;
    }

    public FilterProviderDto getFilterProviderDto() {
        return filterProviderDto;
    }


    @XmlType(name = "FilterProviderDto")
    public static class FilterProviderDto implements Serializable {

        private Long id;
        private String providerName;
        private String tag;

        public FilterProviderDto() {
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setProviderName(String providerName) {
            this.providerName = providerName;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public Long getId() {
            return id;
        }

        public String getProviderName() {
            return providerName;
        }

        public String getTag() {
            return tag;
        }
    }
}
