/*
 * Stand-in for Okta OIDC Android's ResultCallback (see Okta.java).
 */
package com.okta.oidc;

public interface ResultCallback<T, U extends Exception> {
    void onSuccess(T result);

    void onCancel();

    void onError(String error, U exception);
}
