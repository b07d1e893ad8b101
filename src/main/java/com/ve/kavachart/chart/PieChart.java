/*
 * Renders a pie chart from the current SliceSeries, either as a flat pie or as a 3D pie built from
 * stacked layers, and then overlays text labels. draw picks the series, clears the labels vector
 * and calls drawSlices or drawExploded. Both of those sum slice weights into the shared total
 * field, turn each weight into a whole-degree swing, draw each slice, register tooltip areas and
 * pass each slice to addLabel, which positions its text and appends a SliceLabel. drawLabels then
 * calls resolveLabelCollisions, which shifts overlapping labels vertically, before painting
 * leaders and text. The total field holds a real sum only during one drawing pass: it is
 * accumulated at the start of a pass and reset to 0 at its end, so addLabel must run inside that
 * pass. The setters reject radii of 1.0 or more, reset out-of-range centers, wrap the start angle
 * and limit the label position to 0 to 2, and the percent format is built lazily for the chart's
 * locale.
 */
package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.StringTokenizer;
import java.util.Vector;

// A pie chart is a group of slices. It may be rendered in 2D or 3D.

public class PieChart extends ChartBase
        implements Serializable {
    // Indicates whether labels should display multiple lines
    boolean multiLine = false;

    // Indicates whether labels should show slice values
    boolean showValue = false;

    // Indicates whether labels should show slice percentage
    boolean showPercent = true;

    // Labels can be positioned off-slice or inside the slice
    int labelPosition = 2;

    int unusedIndex = 0;
    int unusedCount = 0;

    // Horizontal position of pie center
    double centerX = 0.5;

    // Vertical position of pie center
    double centerY = 0.5;

    // The position of the first slice, in degrees
    int startAngle = 0;

    // The horizontal radius of the pie (between 0.0 and 1.0). This
    // value is used when drawing the slices and positioning the labels.
    double radiusX = 0.6;

    // The vertical radius of the pie (between 0.0 and 1.0).

    double radiusY = 0.6;

    // The font to use for drawing the labels.
    Font font = null;

    // The color to use for drawing the labels
    Color color = Color.black;

    // The current series
    SliceSeries series;

    // The total value of all slices in the pie
    double total = 0;

    // Style used for leader lines and label text

    TextStyle labelStyle = new TextStyle(Color.black, null);

    // This object handles the formatting of the value labels.
    protected NumberFormat numberFormat;

    Vector unusedSlices = new Vector();

    Vector unusedLabelsA = new Vector();

    Vector unusedLabelsD = new Vector();

    // A set of labels and the information needed to draw them.
    Vector labels = new Vector();

    // Draws the slices of a 3D pie, stacking one layer per pixel of depth.

    protected void drawExploded(Graphics contextGraphics,
                                double translateX,
                                double translateY) {
        // Angles are whole degrees counted from startAngle, and currentIndex is reused by every
        // loop below. Each pass over the slices resets currentAngle to startAngle, so every layer
        // and the top face get the same angles.
        int currentAngle = startAngle;
        int currentIndex = 0;
        // Stripes are drawn only when the first slice's style is flat and no slice is exploded.
        boolean stripeFlag = series.slices.size() > 0
                && series.getSlice(currentIndex).labelStyle.flat;
        // This loop both adds every weight into total and clears stripeFlag as soon as any slice
        // has a positive explode. The unset value, negative infinity, does not count as exploded.
        for (currentIndex = 0; currentIndex < series.slices.size(); currentIndex++) {
            PieSlice currentSlice = series.getSlice(currentIndex);
            if (currentSlice.explode > 0) {
                stripeFlag = false;
            }
            total += currentSlice.weight;
        }
        // Stays null unless stripes will be drawn. It collects the start angle of each slice, in
        // radians, during the first layer only.
        Vector stripeAngles = null;
        if (stripeFlag) {
            stripeAngles = new Vector();
        }
        // Holds the rounding error carried from one slice's swing to the next, so the rounded
        // swings still add up to about the unrounded total.
        double errorValue = 0;
        // The origin moves down by depth pixels and then back up one pixel after each layer (see
        // below). The layers are therefore painted from the lowest up, each covering the one
        // before it, and after depth layers the net shift is zero. The top face is then drawn at
        // the original origin. With a depth of 0 no layer is drawn.
        contextGraphics.translate(0, options.depth);
        for (int currentLayer = 0; currentLayer < options.depth; currentLayer++) {
            for (currentIndex = 0; currentIndex < series.slices.size(); currentIndex++) {
                PieSlice currentSlice = series.getSlice(currentIndex);
                int currentSwing = 0;
                // The last slice takes whatever is left of 360 degrees, so the swings always close
                // the circle exactly, whatever rounding happened before.
                if (currentIndex == series.slices.size() - 1) {
                    currentSwing = 360 - currentAngle + startAngle;
                } else {
                    // Each other slice gets its share of 360 degrees rounded to an integer, and
                    // the difference is added to errorValue. Example: seven equal weights give
                    // 51.43 degrees each, rounded to 51, so the error grows by 0.43 per slice.
                    double unroundedSwing = ((360 * currentSlice.weight) / total);
                    currentSwing = (int) Math.round(unroundedSwing);
                    errorValue += unroundedSwing - currentSwing;
                }
                // Once the carried error exceeds one degree, its integer part is added to the
                // current swing and the fraction is kept. In the seven-slice example the third
                // slice has an error of 1.29, so it gets 52 degrees and carries 0.29.
                if (Math.abs(errorValue) > 1) {
                    currentSwing += (int) errorValue;
                    errorValue -= (int) errorValue;
                }
                // This is the mid-angle of the slice in radians. currentSwing / 2 is integer
                // division, so a 51-degree swing adds 25 degrees, not 25.5.
                double sliceAngle = ((currentSwing / 2) + currentAngle) / 180.0 * Math.PI;
                double currentX = 0;
                double currentY = 0;
                // Negative infinity marks an unset explode, and such a slice stays at the pie
                // center. Otherwise the center moves outward by explode along the mid-angle, in
                // chart units.
                if (currentSlice.explode != Double.NEGATIVE_INFINITY) {
                    currentX = centerX + currentSlice.explode * Math.cos(sliceAngle);
                    currentY = centerY + currentSlice.explode * Math.sin(sliceAngle);
                } else {
                    currentX = centerX;
                    currentY = centerY;
                }
                // Side layers are drawn in a shaded color; only the first layer
                // of a striped pie keeps its flat setting.

                boolean flatValue = currentSlice.labelStyle.flat;
                // The slice style is shared with the top face, so its color is swapped for a
                // shaded one only for this side layer. The color and flat values are restored
                // right after drawSlice, before the next slice is handled.
                Color oldColor = currentSlice.labelStyle.color;
                currentSlice.labelStyle.color = TextStyle.shade(
                        options, oldColor);
                // Only the bottom layer of a striped pie keeps the slice's flat setting. Every
                // other layer, and every layer of a non-striped pie, is drawn as not flat.
                if (currentLayer > 0 || !stripeFlag) {
                    currentSlice.labelStyle.flat = false;
                }
                // Start angles are recorded once, during the bottom layer, so each slice adds
                // exactly one stripe angle.
                if (currentLayer == 0 && stripeAngles != null) {
                    stripeAngles.addElement(new Double(currentAngle / 180.0 * Math.PI));
                }
                // Side layers always pass true as the last drawSlice argument. The top face below
                // passes true only around exploded slices and for the last slice.
                currentSlice.labelStyle.drawSlice(contextGraphics,
                        Coordinates.converter.toPoint(currentX, currentY),
                        Coordinates.converter.toPoint(radiusX, radiusY),
                        currentAngle, currentSwing, true);

                currentSlice.labelStyle.color = oldColor;
                currentSlice.labelStyle.flat = flatValue;
                currentAngle += currentSwing;
            }
            // Moves the origin up one pixel for the next layer. Resetting errorValue and
            // currentAngle here makes the next layer repeat the same angles.
            contextGraphics.translate(0, -1);
            errorValue = 0;
            currentAngle = startAngle;
        }
        // The stripe lines are drawn with the first slice's style. There are vertical lines depth
        // pixels long at the center and at half the pixel radius to the left and right, plus one
        // from each recorded start angle.
        if (stripeFlag) {
            PieSlice firstSlice = series.getSlice(0);
            Point centerPoint = Coordinates.converter.toPoint(centerX, centerY);
            Point radiusPoint = Coordinates.converter.toPoint(radiusX, radiusY);
            firstSlice.labelStyle.drawLine(contextGraphics,
                    centerPoint.x - (radiusPoint.x / 2), centerPoint.y,
                    centerPoint.x - (radiusPoint.x / 2),
                    centerPoint.y + options.depth);
            firstSlice.labelStyle.drawLine(contextGraphics,
                    centerPoint.x + (radiusPoint.x / 2), centerPoint.y,
                    centerPoint.x + (radiusPoint.x / 2),
                    centerPoint.y + options.depth);
            firstSlice.labelStyle.drawLine(contextGraphics,
                    centerPoint.x, centerPoint.y,
                    centerPoint.x, centerPoint.y + options.depth);
            Enumeration stripeValues = stripeAngles.elements();
            while (stripeValues.hasMoreElements()) {
                double sliceAngle = ((Double) stripeValues.nextElement()).doubleValue();
                // Only angles above zero get a line, so a slice starting at 0 radians gets no
                // extra stripe. Each point lies half the pixel radius from the center along the
                // angle.
                if (sliceAngle > 0) {
                    int offsetX = centerPoint.x
                            + (int) Math.round(Math.cos(sliceAngle) * (radiusPoint.x / 2.0));
                    int offsetY = centerPoint.y
                            + (int) Math.round(Math.sin(sliceAngle) * (radiusPoint.y / 2.0));
                    firstSlice.labelStyle.drawLine(contextGraphics,
                            offsetX, offsetY, offsetX,
                            offsetY + options.depth);
                }
            }
        }
        // This draws the top face at the original origin. When depth is 0 the layer loop did not
        // run, and currentAngle and errorValue still hold their initial values.
        for (currentIndex = 0; currentIndex < series.slices.size();
             currentIndex++) {
            PieSlice currentSlice = series.getSlice(currentIndex);
            int currentSwing = 0;
            if (currentIndex == series.slices.size() - 1) {
                currentSwing = 360 - currentAngle + startAngle;
            } else {
                double unroundedSwing = ((360 *
                        currentSlice.weight) / total);
                currentSwing = (int) Math.round(unroundedSwing);
                errorValue += unroundedSwing - currentSwing;
            }
            if (Math.abs(errorValue) > 1) {
                currentSwing += (int) errorValue;
                errorValue -= (int) errorValue;
            }
            double sliceAngle = ((currentSwing / 2) + currentAngle)
                    / 180.0 * Math.PI;
            double currentX = 0;
            double currentY = 0;
            if (currentSlice.explode != Double.NEGATIVE_INFINITY) {
                currentX = centerX + currentSlice.explode * Math.cos(sliceAngle);
                currentY = centerY + currentSlice.explode * Math.sin(sliceAngle);
            } else {
                currentX = centerX;
                currentY = centerY;
            }
            boolean flatValue = currentSlice.labelStyle.flat;
            // The top face is drawn flat only when stripes are on. The slice's own flat value is
            // restored once the slice is drawn.
            currentSlice.labelStyle.flat = stripeFlag;
            // The last argument is true for the last slice, for an exploded slice, or for the
            // slice just before an exploded one. The short-circuit || ensures
            // getSlice(currentIndex + 1) is evaluated only when a next slice exists.
            currentSlice.labelStyle.drawSlice(contextGraphics,
                    Coordinates.converter.toPoint(currentX, currentY),
                    Coordinates.converter.toPoint(radiusX, radiusY),
                    currentAngle, currentSwing,
                    ((currentIndex == series.slices.size() - 1) ||
                            currentSlice.explode > 0 ||
                            ((series.getSlice(currentIndex + 1)).explode > 0)));
            // Two tooltip areas with the same geometry are registered, one keyed by the slice and
            // one by the whole series, and only when area tracking and tooltips are both enabled.
            if (trackAreas && options.showTooltips) {
                options.tooltips.addArea(currentSlice,
                        Coordinates.converter.toPoint(currentX, currentY),
                        Coordinates.converter.toPoint(radiusX, radiusY),
                        currentAngle, currentSwing);
                options.tooltips.addArea(series,
                        Coordinates.converter.toPoint(currentX, currentY),
                        Coordinates.converter.toPoint(radiusX, radiusY),
                        currentAngle, currentSwing);

            }
            currentSlice.labelStyle.flat = flatValue;
            // addLabel divides by total, so labels must be built before total is reset below.
            if (multiLine || showValue || showPercent) {
                addLabel(contextGraphics, currentX, currentY, sliceAngle,
                        currentSlice);
            }
            currentAngle += currentSwing;
        }
        // total is accumulated with +=, so it must return to 0 here. Otherwise the next draw would
        // add the weights on top of this pass's sum, and every percentage would shrink.
        total = 0;
    }

    // Draws the slices of a two-dimensional pie.

    protected void drawSlices(Graphics contextGraphics,
                              double translateX,
                              double translateY) {
        // This follows the same swing and error-carry steps as drawExploded, in a single pass with
        // no layers or stripes. For example, weights 1, 1 and 2 with startAngle 0 give swings of
        // 90, 90 and 180 degrees.
        int currentAngle = startAngle;
        int currentIndex = 0;
        for (currentIndex = 0; currentIndex <
                series.slices.size();
             currentIndex++) {
            PieSlice currentSlice = series.getSlice(currentIndex);
            // This sum is the divisor for every swing and for the percentages in addLabel, and it
            // is cleared at the end of the method.
            total += currentSlice.weight;
        }
        double errorValue = 0;
        for (currentIndex = 0; currentIndex < series.slices.size();
             currentIndex++) {
            PieSlice currentSlice = series.getSlice(currentIndex);
            int currentSwing = 0;
            if (currentIndex == series.slices.size() - 1) {
                currentSwing = 360 - currentAngle + startAngle;
            } else {
                double unroundedSwing = ((360 *
                        currentSlice.weight) / total);
                currentSwing = (int) Math.round(unroundedSwing);
                errorValue += unroundedSwing - currentSwing;
            }
            if (Math.abs(errorValue) > 1) {
                currentSwing += (int) errorValue;
                errorValue -= (int) errorValue;
            }
            double sliceAngle = ((currentSwing / 2) + currentAngle)
                    / 180.0 * Math.PI;
            double currentX = 0;
            double currentY = 0;
            if (currentSlice.explode != Double.NEGATIVE_INFINITY) {
                currentX = centerX + currentSlice.explode * Math.cos(sliceAngle);
                currentY = centerY + currentSlice.explode * Math.sin(sliceAngle);
            } else {
                currentX = centerX;
                currentY = centerY;
            }
            // The closing flag follows the same rule as the top face in drawExploded. The next
            // slice is read only when the current one is not last.
            currentSlice.labelStyle.drawSlice(contextGraphics,
                    Coordinates.converter.toPoint(currentX, currentY),
                    Coordinates.converter.toPoint(radiusX, radiusY),
                    currentAngle, currentSwing,
                    ((currentIndex == series.slices.size() - 1) ||
                            currentSlice.explode > 0 ||
                            ((series.getSlice(currentIndex + 1)).explode > 0)));

            if (trackAreas && options.showTooltips) {
                options.tooltips.addArea(currentSlice,
                        Coordinates.converter.toPoint(currentX, currentY),
                        Coordinates.converter.toPoint(radiusX, radiusY),
                        currentAngle, currentSwing);
                options.tooltips.addArea(series,
                        Coordinates.converter.toPoint(currentX, currentY),
                        Coordinates.converter.toPoint(radiusX, radiusY),
                        currentAngle, currentSwing);

            }
            // A slice gets a label if any of the three label parts is enabled. addLabel itself
            // skips slices whose weight is zero or negative.
            if (multiLine || showValue || showPercent) {
                addLabel(contextGraphics, currentX, currentY, sliceAngle,
                        currentSlice);
            }
            currentAngle += currentSwing;
        }
        // Resets the shared sum so the next draw starts from zero.
        total = 0;
    }

    /**
     * Builds one SliceLabel for a slice and appends it to labels. It picks the text point (and
     * anchor and leader point, where used) from labelPosition, then stacks the text lines up or
     * down according to the quadrant of the slice's mid-angle. It divides by total, so it must be
     * called while a drawing pass holds the sum.
     */
    private void addLabel(Graphics contextGraphics,
                           double currentX, double currentY,
                           double sliceAngle,
                           PieSlice currentSlice) {
        // Slices with zero or negative weight get no label at all.
        if (currentSlice.weight <= 0) {
            return;
        }
        String valueText = null;
        double twoPi = 2 * Math.PI;
        StringTokenizer lineTokens = null;
        // Starts the label width at 20 pixels. Multi-line labels widen it to their longest piece,
        // while left-half labels without multi-line text replace it with the width of their value
        // or percent text.
        int totalWidth = 20;
        SliceLabel currentLabel = new SliceLabel();
        // The mid-angle can pass 2π when startAngle plus half the swing passes 360 degrees. For
        // example, startAngle 350 and a 40-degree swing give 370 degrees, about 6.46 radians,
        // which becomes about 0.17.
        while (sliceAngle > twoPi) {
            sliceAngle -= twoPi;
        }
        if (showValue) {
            valueText = formatNumber(currentSlice.weight);
        }
        contextGraphics.setFont(getFont());
        contextGraphics.setColor(color);
        FontMetrics currentMetrics =
                contextGraphics.getFontMetrics();
        // The slice label is split at '|', and the widest piece sets totalWidth. A second
        // tokenizer is made because the first one is used up by this measuring loop.
        if (multiLine && currentSlice.label != null) {
            StringTokenizer tokenLoop = new StringTokenizer(
                    currentSlice.label, "|");
            while (tokenLoop.hasMoreTokens()) {
                String currentToken = tokenLoop.nextToken();
                int currentWidth = currentMetrics.
                        stringWidth(currentToken);
                if (currentWidth > totalWidth) {
                    totalWidth = currentWidth;
                }
            }
            lineTokens = new StringTokenizer(
                    currentSlice.label, "|");
        }
        int hMargin;
        int vMargin;
        // Position 1 puts the text point at half the radius and the anchor at a third of the
        // radius from the slice center. It also sets a label point at the same spot as the text.
        if (labelPosition == 1) {
            double labelX = currentX + (radiusX / 2) * Math.cos(sliceAngle);
            double labelY = currentY + (radiusY / 2) * Math.sin(sliceAngle);
            Point currentPoint = Coordinates.converter.toPoint(labelX, labelY);
            hMargin = currentPoint.x;
            vMargin = currentPoint.y;
            currentLabel.setAngle(sliceAngle);
            Point anchorPoint = Coordinates.converter.toPoint(
                    currentX + (radiusX / 3) * Math.cos(sliceAngle),
                    currentY + (radiusY / 3) * Math.sin(sliceAngle));
            double stopX = currentX + (radiusX / 2) * Math.cos(sliceAngle);
            double stopY = currentY + (radiusY / 2) * Math.sin(sliceAngle);
            Point labelPoint = Coordinates.converter.toPoint(stopX, stopY);
            currentLabel.anchor = anchorPoint;
            currentLabel.setLabelPoint(labelPoint);
        } else if (labelPosition == 0) {
            double labelX = currentX + (radiusX / 4) * Math.cos(sliceAngle);
            double labelY = currentY + (radiusY / 4) * Math.sin(sliceAngle);
            Point currentPoint = Coordinates.converter.toPoint(labelX, labelY);
            hMargin = currentPoint.x;
            vMargin = currentPoint.y;
        } else if (labelPosition == 2) {
            double anchorX = currentX + (radiusX / 3) * Math.cos(sliceAngle);
            double anchorY = currentY + (radiusY / 3) * Math.sin(sliceAngle);
            double labelOffset = .2;
            if (currentSlice.labelOffset != Double.NEGATIVE_INFINITY) {
                labelOffset = currentSlice.labelOffset;
            }
            double middleX = currentX + (radiusX / (2 - labelOffset)) * Math.cos(sliceAngle);
            double middleY = currentY + (radiusY / (2 - labelOffset)) * Math.sin(sliceAngle);
            Point anchorPoint = Coordinates.converter.toPoint(anchorX, anchorY);
            Point middlePoint = Coordinates.converter.toPoint(middleX, middleY);
            double labelX = currentX + (radiusX / (2 - labelOffset - .01)) * Math.cos(sliceAngle);
            double labelY = currentY + (radiusY / (2 - labelOffset - .01)) * Math.sin(sliceAngle);
            Point currentPoint = Coordinates.converter.toPoint(labelX, labelY);
            hMargin = currentPoint.x;
            vMargin = currentPoint.y;
            currentLabel.setAngle(sliceAngle);
            currentLabel.anchor = anchorPoint;
            currentLabel.leaderEnd = middlePoint;
        } else {
            return;
        }
        // For a 3D pie with labels outside the center, mid-angles past π shift the text by
        // sin(angle) × depth pixels. sin is negative there, so vMargin gets smaller by up to depth
        // pixels.
        if (options.threeD && sliceAngle > Math.PI
                && labelPosition > 0) {
            vMargin += (int) (Math.sin(sliceAngle) * options.depth);
        }
        // In the quadrant from 3π/2 to 2π, lines stack upward: vMargin drops by the font ascent
        // per line, and the bounds run from the final vMargin down to the starting one. Example:
        // ascent 10 with percent and value shown moves vMargin from 200 to 180, giving y 180 and
        // height 20.
        if (sliceAngle >= 3 * Math.PI / 2 && sliceAngle <= twoPi) {
            int originalMargin = vMargin;
            if (showPercent) {
                currentLabel.addLine(formatValue(
                        currentSlice.weight / total));
                vMargin -= currentMetrics.getAscent();
            }
            if (showValue) {
                currentLabel.addLine(valueText);
                vMargin -= currentMetrics.getAscent();
            }
            if (multiLine && lineTokens != null) {
                while (lineTokens.hasMoreTokens()) {
                    currentLabel.addLine(lineTokens.nextToken());
                    vMargin -= currentMetrics.getAscent();
                }
            }
            currentLabel.bounds = new Rectangle(
                    hMargin, vMargin,
                    totalWidth, originalMargin - vMargin);
            labels.addElement(currentLabel);
        } else if (sliceAngle >= 0 && sliceAngle < Math.PI / 2) {
            int originalMargin = vMargin;
            if (showPercent) {
                currentLabel.addLine(formatValue(currentSlice.weight / total));
                vMargin += currentMetrics.getAscent();
            }
            if (showValue) {
                currentLabel.addLine(valueText);
                vMargin += currentMetrics.getAscent();
            }
            if (multiLine && lineTokens != null) {
                Vector labelLines = new Vector();
                while (lineTokens.hasMoreTokens()) {
                    labelLines.addElement(lineTokens.nextToken());
                }
                for (int currentLine = labelLines.size();
                     currentLine > 0; currentLine--) {
                    currentLabel.addLine((String) labelLines.elementAt(currentLine - 1));
                    vMargin += currentMetrics.getAscent();
                }
            }
            currentLabel.bounds = new Rectangle(
                    hMargin, originalMargin,
                    totalWidth, vMargin - originalMargin);
            labels.addElement(currentLabel);
        } else if (sliceAngle >= Math.PI / 2 && sliceAngle < Math.PI) {
            if (!(multiLine && currentSlice.label != null)) {
                if (showValue) {
                    totalWidth = currentMetrics.stringWidth(valueText);
                } else {
                    totalWidth = currentMetrics.
                            stringWidth(formatValue(currentSlice.weight / total));
                }
            }
            hMargin = hMargin - totalWidth;
            int originalMargin = vMargin;
            if (showPercent) {
                currentLabel.addLine(formatValue(currentSlice.weight / total));
                vMargin += currentMetrics.getAscent();
            }
            if (showValue) {
                currentLabel.addLine(valueText);
                vMargin += currentMetrics.getAscent();
            }
            if (multiLine && lineTokens != null) {
                Vector labelLines = new Vector();
                while (lineTokens.hasMoreTokens()) {
                    labelLines.addElement(lineTokens.nextToken());
                }
                for (int currentLine = labelLines.size();
                     currentLine > 0; currentLine--) {
                    currentLabel.addLine((String) labelLines.elementAt(currentLine - 1));
                    vMargin += currentMetrics.getAscent();
                }
            }
            currentLabel.bounds = new Rectangle(hMargin, originalMargin,
                    totalWidth, vMargin - originalMargin);
            labels.addElement(currentLabel);
        } else if (sliceAngle >= Math.PI && sliceAngle < 3 * Math.PI / 2) {
            if (!(multiLine && currentSlice.label != null)) {
                if (showValue) {
                    totalWidth = currentMetrics.stringWidth(valueText);
                } else {
                    totalWidth = currentMetrics.stringWidth(
                            formatValue(currentSlice.weight / total));
                }
            }
            hMargin = hMargin - totalWidth;
            int originalMargin = vMargin;
            if (showPercent) {
                currentLabel.addLine(formatValue(currentSlice.weight / total));
                vMargin -= currentMetrics.getAscent();
            }
            if (showValue) {
                currentLabel.addLine(valueText);
                vMargin -= currentMetrics.getAscent();
            }
            if (multiLine && lineTokens != null) {
                while (lineTokens.hasMoreTokens()) {
                    currentLabel.addLine(lineTokens.nextToken());
                    vMargin -= currentMetrics.getAscent();
                }
            }
            currentLabel.bounds = new Rectangle(hMargin, vMargin,
                    totalWidth, originalMargin - vMargin);
            labels.addElement(currentLabel);
        }
    }

    /**
     * Recomputes all labels on each call; labels is cleared first because addLabel only appends.
     * Labels are drawn after the slices so the text stays on top.
     */
    public synchronized void draw(Graphics contextGraphics) {
        // Drawing with no graphics context is silently skipped.
        if (contextGraphics == null) {
            return;
        }
        // Falls back to the first entry of seriesArray. If that is also null, nothing is drawn.
        if (series == null) {
            series = seriesArray[0];
        }
        if (series == null) {
            return;
        }
        // Clears labels left from the previous draw, because addLabel only appends.
        labels.removeAllElements();
        if (!options.threeD) {
            drawSlices(contextGraphics, centerX, centerY);
        } else {
            drawExploded(contextGraphics, centerX, centerY);
        }
        drawLabels(contextGraphics);
    }

    /**
     * Resolves label overlaps first, then paints the leaders and the text lines of every queued
     * label using the label font and the color field.
     */
    private void drawLabels(Graphics contextGraphics) {
        resolveLabelCollisions();
        contextGraphics.setFont(getFont());
        FontMetrics currentMetrics = contextGraphics.getFontMetrics();
        int lineHeight = currentMetrics.getAscent();
        Enumeration currentLabels = labels.elements();
        while (currentLabels.hasMoreElements()) {
            SliceLabel currentLabel
                    = (SliceLabel) currentLabels.nextElement();
            // Position 2 always draws a leader from anchor to leaderEnd. Position 1 draws one only
            // for labels whose isRightSide() is true, and position 0 never does.
            if (labelPosition == 2) {
                labelStyle.drawLeader(contextGraphics,
                        currentLabel.anchor, currentLabel.leaderEnd);
            }
            if (labelPosition == 1 && currentLabel.isRightSide()) {
                labelStyle.drawLeader(contextGraphics,
                        currentLabel.anchor, currentLabel.leaderEnd);
            }
            contextGraphics.setColor(color);
            int xCoord = currentLabel.bounds.x;
            int yCoord = currentLabel.bounds.y;
            for (int currentString = 0;
                 currentString < currentLabel.lines.size();
                 currentString++) {
                // Labels with flowDown or pushUp set are drawn through the longer drawString
                // overload, at the bounds' right edge and half a line lower. All other labels are
                // drawn from the bounds' top-left corner.
                if ((!currentLabel.flowDown) &&
                        (!currentLabel.pushUp)) {
                    labelStyle.drawString(contextGraphics, xCoord, yCoord,
                            (String) currentLabel.lines.elementAt(currentString));
                } else {
                    labelStyle.drawString(contextGraphics,
                            xCoord + currentLabel.bounds.width, yCoord + (lineHeight / 2),
                            1, 0, currentMetrics,
                            (String) currentLabel.lines.elementAt(currentString));

                }
                // Lines advance by the font ascent, the same step addLabel used when sizing the
                // bounds.
                yCoord += lineHeight;
            }
        }
    }

    /**
     * Only positions 1 and 2 are adjusted, since position 0 keeps labels inside their slices. The
     * first pass collects labels flagged fixedDown or pushUp in list order and separates them.
     */
    private void resolveLabelCollisions() {
        if ((labelPosition != 1) && (labelPosition != 2)) {
            return;
        }
        Vector unSeparatedLabels = new Vector();
        for (int currentIndex = 0;
             currentIndex < labels.size();
             currentIndex++) {
            SliceLabel currentLabel
                    = (SliceLabel) labels.elementAt(currentIndex);
            if (currentLabel.fixedDown || currentLabel.pushUp) {
                unSeparatedLabels.addElement(currentLabel);
            }
        }
        separateLabels(unSeparatedLabels);
        // check the labels for collisions...
        int currentIndex = labels.size() - 1; // loop counts down
        for (int currentCount = 0;
             currentCount < labels.size();
             currentCount++) {
            SliceLabel currentLabel
                    = (SliceLabel) labels.elementAt(
                    currentIndex - currentCount);
            if (currentLabel.flowDown || currentLabel.fixedUp) {
                unSeparatedLabels.addElement(currentLabel);
            }
        }
        separateLabels(unSeparatedLabels);
    }

    /**
     * Compares every ordered pair of distinct labels and, when their bounds intersect, moves one
     * of them vertically so a 5-pixel gap remains. The flags of labelA choose the direction.
     * Bounds change inside the loop, so later comparisons see positions already moved.
     */
    private void separateLabels(Vector unSeparatedLabels) {
        for (int currentIndex = 0;
             currentIndex < unSeparatedLabels.size();
             currentIndex++) {
            SliceLabel labelA
                    = (SliceLabel) unSeparatedLabels.elementAt(
                    currentIndex);
            for (int currentCount = 0;
                 currentCount < unSeparatedLabels.size();
                 currentCount++) {
                // Identity comparison, so a label is never tested against itself, even when
                // another label has equal bounds.
                if (labelA !=
                        unSeparatedLabels.elementAt(currentCount)) {
                    // make sure we're not equal to ourselves
                    SliceLabel labelB = (SliceLabel)
                            unSeparatedLabels.elementAt(currentCount);
                    if (labelA.bounds.intersects(labelB.bounds)) {
                        // current label intersects with this one...
                        if (labelA.fixedDown) {
                            // The label with the larger angle moves below the other. If B is at y
                            // 100 and 30 high, A moves to 135. leaderEnd shifts by the same
                            // amount so the leader still meets the text.
                            if (labelA.angle > labelB.angle) {
                                int toSet = labelB.bounds.y +
                                        labelB.bounds.height + 5;
                                labelA.leaderEnd.y -= labelA.bounds.y - toSet;
                                labelA.bounds.y = toSet;
                            } else {
                                int toSet = labelA.bounds.y +
                                        labelA.bounds.height + 5;
                                labelB.leaderEnd.y -= labelB.bounds.y - toSet;
                                labelB.bounds.y = toSet;
                            }
                        } else if (labelA.fixedUp) {
                            // For fixedUp, the label with the smaller angle is moved above the
                            // other one. Example: if A (the larger angle) is at y 100 and B is 30
                            // high, B moves to y 65. leaderEnd moves by the same amount.
                            if (labelA.angle > labelB.angle) {
                                int toSet = labelA.bounds.y -
                                        (labelB.bounds.height + 5);
                                labelB.leaderEnd.y -= labelB.bounds.y - toSet;
                                labelB.bounds.y = toSet;
                            } else {
                                int toSet = labelB.bounds.y -
                                        (labelA.bounds.height + 5);
                                labelA.leaderEnd.y -= labelA.bounds.y - toSet;
                                labelA.bounds.y = toSet;
                            }
                        } else if (labelA.flowDown) {
                            // For flowDown, the label with the smaller angle is moved just below
                            // the other one. leaderEnd.y is increased by the absolute distance
                            // between the old and new y.
                            if (labelA.angle > labelB.angle) {
                                int toSet = labelA.bounds.y +
                                        (labelA.bounds.height + 5);
                                labelB.leaderEnd.y += Math.abs(labelB.bounds.y - toSet);
                                labelB.bounds.y = toSet;
                            } else {
                                int toSet = labelB.bounds.y +
                                        (labelB.bounds.height + 5);
                                labelA.leaderEnd.y += Math.abs(labelA.bounds.y - toSet);
                                labelA.bounds.y = toSet;
                            }
                        } else if (labelA.pushUp) {
                            // For pushUp, the label with the larger angle is moved just above the
                            // other one. leaderEnd.y is decreased by the absolute distance moved.
                            if (labelA.angle > labelB.angle) {
                                int toSet = labelB.bounds.y -
                                        (labelA.bounds.height + 5);
                                labelA.leaderEnd.y -= Math.abs(labelA.bounds.y - toSet);
                                labelA.bounds.y = toSet;
                            } else {
                                int toSet = labelA.bounds.y -
                                        (labelB.bounds.height + 5);
                                labelB.leaderEnd.y -= Math.abs(labelB.bounds.y - toSet);
                                labelB.bounds.y = toSet;
                            }
                        }
                    }
                }
            }
        }
    }

    // Returns the label font; returns the chart's default font
    // if the label font is not set.

    public Font getFont() {
        // Uses the label font if one is set, otherwise the font from options, and
        // TextStyle.defaultFont when there are no options.
        if (font != null) {
            return font;
        } else {
            if (options != null) {
                return options.getFont();
            } else {
                return TextStyle.defaultFont;
            }
        }
    }

    // Returns the percent format, creating it if it has not been set.

    public Format getFormat() {
        // Creates the percent format on first use, so its locale comes from options at that
        // moment.
        if (numberFormat == null) {
            initFormat();
        }
        return numberFormat;
    }

    // Returns the position of the first slice as an angle, in degrees.
    public int getStartAngle() {
        return startAngle;
    }

    /**
     * The argument is a fraction of the total, and a percent NumberFormat multiplies it by 100.
     * For example, a weight of 1 out of a total of 4 gives 0.25, shown as 25% in most locales.
     */
    protected String formatValue(double valueInput) {
        if (numberFormat == null) {
            initDefaultFormat();
        }
        return numberFormat.format(valueInput);
    }

    // Sets the distance that a slice is offset from the center of the pie.

    public synchronized void setValue(int slice, double value) {
        // Despite its name, this sets the slice's explode distance. If no series is available or
        // the index is out of range, the resulting NullPointerException or
        // ArrayIndexOutOfBoundsException is caught and the call does nothing.
        try {
            if (series == null) {
                series = seriesArray[0];
            }
            series.getSlice(slice).explode = value;
        } catch (NullPointerException e) {
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    // Sets the label format.
    public void setFormat(Format formatType) {
        // A null format makes defaultFormat a plain NumberFormat. For a NumberFormat argument,
        // numberFormat is set only while it is still null, and then to a percent instance for the
        // options locale rather than to the argument itself.
        super.setFormat(formatType);
        if (formatType == null) {
            defaultFormat = NumberFormat.getInstance();
        } else if (formatType instanceof NumberFormat) {
            if (numberFormat == null) {
                numberFormat = NumberFormat.getPercentInstance(options.getLocale());
            }
        }
    }

    public void setRadiusY(double radiusValue) {
        // A value of 1.0 or more is ignored and the previous vertical radius is kept.
        if (radiusValue < 1.0) {
            radiusY = radiusValue;
        }
    }

    // Sets the label color.

    public void setColor(Color currentColor) {
        color = currentColor;
    }

    // Sets the label font.

    public void setFont(Font currentFont) {
        font = currentFont;
    }

    // Sets the label position, which may be inside or outside the pie.

    public void setLabelPosition(int positionValue) {
        // there are only three positions
        if ((positionValue >= 0) &&
                (positionValue <= 2)) {
            // Only 0, 1 and 2 are stored, and any other value falls back to 1. drawLabels and
            // resolveLabelCollisions branch on these three values.
            labelPosition = positionValue;
        } else {
            labelPosition = 1;
        }
    }

    // Sets the color of the label style.

    public void setLabelColor(Color currentColor) {
        labelStyle.setColor(currentColor);
    }

    // Sets a flag to show slice values as percentages of the total.

    public void setShowPercent(boolean currentFlag) {
        showPercent = currentFlag;
    }

    // Sets the position of the first slice as an angle, in degrees.

    public void setStartAngleValue(int angle) {
        if (startAngle >= 0 || startAngle <= 360) {
            startAngle = angle;
        }
        // The angle is wrapped into 0 to 360 degrees: -90 becomes 270 and 450 becomes 90, while
        // 360 itself is kept.
        while (startAngle < 0) {
            startAngle += 360;
        }
        while (startAngle > 360) {
            startAngle -= 360;
        }
    }

    // Sets a flag to display slice labels, split into lines at '|'.

    public void setMultiLine(boolean currentFlag) {
        multiLine = currentFlag;
    }

    // Sets a flag to display slice values in the labels.

    public void setShowValue(boolean flagValue) {
        showValue = flagValue;
    }

    public void setRadiusX(double radiusValue) {
        // A value of 1.0 or more is ignored and the previous horizontal radius is kept.
        if (radiusValue < 1.0) {
            radiusX = radiusValue;
        }
    }

    public void setCenterX(double centerValue) {
        // An out-of-range value resets the center to 0.5 instead of clamping it, so 1.2 gives 0.5,
        // not 1.0.
        if ((centerValue < 0.0) || (centerValue > 1.0)) {
            centerX = 0.5;
        } else {
            centerX = centerValue;
        }
    }

    public void setCenterY(double centerValue) {
        // An out-of-range value resets the center to 0.5 instead of clamping it, just as
        // setCenterX does.
        if ((centerValue < 0.0) || (centerValue > 1.0)) {
            centerY = 0.5;
        } else {
            centerY = centerValue;
        }
    }

    // Creates the percent format for the chart's locale.

    protected void initFormat() {
        try {
            // Needs options to be set; on a missing locale resource it uses the default locale.
            numberFormat = NumberFormat.getPercentInstance(options.locale);
        } catch (MissingResourceException e) {
            System.out.println("locale unavailable, " +
                    "using default locale instead");
            // The fallback is the percent format of the JVM's default locale, after a notice is
            // printed to standard output.
            numberFormat = NumberFormat.getPercentInstance();
        }
    }

    // Creates the percent format used for label text.

    protected void initDefaultFormat() {
        // Follows the same steps as initFormat. formatValue calls it when label text is needed
        // before any format exists, which makes options required at that point.
        try {
            numberFormat = NumberFormat.getPercentInstance(options.locale);
        } catch (MissingResourceException e) {
            System.out.println("locale unavailable, " +
                    "using default locale instead");
            numberFormat = NumberFormat.getPercentInstance();
        }
    }
}
