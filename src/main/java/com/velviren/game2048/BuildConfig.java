package com.velviren.game2048;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
