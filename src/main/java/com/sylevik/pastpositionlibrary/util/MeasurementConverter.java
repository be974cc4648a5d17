package com.sylevik.pastpositionlibrary.util;

import java.text.DecimalFormat;

/**
 * Contrary to its name, not only converter but also formatter.
 */
public class MeasurementConverter {
	private DecimalFormat decimalFormat;
	/**
	 * Defaults to false, so speeds are shown in mph until init(true) is called.
	 */
	private boolean metricMeasurement;

	public MeasurementConverter() {
		// Prints at most two fraction digits and no trailing zeros: 36.0 prints "36", and 22.369
		// prints "22.37".
		decimalFormat = new DecimalFormat("##.##");
	}

	public void init(boolean metricMeasurement) {
		this.metricMeasurement = metricMeasurement;
	}
	
	/**
	 * @param meterPerSecond
	 * @return Display text depending on chosen measurement unit, e.g. "x.xx km/h" or "x.xx mph".
	 */
	public String formattedSpeedByMps(float meterPerSecond) {
		double speed;
		String measurementUnit;

		if (metricMeasurement) {
			speed = mpsToKmph(meterPerSecond);
			measurementUnit = "km/h";
		} else {
			speed = mpsToMph(meterPerSecond);
			measurementUnit = "mph";
		}

		return String.format("%s %s", decimalFormat.format(speed), measurementUnit);
	}
	
	public float kmphToMps(float kilometerPerHour) {
		if (kilometerPerHour < 0) {
			kilometerPerHour = 0;
		}
		
		return kilometerPerHour / 3.6f;
	}

	public float mpsToKmph(float meterPerSecond) {
		if (meterPerSecond < 0) {
			meterPerSecond = 0;
		}
		
		return meterPerSecond * 3.6f;
	}

	public float mpsToMph(float meterPerSecond) {
		// Negative inputs clamp to zero. For example, 10 m/s gives 36 km/h or about 22.37 mph.
		if (meterPerSecond < 0) {
			meterPerSecond = 0;
		}
		
		return meterPerSecond * 2.236936f;
	}
}
