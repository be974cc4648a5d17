package com.sl.hola.servlet.v1;

/**
 * Constants for the query params of an URL
 */
public class QueryConstants {

    /**
     * These snake_case values are the literal URL parameter keys that are read.
     */
    public static final String QUERY_PARAM_HASH = "hash";
    public static final String QUERY_PARAM_USER_ID = "user_id";
    public static final String QUERY_PARAM_JOB_ID = "job_id";
    public static final String QUERY_PARAM_CALL_TYPE = "call_type";

}
