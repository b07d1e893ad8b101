/*
 * Holds the per-chart drawing options that callers set directly through public fields: 3D depth
 * and switch, tooltip recording and its store, locale, and an optional font.
 */
package com.ve.kavachart.chart;

import java.awt.Font;
import java.io.Serializable;
import java.util.Locale;

// The options of a chart, set by its caller.

public class ChartOptions implements Serializable {
    // The depth of a 3D chart's side, in pixels.
    public int depth = 10;

    // Indicates whether the chart is drawn in 3D.
    public boolean threeD = false;

    // Indicates whether tooltip areas are recorded while drawing.
    public boolean showTooltips = false;

    // The areas recorded for tooltips.
    public Tooltips tooltips = new Tooltips();

    // The locale of the percent format.
    public Locale locale = Locale.getDefault();

    // The chart's font; null means TextStyle.defaultFont.
    public Font font = null;

    // Returns the locale of the percent format.

    public Locale getLocale() {
        // Locale.getDefault() is read once, when the options are constructed.
        return locale;
    }

    // Returns the chart's font, or the default font if none is set.

    public Font getFont() {
        // With no font set this falls back to TextStyle.defaultFont, a static field, so changing
        // it affects every chart that has no font of its own.
        if (font != null) {
            return font;
        } else {
            return TextStyle.defaultFont;
        }
    }
}
