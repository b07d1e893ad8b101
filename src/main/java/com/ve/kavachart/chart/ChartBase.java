/*
 * Holds the state every chart shares: public options, the area-tracking flag, a growable array of
 * series, and the number format that value labels are written with.
 */
package com.ve.kavachart.chart;

import java.io.Serializable;
import java.text.Format;
import java.text.NumberFormat;

// The settings, series and value format that every chart shares.

public abstract class ChartBase implements Chart, Serializable {
    // The chart's options: 3D depth, tooltips, locale and font.
    public ChartOptions options = new ChartOptions();

    // Indicates whether tooltip areas are recorded while drawing, together with
    // options.showTooltips.
    public boolean trackAreas = false;

    // The series handed to the chart; a pie chart draws the first one.
    SliceSeries[] seriesArray = new SliceSeries[1];

    // The format of value labels.
    Format defaultFormat = NumberFormat.getInstance();

    // Adds a series to the chart.

    public void addSeries(SliceSeries seriesInput) {
        // The array starts with one empty slot, so the first call fills slot 0 and each later call
        // copies into an array one longer and puts the new series last; three calls leave length
        // 3.
        if (seriesArray[0] != null) {
            SliceSeries[] newArray = new SliceSeries[seriesArray.length + 1];
            System.arraycopy(seriesArray, 0, newArray, 0, seriesArray.length);
            seriesArray = newArray;
        }
        seriesArray[seriesArray.length - 1] = seriesInput;
    }

    // Sets the format of value labels.

    public void setFormat(Format formatType) {
        defaultFormat = formatType;
    }

    // Formats a value with the format of value labels.

    protected String formatNumber(double valueInput) {
        // setFormat replaces defaultFormat without a null check, so after setFormat(null) this
        // line throws NullPointerException.
        return defaultFormat.format(valueInput);
    }
}
