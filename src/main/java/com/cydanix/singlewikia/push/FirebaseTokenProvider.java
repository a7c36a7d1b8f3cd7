/*
 * Returns the current push token from Firebase's instance id service.
 */
package com.cydanix.singlewikia.push;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseTokenProvider implements TokenProvider {

    @Override
    public String getToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }
}
