/*
 * Serializable holder for one URL, with Lombok accessors, equality and toString.
 */
package com.sl.hola.web.rest.v1.sharing.response;

import lombok.Data;

import java.io.Serializable;

@Data
public class QuickSharingResponse implements Serializable {
    private String url;
}
