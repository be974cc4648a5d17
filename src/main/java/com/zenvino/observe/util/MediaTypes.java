/*
 * Holds a shared MIME type constant for PDF content.
 */
package com.zenvino.observe.util;

public class MediaTypes {

    public static final String PDF = "application/pdf";


}
