/*
 * Holds one permission name constant, built from the application id.
 */
package com.cydanix.singlewikia;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.cydanix.singlewikia.hotwheels.permission.C2D_MESSAGE";
    }
}
