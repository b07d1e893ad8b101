/*
 * Keeps a color, an optional font and a flat flag, and uses them to draw pie wedges, edge lines,
 * leader lines and aligned text onto a Graphics. All angles passed in are degrees clockwise on
 * screen; drawSlice negates them for AWT's counterclockwise arcs, and drawRadius uses cos and sin
 * with y downward to match. drawLine sets this style's color, while drawString draws in whatever
 * color the Graphics already has.
 */
package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.io.Serializable;

// A style fills and outlines slices and draws label text and lines.

public class TextStyle implements Serializable {
    // The font used when a style has none.
    static Font defaultFont = new Font("SansSerif", Font.PLAIN, 12);

    // The fill and line color.
    Color color = Color.lightGray;

    // Indicates whether slices are outlined in black.
    boolean flat = false;

    // The font of the text; null keeps the Graphics' font.
    Font font = null;

    // The chart that uses this style.
    Chart chart;

    // Constructs a slice style in the default color.

    public TextStyle(boolean flatInput, Chart chartInput, boolean unusedInput) {
        // The third argument is not read; color keeps its lightGray default.
        flat = flatInput;
        chart = chartInput;
    }

    // Constructs a text style.

    public TextStyle(Color colorInput, Font fontInput) {
        color = colorInput;
        font = fontInput;
    }

    // Sets the color.

    public void setColor(Color colorInput) {
        color = colorInput;
    }

    // Returns a darker shade of a color, for the side of a 3D chart.

    static Color shade(ChartOptions optionsInput, Color colorInput) {
        // Color.darker scales each channel by 0.7; the options argument is not read.
        return colorInput.darker();
    }

    // Draws a wedge of the ellipse whose bounding box is size, centered on center. Angles are in
    // degrees and grow clockwise on screen.

    void drawSlice(Graphics contextGraphics, Point center, Point size,
                   int startAngle, int swing, boolean closingEdge) {
        // Integer halving: a size of 121 gives a box corner 60 pixels from the centre, with the
        // box still 121 wide.
        int boxX = center.x - size.x / 2;
        int boxY = center.y - size.y / 2;
        contextGraphics.setColor(color);
        // AWT arcs run counterclockwise from 3 o'clock, so negating start and extent makes them
        // clockwise on screen; start 0 and swing 90 fill from 3 o'clock down to 6 o'clock.
        contextGraphics.fillArc(boxX, boxY, size.x, size.y, -startAngle, -swing);
        // Flat wedges are outlined in black along the rim and the starting edge; closingEdge also
        // draws the end edge, so a caller can close off the last wedge.
        if (flat) {
            contextGraphics.setColor(Color.black);
            contextGraphics.drawArc(boxX, boxY, size.x, size.y, -startAngle, -swing);
            drawRadius(contextGraphics, center, size, startAngle);
            if (closingEdge) {
                drawRadius(contextGraphics, center, size, startAngle + swing);
            }
        }
    }

    // Draws a line from the center to the rim at an angle, in the current color.

    private void drawRadius(Graphics contextGraphics, Point center, Point size, int angle) {
        // With y downward, angle 90 gives cos 0 and sin 1, so the line points straight down,
        // matching the clockwise wedges.
        double currentAngle = angle / 180.0 * Math.PI;
        contextGraphics.drawLine(center.x, center.y,
                center.x + (int) Math.round(size.x / 2.0 * Math.cos(currentAngle)),
                center.y + (int) Math.round(size.y / 2.0 * Math.sin(currentAngle)));
    }

    // Draws a line in this style's color.

    void drawLine(Graphics contextGraphics, int startX, int startY, int endX, int endY) {
        contextGraphics.setColor(color);
        contextGraphics.drawLine(startX, startY, endX, endY);
    }

    // Draws a label's leader line.

    void drawLeader(Graphics contextGraphics, Point startPoint, Point endPoint) {
        drawLine(contextGraphics, startPoint.x, startPoint.y, endPoint.x, endPoint.y);
    }

    // Draws text with its baseline at (x, y), in the Graphics' color.

    void drawString(Graphics contextGraphics, int currentX, int currentY, String text) {
        // The font stays set on the Graphics after this call and carries over to later drawing.
        if (font != null) {
            contextGraphics.setFont(font);
        }
        contextGraphics.drawString(text, currentX, currentY);
    }

    // Draws aligned text: horizontal 1 ends it at x, vertical 0 centers it on y.

    void drawString(Graphics contextGraphics, int currentX, int currentY,
                    int horizontal, int vertical, FontMetrics currentMetrics, String text) {
        // Any other horizontal value leaves x as the left end of the text.
        if (horizontal == 1) {
            currentX -= currentMetrics.stringWidth(text);
        }
        // Shifts the baseline down by half the ascent so the text's middle sits about y; an ascent
        // of 12 moves it 6 pixels.
        if (vertical == 0) {
            currentY += currentMetrics.getAscent() / 2;
        }
        drawString(contextGraphics, currentX, currentY, text);
    }
}
