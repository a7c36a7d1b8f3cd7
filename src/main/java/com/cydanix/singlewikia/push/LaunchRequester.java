/*
 * Posts a tracking event's parameters as JSON to tracking/ plus the event name, in the background,
 * dropping the response. get ignores its context and always returns one shared instance.
 */
package com.cydanix.singlewikia.push;

import android.content.Context;

import com.cydanix.api.ApiServer;
import com.cydanix.singlewikia.app.SingleWikiaApplication;

import java.util.Map;

public class LaunchRequester {

    private static final LaunchRequester INSTANCE = new LaunchRequester();

    public static LaunchRequester get(Context context) {
        return INSTANCE;
    }

    public void request(String event, Map<String, String> params) {
        ApiServer.send(SingleWikiaApplication.httpClient(), ApiServer.url("tracking/" + event), params);
    }
}
