/*
 * Throws IllegalArgumentException for null or empty strings and otherwise returns the value, so
 * the check can be used inline.
 */
package com.cydanix.api.util;

import com.google.common.base.Strings;

public final class Preconditions {

    public static String checkNotEmpty(String value) {
        if (Strings.isNullOrEmpty(value)) {
            throw new IllegalArgumentException("Empty string");
        }
        return value;
    }
}
