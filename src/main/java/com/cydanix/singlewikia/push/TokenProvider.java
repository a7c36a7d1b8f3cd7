/*
 * Supplies the current push token; FirebaseTokenProvider reads it from Firebase.
 */
package com.cydanix.singlewikia.push;

public interface TokenProvider {

    String getToken();
}
