package com.cydanix.api;

import bolts.Task;

import com.google.gson.Gson;

import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The app's servers (API, push, tracking), at the address that the system property
 * singlewikia.server names: this machine by default. Bodies are JSON.
 */
public final class ApiServer {

    public static final Gson GSON = new Gson();

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static HttpUrl url(String path) {
        return HttpUrl.get(System.getProperty("singlewikia.server", "http://localhost:8080/")).resolve(path);
    }

    public static Call post(OkHttpClient client, HttpUrl url, Object body) {
        return client.newCall(new Request.Builder()
            .url(url)
            .post(RequestBody.create(JSON, GSON.toJson(body)))
            .build());
    }

    /**
     * Posts when called and drops the response.
     */
    public static Callable<Void> postCallable(OkHttpClient client, HttpUrl url, Object body) {
        return () -> {
            post(client, url, body).execute().close();
            return null;
        };
    }

    public static void send(OkHttpClient client, HttpUrl url, Object body) {
        Task.callInBackground(postCallable(client, url, body));
    }
}
