/*
 * Holds a series' slices in the order they were added, which is the order a pie chart draws them.
 */
package com.ve.kavachart.chart;

import java.io.Serializable;
import java.util.Vector;

// A series is the ordered group of slices that a pie chart draws.

public class SliceSeries implements Serializable {
    // The slices, in drawing order.
    Vector slices = new Vector();

    // Returns a slice; an index out of range throws ArrayIndexOutOfBoundsException.

    public PieSlice getSlice(int sliceIndex) {
        // The cast assumes every element is a PieSlice, which addSlice alone ensures.
        return (PieSlice) slices.elementAt(sliceIndex);
    }

    // Adds a slice after the others.

    public void addSlice(PieSlice sliceInput) {
        // No duplicate or null check, so the same slice can be added twice.
        slices.addElement(sliceInput);
    }
}
