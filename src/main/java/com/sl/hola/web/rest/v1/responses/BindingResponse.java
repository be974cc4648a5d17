package com.sl.hola.web.rest.v1.responses;

import java.io.Serializable;

/**
 * Common part of a binding answer; VehiclePersonBinding extends it. Nothing reads its content.
 */
public class BindingResponse implements Serializable {
}
