/*
 * A point is inside when x lies between lowerLeft.x and lowerLeft.x plus width, and y likewise.
 */
package com.velviren.framework.math;

public class OverlapTester {
    /**
     * Edges count as inside.
     */
    public static boolean pointInRectangle(Rectangle r, Vector2 p) {
        return r.lowerLeft.x <= p.x && r.lowerLeft.x + r.width >= p.x
                && r.lowerLeft.y <= p.y && r.lowerLeft.y + r.height >= p.y;
    }
}
