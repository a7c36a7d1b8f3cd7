// Stand-in for the signed-in user, as this app has no sign-in: always the anonymous user.
package com.cydanix.singlewikia.interceptor;

public class AnonymousUserIdProvider implements UserIdProvider {

    @Override
    public String getUserId() {
        return "0";
    }
}
