package com.facebook;

/**
 * Stand-in for AccessToken of the Facebook login SDK, which no package registry serves: only the
 * members that the project calls. There is no current token, so no one is signed in, unless a
 * test's own call sets one with setCurrentAccessToken.
 */
public class AccessToken {
    private static AccessToken current;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }
}
