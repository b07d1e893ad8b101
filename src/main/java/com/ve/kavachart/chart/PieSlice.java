package com.ve.kavachart.chart;

import java.io.Serializable;

// A pie slice stores information and rendering attributes for a slice of pie.

public class PieSlice implements Serializable, Cloneable {
    // An optional label for the slice.
    String label;

    // The slice label style.
    TextStyle labelStyle;

    // The numeric value for the slice.

    double value = Double.NEGATIVE_INFINITY;

    // The proportional weight for the slice.

    double weight = value;

    // The distance that the slice is moved out from the pie center.

    double explode = value;

    // Stores the label offset; -Infinity means the default of 0.2 is used.

    double labelOffset = value;

    // The chart that contains this slice.

    Chart parent;

    // Constructs a pie slice with the specified values, but no label.

    public PieSlice(double valueInput,
                    double weightInput,
                    double explodeInput,
                    double labelOffsetInput,
                    Chart parentInput) {
        // The fields start at -Infinity, which means unset. An explode of -Infinity draws the
        // slice at the pie center.
        parent = parentInput;
        value = valueInput;
        weight = weightInput;
        explode = explodeInput;
        labelOffset = labelOffsetInput;
        labelStyle = new TextStyle(true, parent, false);
    }

    // Constructs a pie slice.

    public PieSlice(double valueInput,
                    double weightInput,
                    double explodeInput,
                    int labelOffsetInput,
                    Chart parentInput) {
        // Only the constructor taking a double offset stores labelOffset. The others leave it at
        // -Infinity, so the label uses the 0.2 default.
        parent = parentInput;
        value = valueInput;
        weight = weightInput;
        explode = explodeInput;
        labelStyle = new TextStyle(true, parent, false);
    }

    // Constructs a pie slice with an optional label.

    public PieSlice(double valueInput,
                    double weightInput,
                    double explodeInput,
                    String labelInput,
                    int labelOffsetInput,
                    Chart parentInput) {
        parent = parentInput;
        value = valueInput;
        weight = weightInput;
        explode = explodeInput;
        labelStyle = new TextStyle(true, parent, false);
        label = labelInput;
    }

    // Constructs a pie slice.

    public PieSlice(double valueInput,
                    double weightInput,
                    int labelOffsetInput,
                    Chart parentInput) {
        parent = parentInput;
        value = valueInput;
        weight = weightInput;
        labelStyle = new TextStyle(true, parent, false);
    }

    // Constructs a pie slice with an optional label.

    public PieSlice(double valueInput,
                    double weightInput,
                    String labelInput,
                    int labelOffsetInput,
                    Chart parentInput) {
        parent = parentInput;
        value = valueInput;
        weight = weightInput;
        labelStyle = new TextStyle(true, parent, false);
        label = labelInput;
    }

    // Constructs a pie slice with an optional label.

    public PieSlice(int valueInput,
                    double weightInput,
                    String labelInput,
                    Chart parentInput) {
        parent = parentInput;
        value = valueInput;
        weight = weightInput;
        label = labelInput;
        labelStyle = new TextStyle(true, parent, false);
    }

    // Clones this object.

    public Object clone() {
        try {
            // The copy is shallow, so the clone shares labelStyle with the original. Since the
            // class is Cloneable, the null branch is never reached.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    // Constructs a pie slice.

    public PieSlice(double valueInput,
                    double weightInput,
                    Chart parentInput) {
        parent = parentInput;
        value = valueInput;
        weight = weightInput;
        labelStyle = new TextStyle(true, parent, false);
    }

    // Constructs a pie slice.

    public PieSlice(double valueInput,
                    double weightInput,
                    boolean flatInput,
                    Chart parentInput) {
        parent = parentInput;
        value = valueInput;
        weight = weightInput;
        labelStyle = new TextStyle(flatInput, parent, true);
    }

    // Returns the style for a slice.

    public TextStyle getLabelStyle() {
        return labelStyle;
    }

    // Returns the name for this slice. May return null.


    public String getLabel() {
        return label;
    }

    // Returns the display text for this slice, either its label or weight.


    public String getDisplayText() {
        if (label != null) {
            return label;
        } else {
            // A whole number drops its trailing ".0": 5.0 gives "5". Exponent forms such as
            // "1.0E10" and "-Infinity" are returned unchanged.
            String doubleString = Double.toString(weight);
            int decimalPointIndex = doubleString.indexOf(".");
            if (decimalPointIndex != -1) {
                // is a real number
                int doubleLength = doubleString.length();
                if (decimalPointIndex == doubleLength - 2 &&
                        doubleString.charAt(doubleLength - 1) == '0') {
                    doubleString = doubleString.substring(0, decimalPointIndex);
                }
            }
            return doubleString;
        }
    }

    // Returns the numeric value for this slice.

    public double getValue() {
        return value;
    }

    // Returns the proportional weight for this slice.

    public double getWeight() {
        return weight;
    }

    // Returns the distance this slice is offset from the pie center.

    public double getExplode() {
        return explode;
    }

    // Specifies the chart that contains this slice.

    public void setParent(Chart parentInput) {
        parent = parentInput;
        // Keeps the style's chart the same as the slice's parent. Every constructor creates
        // labelStyle, so it is not null here.
        labelStyle.chart = parentInput;
    }

    // Associates a label with a pie slice.

    public void setLabel(String labelInput) {
        label = labelInput;
    }

    // Sets the proportional weight for this slice.

    public void setWeight(double weightInput) {
        weight = weightInput;
    }

    // Sets the numeric value for this slice.

    public void setValue(double valueInput) {
        value = valueInput;
    }

    // Sets the label offset, 0.0 to 1.0.

    public void setLabelOffset(double labelOffsetInput) {
        labelOffset = labelOffsetInput;
    }

    // Sets the distance that this slice is offset from the center (0.0 to 1.0).

    public void setExplode(double explodeInput) {
        // The distance is in the same units as centerX. Only values above 0 count as exploded when
        // deciding stripes and edge lines.
        explode = explodeInput;
    }
}
