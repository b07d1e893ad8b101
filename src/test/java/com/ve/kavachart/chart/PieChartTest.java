/*
 * Tests pie drawing by sampling pixels of a 200 x 200 image at given angles and distances from the
 * pie centre. The tests also check label text and overlap, tooltip hit testing, swing rounding,
 * setter rules, slice text and cloning, and label quadrant flags.
 */
package com.ve.kavachart.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Arc2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import org.junit.Test;

// Draws charts as a caller does, into a 200 x 200 image: the pie is centred at (100, 100) with
// a pixel radius of 60.

public class PieChartTest {
    /**
     * Slice i gets COLORS[i % 4], so pixel colors identify which slice covers a point.
     */
    static final Color[] COLORS = {Color.red, Color.green, Color.blue, Color.yellow};

    BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);

    /**
     * Builds a chart with one series holding one slice per weight.
     */
    PieChart chart(double... weights) {
        PieChart chart = new PieChart();
        SliceSeries series = new SliceSeries();
        for (int currentIndex = 0; currentIndex < weights.length; currentIndex++) {
            PieSlice slice = new PieSlice(weights[currentIndex], weights[currentIndex], chart);
            slice.getLabelStyle().setColor(COLORS[currentIndex % COLORS.length]);
            series.addSlice(slice);
        }
        chart.addSeries(series);
        return chart;
    }

    /**
     * Repaints the shared image white before each draw, so a second draw in the same test does not
     * show the first one; the converter is set here because charts draw through the static field.
     */
    void draw(PieChart chart) {
        Graphics contextGraphics = image.getGraphics();
        contextGraphics.setColor(Color.white);
        contextGraphics.fillRect(0, 0, 200, 200);
        Coordinates.converter = new Coordinates(200, 200);
        chart.draw(contextGraphics);
    }

    // The color at a distance from the pie centre at an angle, in degrees clockwise.
    Color at(double angle, double distance) {
        // Angles grow clockwise because image y grows downward; at(90, 30) samples pixel (100,
        // 130).
        double radians = Math.toRadians(angle);
        return new Color(image.getRGB((int) Math.round(100 + distance * Math.cos(radians)),
                (int) Math.round(100 + distance * Math.sin(radians))));
    }

    @Test
    public void flatPieDrawsEachSliceAtItsAngleAndMovesExplodedOnesOut() {
        // Weights 1, 1 and 2 give slices of 90, 90 and 180 degrees, so red is expected at 45
        // degrees, green at 135 and blue at 270.
        PieChart chart = chart(1, 1, 2);
        chart.setShowPercent(false);
        draw(chart);
        assertEquals(Color.red, at(45, 30));
        assertEquals(Color.green, at(135, 30));
        assertEquals(Color.blue, at(270, 30));
        // At 0 degrees the sample lands on the black edge line, and at distance 70 it is outside
        // the radius of 60.
        assertEquals(Color.black, at(0, 30));
        assertEquals(Color.white, at(30, 70));
        // Exploding slice 0 by 0.1 is expected to push red out past distance 70 at 30 degrees.
        chart.setValue(0, 0.1);
        draw(chart);
        assertEquals(Color.red, at(30, 70));
        chart = new PieChart();
        SliceSeries series = new SliceSeries();
        // With the four-argument constructor and a null argument, the wedge is expected in
        // lightGray, TextStyle's default color.
        series.addSlice(new PieSlice(5, 1.0, null, chart));
        chart.addSeries(series);
        draw(chart);
        assertEquals(Color.lightGray, at(45, 30));
    }

    @Test
    public void threeDPieDrawsShadedSideBelowTheFrontWithStripesDownIt() {
        // Four equal slices in 3D: pixel (90, 165) is expected on the shaded side
        // (green.darker()), (100, 165) on a red stripe, and (100, 35) above the pie, still white.
        PieChart chart = chart(1, 1, 1, 1);
        chart.setShowPercent(false);
        chart.options.threeD = true;
        draw(chart);
        assertEquals(Color.red, at(45, 30));
        assertEquals(Color.green.darker(), new Color(image.getRGB(90, 165)));
        assertEquals(Color.red, new Color(image.getRGB(100, 165)));
        assertEquals(Color.white, new Color(image.getRGB(100, 35)));
        // A chart with no slices in 3D must draw without failing and leave the centre white.
        chart = chart();
        chart.options.threeD = true;
        draw(chart);
        assertEquals(Color.white, at(0, 0));
    }

    @Test
    public void labelsShowPercentValueAndLinesAndMoveApart() {
        // Weights 30 and 90 make slice 0 25% of 120; its lines are expected in order percent,
        // value in the "0.00" format, then the label split at "|".
        PieChart chart = chart(30, 90);
        chart.setShowValue(true);
        chart.setFormat(new DecimalFormat("0.00"));
        chart.setMultiLine(true);
        chart.seriesArray[0].getSlice(0).setLabel("a|b");
        draw(chart);
        SliceLabel label = (SliceLabel) chart.labels.elementAt(0);
        assertEquals("25%", label.lines.elementAt(0));
        assertEquals("30.00", label.lines.elementAt(1));
        assertTrue(label.lines.contains("a") && label.lines.contains("b"));

        // Four tiny slices next to a large one crowd their labels together; each label's bounds
        // must not intersect the next one's.
        chart = chart(1, 1, 1, 1, 40);
        draw(chart);
        for (int currentIndex = 1; currentIndex < 4; currentIndex++) {
            SliceLabel labelA = (SliceLabel) chart.labels.elementAt(currentIndex - 1);
            SliceLabel labelB = (SliceLabel) chart.labels.elementAt(currentIndex);
            assertFalse(labelA.bounds.intersects(labelB.bounds));
        }
    }

    @Test
    public void tooltipsFindTheSliceAtAPointOnlyWhenBothFlagsAreSet() {
        // (120, 120) lies at 45 degrees, about 28 pixels out, inside slice 0; (100, 70) lies at
        // 270 degrees inside slice 2; (10, 10) is outside the pie.
        PieChart chart = chart(1, 1, 2);
        chart.trackAreas = true;
        chart.options.showTooltips = true;
        draw(chart);
        assertSame(chart.seriesArray[0].getSlice(0), chart.options.tooltips.getItem(120, 120));
        assertSame(chart.seriesArray[0].getSlice(2), chart.options.tooltips.getItem(100, 70));
        assertNull(chart.options.tooltips.getItem(10, 10));
        // With trackAreas set but showTooltips off, no slice is found at the point.
        chart = chart(1, 1, 2);
        chart.trackAreas = true;
        draw(chart);
        assertNull(chart.options.tooltips.getItem(120, 120));
    }

    @Test
    public void swingsCarryTheRoundingAndSumTo360() {
        // Seven equal slices of 360/7 = 51.43 degrees; the expected swings are the steps between
        // the whole parts of the running ends (51, 102, 154, 205, 257, 308, 360), giving 51, 51,
        // 52, 51, 52, 51, 52, which sum to 360.
        PieChart chart = chart(1, 1, 1, 1, 1, 1, 1);
        chart.trackAreas = true;
        chart.options.showTooltips = true;
        draw(chart);
        int[] swings = {51, 51, 52, 51, 52, 51, 52};
        for (int currentIndex = 0; currentIndex < swings.length; currentIndex++) {
            // Reads the area at 2 * index for slice index, so only every second recorded area is
            // checked.
            Arc2D area = (Arc2D) chart.options.tooltips.areas.elementAt(2 * currentIndex);
            assertEquals(-swings[currentIndex], area.getAngleExtent(), 0);
        }
    }

    @Test
    public void settersApplyTheirRules() {
        // Start angles are expected to wrap into range, with -90 giving 270 and 450 giving 90,
        // while 360 is kept as 360.
        PieChart chart = chart(1, 1, 1);
        chart.setStartAngleValue(-90);
        assertEquals(270, chart.startAngle);
        chart.setStartAngleValue(450);
        assertEquals(90, chart.startAngle);
        chart.setStartAngleValue(360);
        assertEquals(360, chart.startAngle);
        // An out-of-range centre (1.5 or -0.1) is expected to fall back to 0.5, and a radiusX of
        // 1.0 to become 0.6.
        chart.setCenterX(1.5);
        chart.setCenterY(0.3);
        assertEquals(0.5, chart.centerX, 0);
        assertEquals(0.3, chart.centerY, 0);
        chart.setCenterY(-0.1);
        assertEquals(0.5, chart.centerY, 0);
        chart.setRadiusX(1.0);
        chart.setRadiusY(0.4);
        assertEquals(0.6, chart.radiusX, 0);
        assertEquals(0.4, chart.radiusY, 0);
        chart.setLabelPosition(0);
        assertEquals(0, chart.labelPosition);
        // A label position of 3 is expected to become 1.
        chart.setLabelPosition(3);
        assertEquals(1, chart.labelPosition);
        // An explode index past the last slice is expected to be ignored without throwing, leaving
        // untouched slices at NEGATIVE_INFINITY.
        chart.setValue(9, 0.1);
        chart.setValue(1, 0.1);
        assertEquals(0.1, chart.series.getSlice(1).explode, 0);
        assertEquals(Double.NEGATIVE_INFINITY, chart.series.getSlice(2).explode, 0);
    }

    @Test
    public void sliceShowsItsTextClonesShallowAndMovesToAnotherChart() {
        // Display text is expected to be the weight without a needless ".0" (5.0 gives "5") until
        // a label replaces it.
        PieSlice slice = new PieSlice(5.0, 5.0, null);
        assertEquals("5", slice.getDisplayText());
        slice.setWeight(2.5);
        assertEquals("2.5", slice.getDisplayText());
        slice.setLabel("Rent");
        assertEquals("Rent", slice.getDisplayText());
        // A clone is expected to share the same label style object, and setParent to point that
        // style at the new chart.
        assertSame(slice.labelStyle, ((PieSlice) slice.clone()).labelStyle);
        PieChart chart = new PieChart();
        slice.setParent(chart);
        assertSame(chart, slice.labelStyle.chart);
    }

    @Test
    public void labelAngleSetsTheFlagOfItsQuadrant() {
        // One angle per quadrant, each on a fresh label, since setAngle never clears a flag.
        double[] angles = {0.1, 2.0, 4.0, 2 * Math.PI};
        for (int currentIndex = 0; currentIndex < angles.length; currentIndex++) {
            SliceLabel label = new SliceLabel();
            label.setAngle(angles[currentIndex]);
            assertEquals(currentIndex == 0, label.fixedDown);
            assertEquals(currentIndex == 1, label.flowDown);
            assertEquals(currentIndex == 2, label.pushUp);
            assertEquals(currentIndex == 3, label.fixedUp);
        }
    }
}
