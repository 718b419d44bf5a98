/*
 * Stand-in for Okta OIDC Android's Tokens (see Okta.java for the access token's format).
 */
package com.okta.oidc;

public final class Tokens {
    private final String accessToken;

    public Tokens(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
