package com.cydanix.api.request.event;

import com.cydanix.api.ApiServer;
import com.cydanix.api.model.event.HttpErrorEvents;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

public class HttpErrorEventsPostRequest {

    // A client of its own, without the error reporting, so a failing report is not reported again.
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final HttpErrorEvents events;

    public HttpErrorEventsPostRequest(HttpErrorEvents events) {
        this.events = events;
    }

    public Callable<Void> callable() {
        return ApiServer.postCallable(CLIENT, ApiServer.url("events/http-errors"), events);
    }
}
