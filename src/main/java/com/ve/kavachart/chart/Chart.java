package com.ve.kavachart.chart;

import java.awt.Graphics;

// A chart draws itself on a Graphics. Slices and styles refer to the chart that holds them.

public interface Chart {
    // Draws the chart.
    void draw(Graphics contextGraphics);
}
