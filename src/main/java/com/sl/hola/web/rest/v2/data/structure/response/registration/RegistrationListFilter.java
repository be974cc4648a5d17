package com.sl.hola.web.rest.v2.data.structure.response.registration;

import java.io.Serializable;

/**
 * One filter of RegistrationListDataResponse. Nothing reads its content.
 */
public class RegistrationListFilter implements Serializable {
}
