/*
 * Sends push server requests as observables that post a JSON body on the shared app client and
 * parse the reply with Gson into the requested type. Registering a device yields the server's
 * Installation; updating a token yields an empty response.
 */
package com.cydanix.singlewikia.push;

import com.cydanix.api.ApiServer;
import com.cydanix.api.model.push.DevicesInput;
import com.cydanix.api.model.push.Installation;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;

import okhttp3.Response;
import rx.Observable;

/**
 * Requests of the push server. Each subscription sends its request again.
 */
public class PushRequestProvider {

    public Observable<Installation> installationRequestObservable(DevicesInput input) {
        return request("push/devices", input, Installation.class);
    }

    public Observable<BaseResponse> updateTokenRequestObservable(String oldToken, String newToken) {
        return request("push/tokens", ImmutableMap.of("oldToken", oldToken, "newToken", newToken), BaseResponse.class);
    }

    /**
     * The call blocks on whichever thread subscribes. A status outside 2xx becomes an IOException
     * delivered to onError, and try-with-resources closes the response in every case, after the
     * body has been parsed.
     */
    private <T> Observable<T> request(String path, Object body, Class<T> type) {
        return Observable.fromCallable(() -> {
            try (Response response = ApiServer.post(SingleWikiaApplication.httpClient(), ApiServer.url(path), body).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                return ApiServer.GSON.fromJson(response.body().charStream(), type);
            }
        });
    }
}
