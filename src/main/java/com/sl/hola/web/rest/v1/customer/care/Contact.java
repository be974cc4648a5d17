package com.sl.hola.web.rest.v1.customer.care;

import java.io.Serializable;

/**
 * Contact details of a contact-us request. Nothing reads its content.
 */
public class Contact implements Serializable {
}
