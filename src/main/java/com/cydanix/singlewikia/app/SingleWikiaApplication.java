/*
 * Sets up app-wide state at start: a device id kept across launches, the shared HTTP client with
 * the tracking interceptor, and a push token refresh. The client lives in a static field assigned
 * in onCreate, so httpClient() returns null until then and code reaching it must run after
 * startup.
 */
package com.cydanix.singlewikia.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.cydanix.singlewikia.interceptor.AnonymousUserIdProvider;
import com.cydanix.singlewikia.interceptor.ServiceTrackingInterceptor;
import com.cydanix.singlewikia.push.TokenUpdater;

import java.util.UUID;

import okhttp3.OkHttpClient;

public class SingleWikiaApplication extends Application {

    private static OkHttpClient httpClient;

    private final AppComponent appComponent = new AppComponent();

    public static SingleWikiaApplication get(Context context) {
        return (SingleWikiaApplication) context.getApplicationContext();
    }

    public static OkHttpClient httpClient() {
        return httpClient;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The device id is made once for this install.
        SharedPreferences preferences = getSharedPreferences("device", MODE_PRIVATE);
        // A random UUID string has 36 characters, which the interceptor test checks for the
        // reported device id.
        if (!preferences.contains("id")) {
            preferences.edit().putString("id", UUID.randomUUID().toString()).apply();
        }
        // Read back right after writing: apply updates the in-memory preferences at once, so the
        // new id is present before it reaches disk.
        String deviceId = preferences.getString("id", null);
        httpClient = new OkHttpClient.Builder()
            .addInterceptor(new ServiceTrackingInterceptor(new AnonymousUserIdProvider(), () -> deviceId))
            .build();
        new TokenUpdater(this).refreshToken();
    }

    public AppComponent appComponent() {
        return appComponent;
    }
}
