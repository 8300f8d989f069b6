/*
 * Returns each string exactly as it was passed in; the class holds no state.
 */
package com.mp.md.simple;

/**
 * The app's hidden strings. Every caller passes "", the original text being gone, and get gives
 * its argument back unchanged.
 */
public final class ResourceStrings {
    private ResourceStrings() {
    }

    public static String get(String value) {
        return value;
    }
}
