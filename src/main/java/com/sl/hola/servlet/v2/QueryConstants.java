/*
 * Holds the query parameter names for user id, hash, job id and call type as shared string
 * constants.
 */
package com.sl.hola.servlet.v2;

public class QueryConstants {

    public static final String QUERY_PARAM_USER_ID = "user_id";
    public static final String QUERY_PARAM_HASH = "hash";
    public static final String QUERY_PARAM_JOB_ID = "job_id";
    public static final String QUERY_PARAM_CALL_TYPE = "call_type";
}
