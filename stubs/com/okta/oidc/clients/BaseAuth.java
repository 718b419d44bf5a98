/*
 * Stand-in for Okta OIDC Android's BaseAuth (see com/okta/oidc/Okta.java).
 */
package com.okta.oidc.clients;

public interface BaseAuth<S> {
    S getSessionClient();
}
