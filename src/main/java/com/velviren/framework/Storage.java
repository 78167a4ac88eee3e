/*
 * Typed getter and setter pairs under string keys, for booleans, ints and floats; each getter
 * takes a default value.
 */
package com.velviren.framework;

/**
 * Values kept across launches.
 */
public interface Storage {
    boolean getBoolean(String key, boolean defValue);

    void putBoolean(String key, boolean value);

    int getInt(String key, int defValue);

    void putInt(String key, int value);

    float getFloat(String key, float defValue);

    void putFloat(String key, float value);
}
