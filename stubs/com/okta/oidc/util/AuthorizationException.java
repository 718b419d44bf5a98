/*
 * Stand-in for Okta OIDC Android's AuthorizationException (see com/okta/oidc/Okta.java).
 */
package com.okta.oidc.util;

public class AuthorizationException extends Exception {
    public AuthorizationException(String message) {
        super(message);
    }
}
