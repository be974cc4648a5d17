package com.sl.proxy.servlet.v2.responses;

/**
 * The proxy API's route: the same fields as the servlet v1 one (start, destination, linestring,
 * distance, maxSpeed, idleSeconds, driver).
 */
public class Route extends com.sl.hola.servlet.v1.responses.Route
{
}
