package com.zenvino.observe.model;

import org.apache.commons.lang3.StringUtils;

/**
 * One user document of getuserdocumentacceptance.jsp. The natural order is by name.
 */
public class Document implements Comparable<Document> {

    /**
     * toString() is the value sent to the server as "status".
     */
    public enum Status {
        NOT_VIEWED, VIEWED, ACCEPTED
    }

    private Long id;
    private String name;
    private Status status;
    private String fileURL;
    private String mimeType;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getFileURL() {
        return fileURL;
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public int compareTo(Document other) {
        return StringUtils.compareIgnoreCase(name, other.name);
    }
}
