/*
 * The push server's installation record, restored by Gson; withToken copies the id into a fresh
 * instance with the new token and leaves the original unchanged.
 */
package com.cydanix.api.model.push;

public class Installation {

    private String id;
    private String token;

    public String getToken() {
        return token;
    }

    public static Installation withToken(Installation installation, String token) {
        Installation updated = new Installation();
        updated.id = installation.id;
        updated.token = token;
        return updated;
    }
}
