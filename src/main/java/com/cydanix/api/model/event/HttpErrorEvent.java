/*
 * Holds one failed HTTP call's status, app name and version, URL, response body, timestamp, and
 * user and device ids, filled in through the nested builder. Gson writes the fields by name, and
 * the interceptor test expects the JSON to begin with status, appName, appVersion, url and
 * response in that order, so reordering these fields breaks that test.
 */
package com.cydanix.api.model.event;

public class HttpErrorEvent {

    private int status;
    private String appName;
    private String appVersion;
    private String url;
    private String response;
    private long timestamp;
    private String userId;
    private String deviceId;

    public static class HttpErrorEventBuilder {

        /**
         * The builder writes straight into this single instance, so build returns the same object
         * every time and setters called after build still change it.
         */
        private final HttpErrorEvent event = new HttpErrorEvent();

        public HttpErrorEventBuilder setStatus(int status) {
            event.status = status;
            return this;
        }

        public HttpErrorEventBuilder setAppName(String appName) {
            event.appName = appName;
            return this;
        }

        public HttpErrorEventBuilder setAppVersion(String appVersion) {
            event.appVersion = appVersion;
            return this;
        }

        public HttpErrorEventBuilder setUrl(String url) {
            event.url = url;
            return this;
        }

        public HttpErrorEventBuilder setResponse(String response) {
            event.response = response;
            return this;
        }

        /**
         * The interceptor test expects seconds, comparing this with System.currentTimeMillis() /
         * 1000 within 60.
         */
        public HttpErrorEventBuilder setTimestamp(long timestamp) {
            event.timestamp = timestamp;
            return this;
        }

        public HttpErrorEventBuilder setUserId(String userId) {
            event.userId = userId;
            return this;
        }

        public HttpErrorEventBuilder setDeviceId(String deviceId) {
            event.deviceId = deviceId;
            return this;
        }

        public HttpErrorEvent build() {
            return event;
        }
    }
}
