/*
 * Stand-in for Okta OIDC Android's AuthorizationStatus (see Okta.java).
 */
package com.okta.oidc;

public enum AuthorizationStatus {
    AUTHORIZED
}
