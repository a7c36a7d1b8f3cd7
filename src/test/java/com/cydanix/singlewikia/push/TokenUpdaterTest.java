/*
 * Checks push-token handling against the test server from ServerTest: app start registers the
 * device, a changed token is posted and saved to the shared LocalInstallationStorage, a null token
 * sends nothing, and a refused update keeps the stored token. Each test first waits until storage
 * holds the token FirebaseInstanceId gave at start, so start registration is done before it acts.
 */
package com.cydanix.singlewikia.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cydanix.api.model.push.Installation;
import com.cydanix.singlewikia.ServerTest;
import com.cydanix.tracker.provider.DefaultDeviceInfoProvider;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TokenUpdaterTest extends ServerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final InstallationStorage storage = new LocalInstallationStorage(context);
    private final String startToken = FirebaseInstanceId.getInstance().getToken();

    /**
     * The token source always returns the given token, so passing null models a device with no
     * token.
     */
    private TokenUpdater updater(String token) {
        return new TokenUpdater("12", () -> token, storage, new PushRequestProvider(), () -> "2.9.8",
            new DefaultDeviceInfoProvider(context));
    }

    @Before
    public void awaitStartRegistration() throws Exception {
        await(() -> startToken.equals(storage.getInstallation().getToken()));
    }

    @Test
    public void appStartRegistersDevice() throws Exception {
        request("/push/devices", "{\"token\":\"" + startToken + "\",\"siteId\":\"12\",\"applicationId\":"
            + "\"com.cydanix.singlewikia.hotwheels\",\"appVersion\":\"2.9.8\",\"country\":\"US\",\"language\":\"en\",\"timeZone\":");
    }

    @Test
    public void changedTokenIsSentAndSavedAndNoTokenSendsNothing() throws Exception {
        int requests = server.getRequestCount();
        updater(null).refreshToken();
        // The pause gives any request time to reach the server before the unchanged count is
        // checked.
        Thread.sleep(200);
        assertEquals(requests, server.getRequestCount());

        updater("changed").refreshToken();
        request("/push/tokens", "{\"oldToken\":\"" + startToken + "\",\"newToken\":\"changed\"}");
        await(() -> "changed".equals(storage.getInstallation().getToken()));
    }

    @Test
    public void refusedUpdateKeepsOldToken() throws Exception {
        storage.save(Installation.withToken(storage.getInstallation(), "unknown"));
        updater("changed").refreshToken();
        // Waits for six http-error events naming push/tokens, each one a failed update call.
        for (int attempt = 0; attempt < 6; attempt++) {
            request("/events/http-errors", "push/tokens");
        }
        Thread.sleep(200);
        // Running the main looper's pending tasks lets any save run before the token is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("unknown", storage.getInstallation().getToken());
    }
}
