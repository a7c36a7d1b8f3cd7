/*
 * Sits in an OkHttp chain and reports error responses after the request has run, without changing
 * what the caller receives. A response is reported when its status is above 401, unless it is a
 * 404 from a search or search-suggestion URL. Each report carries the app name, version, URL,
 * response body, time in seconds, user id and device id. The report is posted through a Bolts
 * task, and the interceptor does not wait for its result.
 */
package com.cydanix.singlewikia.interceptor;

import android.support.annotation.NonNull;

import bolts.Task;

import com.cydanix.api.Controller;
import com.cydanix.api.interceptor.DeviceIdProvider;
import com.cydanix.api.model.event.HttpErrorEvent;
import com.cydanix.api.model.event.HttpErrorEvents;
import com.cydanix.api.request.event.HttpErrorEventsPostRequest;
import com.cydanix.singlewikia.BuildConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ServiceTrackingInterceptor implements Interceptor {

    private static final String SPLIT_REGEX = "\\.";

    private final UserIdProvider userIdProvider;
    private final DeviceIdProvider deviceIdProvider;

    public ServiceTrackingInterceptor(UserIdProvider userIdProvider,
        DeviceIdProvider deviceIdProvider) {
        this.userIdProvider = userIdProvider;
        this.deviceIdProvider = deviceIdProvider;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The request proceeds first, because the decision to report depends on the response code.
        Response response = chain.proceed(request);

        if (!isNotFoundSearchRequest(request.url().toString(), response.code())) {
            if (isServerError(response)) {
                if (response.body() != null) {
                    MediaType contentType = response.body().contentType();
                    // Reading the body consumes its stream, so the response is rebuilt below from
                    // the same string and content type; otherwise the caller would get a body that
                    // has already been read.
                    String body = response.body().string();

                    sendHttpErrorEvent(request, response.code(), body);
                    response = response
                        .newBuilder()
                        .body(ResponseBody.create(contentType, body))
                        .build();
                } else {
                    // Without a body, an empty string is reported as the response.
                    sendHttpErrorEvent(request, response.code(), "");
                }
            }
        }

        return response;
    }

    private boolean isServerError(Response response) {
        // Any status above 401 counts: 402, 403, 404 and every 5xx are reported, while 401 and
        // below are not.
        return response.code() > 401;
    }

    /**
     * True only for status 404 on a URL that contains either search controller's name; such
     * responses pass through unreported.
     */
    private boolean isNotFoundSearchRequest(String url, int code) {
        return (url.contains(Controller.SEARCH.toString()) || url.contains(
            Controller.SEARCH_SUGGESTIONS.toString()))
            && code == 404;
    }

    private void sendHttpErrorEvent(Request request, int statusCode, @NonNull String response) {
        // Example: com.cydanix.singlewikia.hotwheels splits into four parts, which gives the app
        // name hotwheels.
        final String[] nameParts =
            BuildConfig.APPLICATION_ID.split(SPLIT_REGEX);
        // Falls back to the full id if the split yields no parts, which happens when the id
        // consists only of dots.
        String appName =
            nameParts.length > 0 ? nameParts[nameParts.length - 1] : BuildConfig.APPLICATION_ID;

        // The timestamp is whole seconds since the epoch, truncated from milliseconds.
        HttpErrorEvent event = new HttpErrorEvent.HttpErrorEventBuilder()
            .setStatus(statusCode)
            .setAppName(appName)
            .setAppVersion(BuildConfig.VERSION_NAME)
            .setUrl(request.url().toString())
            .setResponse(response)
            .setTimestamp(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))
            .setUserId(userIdProvider.getUserId())
            .setDeviceId(deviceIdProvider.getDeviceId())
            .build();

        HttpErrorEvents httpErrorEvents = new HttpErrorEvents();
        httpErrorEvents.addEvent(event);

        // The returned task is not kept, so neither the result nor a failure of the post affects
        // the response returned to the chain.
        Task.call(new HttpErrorEventsPostRequest(httpErrorEvents).callable());
    }
}
