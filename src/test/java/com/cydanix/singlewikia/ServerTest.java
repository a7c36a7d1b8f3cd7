package com.cydanix.singlewikia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Serves the app's servers before the app starts. The push server updates only the tokens it
 * registered; other requests get their body back, with the status of their status parameter.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        Set<String> tokens = ConcurrentHashMap.newKeySet();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String body = request.getBody().clone().readUtf8();
                String status = request.getRequestUrl().queryParameter("status");
                JsonObject json = request.getPath().startsWith("/push/") ? JsonParser.parseString(body).getAsJsonObject() : null;
                if (request.getPath().equals("/push/devices")) {
                    tokens.add(json.get("token").getAsString());
                } else if (json != null && tokens.remove(json.get("oldToken").getAsString())) {
                    tokens.add(json.get("newToken").getAsString());
                } else if (json != null) {
                    status = "404";
                }
                return new MockResponse().setResponseCode(status == null ? 200 : Integer.parseInt(status)).setBody(body);
            }
        });
        server.start();
        System.setProperty("singlewikia.server", server.url("/").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /** The body of the next request to a path with this prefix whose body holds the part. */
    protected static String request(String pathPrefix, String part) throws InterruptedException {
        while (true) {
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(pathPrefix, request);
            String body = request.getBody().clone().readUtf8();
            if (request.getPath().startsWith(pathPrefix) && body.contains(part)) {
                return body;
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
