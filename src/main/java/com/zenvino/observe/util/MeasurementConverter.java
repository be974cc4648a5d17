/*
 * Converts metres per second to kilometres per hour; 10 m/s gives 36 km/h.
 */
package com.zenvino.observe.util;

public class MeasurementConverter {

    public static double mpsToKmph(double mps) {
        return mps * 3.6D;
    }

}
