/*
 * Formats left-axis speed values with at most two decimal places, e.g. 3.456 prints as 3.46. When
 * the configured input unit is MPS, values first pass through measurementConverter.mpsToKmph;
 * otherwise they are printed unchanged. The converter is set up with the config's metric flag.
 */
package com.sylevik.pastpositionlibrary.ui.chart;

import android.content.Context;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.sylevik.pastpositionlibrary.config.InitConfig;
import com.sylevik.pastpositionlibrary.util.MeasurementConverter;
import com.sylevik.pastpositionlibrary.util.MeasurementConverter_;

import java.text.DecimalFormat;

public class SpeedAxisFormatter extends ValueFormatter {
    private MeasurementConverter measurementConverter;
    private InitConfig.SpeedUom inputSpeedUom;
    private DecimalFormat decimalFormat = new DecimalFormat("##.##");

    public SpeedAxisFormatter(Context context, InitConfig initConfig) {
        this.measurementConverter = MeasurementConverter_.getInstance_(context);
        this.measurementConverter.init(initConfig.isMetricMeasurement());
        this.inputSpeedUom = initConfig.getInputSpeedUom();
    }

    @Override
    public String getFormattedValue(float value) {
        return decimalFormat.format(inputSpeedUom == InitConfig.SpeedUom.MPS
                ? measurementConverter.mpsToKmph(value) : value);
    }
}
