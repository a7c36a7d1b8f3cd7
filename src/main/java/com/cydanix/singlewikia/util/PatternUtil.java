/*
 * Demands that the whole input matches, throwing with the pattern in the message otherwise, and
 * returns the matcher so its groups can be read.
 */
package com.cydanix.singlewikia.util;

import java.util.regex.Matcher;

public final class PatternUtil {

    public static Matcher checkMatcher(Matcher matcher) {
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Input does not match " + matcher.pattern());
        }
        return matcher;
    }
}
