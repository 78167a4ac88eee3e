/*
 * A mutable 2D point; the default constructor leaves (0, 0), and both set methods return this so
 * calls can chain.
 */
package com.velviren.framework.math;

public class Vector2 {
    public float x, y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2 set(Vector2 other) {
        return set(other.x, other.y);
    }
}
