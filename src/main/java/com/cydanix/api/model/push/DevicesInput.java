/*
 * Immutable body of the device registration posted to push/devices, serialized by Gson from the
 * seven fields; the test server records the token field so that later token updates for it
 * succeed.
 */
package com.cydanix.api.model.push;

public class DevicesInput {

    private final String token;
    private final String siteId;
    private final String applicationId;
    private final String appVersion;
    private final String country;
    private final String language;
    private final String timeZone;

    public DevicesInput(String token, String siteId, String applicationId, String appVersion,
                        String country, String language, String timeZone) {
        this.token = token;
        this.siteId = siteId;
        this.applicationId = applicationId;
        this.appVersion = appVersion;
        this.country = country;
        this.language = language;
        this.timeZone = timeZone;
    }
}
