package com.sl.hola.web.rest.v1.responses;

import java.io.Serializable;

/**
 * One point of an uncompressed track (PastPositionUncompressed, also the proxy one). Nothing reads its content.
 */
public class LocationElement implements Serializable {
}
