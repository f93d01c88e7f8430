/*
 * Holds default animation durations as constants, plus public mutable static copies initialised
 * from them that callers may change at runtime.
 */
package com.garvirel.framework.util;

/**
 * Class for storing animation-related constants.
 *
 */
public class Animation {
    public static final float DEFAULT_DURATION_SHORT = 0.25F;
    public static final float DEFAULT_DURATION_NORMAL = 0.5F;
    public static final float DEFAULT_DURATION_LONG = 1.5F;

    /**
     * Shared by every reader; changing one leaves its DEFAULT_ constant untouched.
     */
    public static float DURATION_SHORT = DEFAULT_DURATION_SHORT;
    public static float DURATION_NORMAL = DEFAULT_DURATION_NORMAL;
    public static float DURATION_LONG = DEFAULT_DURATION_LONG;
}
