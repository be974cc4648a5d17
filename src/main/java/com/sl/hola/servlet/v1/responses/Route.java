/*
 * Describes one route with start and destination addresses, a line string, distance, top speed,
 * idle seconds and driver; Lombok supplies only getters and setters.
 */
package com.sl.hola.servlet.v1.responses;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class Route implements Serializable {
    private Address start;
    private Address destination;
    private String linestring;
    private int distance;
    private float maxSpeed;
    private int idleSeconds;
    private String driver;
}
