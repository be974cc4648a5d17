/*
 * Usage record for one source uid: a total count plus a map of counters keyed by CounterType,
 * which pairs an external service name with a counter name.
 */
package com.norbelor.places.v1.responses;

import java.io.Serializable;
import java.util.Map;

public class SourceInfo implements Serializable {
    private String uid;
    /**
     * A primitive int, so it reads 0 until setTotalCount is called, while externalCount stays null
     * until set.
     */
    private int totalCount;
    private Map<CounterType, Integer> externalCount;

    public void setExternalCount(Map<CounterType, Integer> externalCount) {
        this.externalCount = externalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public Map<CounterType, Integer> getExternalCount() {
        return externalCount;
    }

    /**
     * Both fields are final and assigned only in the constructor, so an instance cannot change
     * after it is created.
     */
    public static class CounterType implements Serializable {
        private final String externalService;
        private final String counterType;

        public String getExternalService() {
            return externalService;
        }

        public String getCounterType() {
            return counterType;
        }

        public CounterType(String externalService, String counterType) {
            this.externalService = externalService;
            this.counterType = counterType;
        }
    }
}
