/*
 * Stand-in for Okta OIDC Android's RequestCallback (see Okta.java).
 */
package com.okta.oidc;

public interface RequestCallback<T, U extends Exception> {
    void onSuccess(T result);

    void onError(String error, U exception);
}
