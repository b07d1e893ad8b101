/*
 * Maps fractions of a drawing area to pixel points; a single static converter is shared by all
 * charts and must be set by the caller before any chart draws.
 */
package com.ve.kavachart.chart;

import java.awt.Point;

// Turns fractions of the drawing area (0.0 to 1.0) into pixels, y downward.

public class Coordinates {
    // The converter that charts draw through; the caller sets it to its drawing area.
    public static Coordinates converter;

    // The size of the drawing area, in pixels.
    int width;
    int height;

    // Constructs a converter for a drawing area of the given size.

    public Coordinates(int widthInput, int heightInput) {
        width = widthInput;
        height = heightInput;
    }

    // Returns the pixel at the given fractions of the drawing area, rounded.

    public Point toPoint(double currentX, double currentY) {
        // For a 400 x 400 area, (0.5, 0.25) gives (200, 100); fractions are not clamped, so values
        // outside 0 to 1 give points outside the area.
        return new Point((int) Math.round(currentX * width),
                (int) Math.round(currentY * height));
    }
}
