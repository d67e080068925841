/*
 * Stand-in for the maker's utility library (heaven): only the argument check the project calls.
 */
package com.github.houbb.heaven.util.common;

public final class ArgUtil {

    private ArgUtil() {
    }

    /**
     * Throws IllegalArgumentException, naming the argument, when the value is null.
     */
    public static void notNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " can not be null!");
        }
    }

}
