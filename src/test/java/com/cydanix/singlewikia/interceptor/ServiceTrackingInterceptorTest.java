/*
 * Checks the app client's error reporting against the test server: a failed call's status and body
 * still reach the caller, and an event describing it is posted to events/http-errors. It also
 * checks which failures are not reported.
 */
package com.cydanix.singlewikia.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydanix.singlewikia.ServerTest;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;

public class ServiceTrackingInterceptorTest extends ServerTest {

    private static Response call(String path) throws Exception {
        return SingleWikiaApplication.httpClient().newCall(new Request.Builder().url(server.url(path))
            .post(RequestBody.create(MediaType.parse("text/plain"), "broken")).build()).execute();
    }

    private static JsonObject reportedEvent() throws Exception {
        return JsonParser.parseString(request("/events/http-errors", "")).getAsJsonObject()
            .getAsJsonArray("events").get(0).getAsJsonObject();
    }

    @Test
    public void appClientReportsErrorAndKeepsBody() throws Exception {
        // The status query parameter makes the test server answer 503 and echo back the body
        // "broken".
        Response response = call("wiki/Page?status=503");
        assertEquals(503, response.code());
        // Reading the body here shows the interceptor left it readable after reporting it.
        assertEquals("broken", response.body().string());

        JsonObject event = reportedEvent();
        assertTrue(event.toString(), event.toString().startsWith("{\"status\":503,\"appName\":\"hotwheels\",\"appVersion\":\"2.9.8\","
            + "\"url\":\"" + server.url("wiki/Page?status=503") + "\",\"response\":\"broken\","));
        // The timestamp is in seconds and may differ from now by up to 60.
        assertEquals(System.currentTimeMillis() / 1000, event.get("timestamp").getAsLong(), 60);
        assertEquals("0", event.get("userId").getAsString());
        // 36 characters is the length of the UUID string made in the application's onCreate.
        assertEquals(36, event.get("deviceId").getAsString().length());
    }

    @Test
    public void unauthorizedAndSearchNotFoundAreNotReported() throws Exception {
        call("wiki/Page?status=401").close();
        call("api/search?status=404").close();
        call("api/search-suggestions?status=404").close();
        call("wiki/Missing?status=404").close();

        // The first report taken must be the one for the last call; a report for any of the three
        // earlier calls would arrive before it and fail this.
        assertEquals(server.url("wiki/Missing?status=404").toString(), reportedEvent().get("url").getAsString());
    }
}
