package com.zenvino.observe.model;

/**
 * Error body of the proxy REST API, read by RestClient.parseError, or made on the client for a
 * transport failure or an error body it cannot read.
 */
public class ErrorResponse {

    private String errorReason;
    private String message;

    public ErrorResponse() {
    }

    public ErrorResponse(String errorReason) {
        this.errorReason = errorReason;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrorResponse{errorReason='" + errorReason + "', message='" + message + "'}";
    }
}
