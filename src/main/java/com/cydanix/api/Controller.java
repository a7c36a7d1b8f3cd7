/*
 * Maps each controller constant to a URL path, and toString returns that path instead of the
 * constant's name.
 */
package com.cydanix.api;

public enum Controller {
    SEARCH("/search"),
    SEARCH_SUGGESTIONS("/search-suggestions");

    private final String path;

    Controller(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
