/*
 * Holds one slice's label: its text lines, the leader's anchor and end, its bounds and its mid
 * angle. setAngle turns that angle into a quadrant flag, and isRightSide reads those flags.
 */
package com.ve.kavachart.chart;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Vector;

// A slice's label: its text lines, where it sits and which way it moves when labels overlap.

public class SliceLabel implements Serializable {
    // The point on the slice where the leader starts.
    Point anchor;

    // The point where the leader ends, next to the text.
    Point leaderEnd;

    // The area the text takes.
    Rectangle bounds;

    // The text lines.
    Vector lines = new Vector();

    // The slice's mid angle, in radians, growing clockwise on screen.
    double angle;

    // The quadrant of the angle: lower right, lower left, upper left, upper right.
    boolean fixedDown = false;
    boolean flowDown = false;
    boolean pushUp = false;
    boolean fixedUp = false;

    // Sets the angle and the flag of its quadrant.

    void setAngle(double angleInput) {
        angle = angleInput;
        // Exactly PI/2 falls to flowDown and exactly PI to pushUp; negative angles set fixedDown,
        // and anything from 3*PI/2 up, 2*PI included, sets fixedUp. Flags are never cleared, so a
        // second call with a different quadrant leaves two flags set.
        if (angle < Math.PI / 2) {
            fixedDown = true;
        } else if (angle < Math.PI) {
            flowDown = true;
        } else if (angle < 3 * Math.PI / 2) {
            pushUp = true;
        } else {
            fixedUp = true;
        }
    }

    // Sets the point where the leader ends.

    void setLabelPoint(Point labelPoint) {
        leaderEnd = labelPoint;
    }

    // Adds a text line after the others.

    void addLine(String lineInput) {
        lines.addElement(lineInput);
    }

    // Returns true for labels on the right half of the pie.

    boolean isRightSide() {
        // The right half is the two quadrants next to angle 0, lower right and upper right.
        return fixedDown || fixedUp;
    }
}
