/*
 * Stand-in for Okta OIDC Android (com.okta.android:oidc-androidx), which no registry serves: a
 * sign-in service, so this is a plain stand-in that lets the app's code run. It opens no browser
 * and calls no server. WebAuthClient.signIn signs the user in at once and hands the registered
 * callback AuthorizationStatus.AUTHORIZED for its one account, dealer1 (an account of the
 * marketplace stand-in's data, stubs/data/marketplace.json); the session's access token then has
 * this fixed format:
 *
 *     okta-stand-in:<client_id>:<user name>      e.g. okta-stand-in:local-mobile-client:dealer1
 *
 * where <client_id> is the "client_id" of the OIDC config file (R.raw.config_okta_*_oidc). The
 * marketplace stand-in server accepts a Bearer token of this format for the account whose login
 * name ends it. Only the members that the app calls are here.
 */
package com.okta.oidc;

import android.content.Context;

import com.okta.oidc.clients.web.WebAuthClient;
import com.okta.oidc.storage.SharedPreferenceStorage;

public final class Okta {

    private Okta() {
    }

    /** Builds the web sign-in client from a config, a context and a token storage. */
    public static final class WebAuthBuilder extends OktaBuilder {
        private OIDCConfig config;
        private Context context;
        private SharedPreferenceStorage storage;

        public WebAuthBuilder withConfig(OIDCConfig config) {
            this.config = config;
            return this;
        }

        public WebAuthBuilder withContext(Context context) {
            this.context = context;
            return this;
        }

        public WebAuthBuilder withStorage(SharedPreferenceStorage storage) {
            this.storage = storage;
            return this;
        }

        /** The colour of the browser tab; the stand-in opens no tab. */
        public WebAuthBuilder withTabColor(int color) {
            return this;
        }

        public WebAuthClient create() {
            return new WebAuthClient(config, storage != null ? storage : new SharedPreferenceStorage(context));
        }
    }
}
