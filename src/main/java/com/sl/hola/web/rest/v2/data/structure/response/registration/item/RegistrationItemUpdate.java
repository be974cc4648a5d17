package com.sl.hola.web.rest.v2.data.structure.response.registration.item;

import java.io.Serializable;

/**
 * One changed value of DataStructureApi.updateRegistrationItem. Nothing reads its content.
 */
public class RegistrationItemUpdate implements Serializable {
}
