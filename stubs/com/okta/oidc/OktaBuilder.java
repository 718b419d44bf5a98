/*
 * Stand-in for Okta OIDC Android's OktaBuilder (see Okta.java): a plain stand-in, no key store is
 * used, so the hardware-backed key store setting changes nothing.
 */
package com.okta.oidc;

public abstract class OktaBuilder {

    public OktaBuilder setRequireHardwareBackedKeyStore(boolean requireHardwareBackedKeyStore) {
        return this;
    }
}
