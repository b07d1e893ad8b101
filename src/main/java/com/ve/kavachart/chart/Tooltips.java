/*
 * Records each drawn wedge as a pie-shaped Arc2D next to the item it shows, in two parallel
 * vectors that share indexes. getItem then scans them in recording order and returns the item
 * whose wedge holds a point.
 */
package com.ve.kavachart.chart;

import java.awt.Point;
import java.awt.geom.Arc2D;
import java.io.Serializable;
import java.util.Vector;

// The areas of a drawn chart and the items they show, for finding the item at a point.

public class Tooltips implements Serializable {
    // The recorded items, each with its wedge at the same index of areas.
    Vector items = new Vector();
    Vector areas = new Vector();

    // Records an item with its wedge, in the geometry of TextStyle.drawSlice.

    public void addArea(Object item, Point center, Point size, int startAngle, int swing) {
        items.addElement(item);
        // Uses the same box and negated angles as TextStyle.drawSlice, so each area covers the
        // wedge as drawn; Arc2D.PIE closes it through the centre.
        areas.addElement(new Arc2D.Double(center.x - size.x / 2, center.y - size.y / 2,
                size.x, size.y, -startAngle, -swing, Arc2D.PIE));
    }

    // Returns the item recorded first whose wedge holds the point, or null.

    public Object getItem(int currentX, int currentY) {
        // A linear scan: where wedges overlap, the one recorded earlier wins.
        for (int currentIndex = 0; currentIndex < areas.size(); currentIndex++) {
            if (((Arc2D) areas.elementAt(currentIndex)).contains(currentX, currentY)) {
                return items.elementAt(currentIndex);
            }
        }
        return null;
    }
}
