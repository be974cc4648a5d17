/*
 * Shares the /traffic base path as an interface constant for traffic calls.
 */
package com.norbelor.places.v1;

public interface TrafficProtocol {
    String BASE_PATH = "/traffic";
}
