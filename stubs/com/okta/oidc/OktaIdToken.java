/*
 * Stand-in for Okta OIDC Android's OktaIdToken (see Okta.java): only the clock interface that the
 * app implements.
 */
package com.okta.oidc;

public final class OktaIdToken {

    private OktaIdToken() {
    }

    public interface Clock {
        long getCurrentTimeMillis();
    }
}
