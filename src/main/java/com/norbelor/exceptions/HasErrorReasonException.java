package com.norbelor.exceptions;

/**
 * Marks that Exception has 'error reason' for transferring it in HTTP call responses.
 */
public interface HasErrorReasonException {
	/**
	 * Header name for translating exception 'error reason'.
	 */
	final static String HEADER_NAME_ERROR_REASON = "Error-Reason";
	
	/**
	 * Header name for translating original exception class.
	 */
	final static String HEADER_NAME_EXCEPTION_CLASS = "Exception-Class";
	
	/**
	 * Returns error reason code.
	 * @return error reason
	 */
	public String getErrorReason();
}
