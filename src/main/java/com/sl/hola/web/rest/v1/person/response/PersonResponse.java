package com.sl.hola.web.rest.v1.person.response;

import java.io.Serializable;

/**
 * Answer to PersonApi.mine. Nothing reads its content.
 */
public class PersonResponse implements Serializable {
}
