/*
 * Stand-in for Okta OIDC Android's OIDCConfig (see Okta.java): reads the client id and the
 * discovery URI from the JSON config file, whose format is the library's ("client_id",
 * "redirect_uri", "scopes", "discovery_uri", ...).
 */
package com.okta.oidc;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class OIDCConfig {
    public final String clientId;
    public final String discoveryUri;

    private OIDCConfig(String clientId, String discoveryUri) {
        this.clientId = clientId;
        this.discoveryUri = discoveryUri;
    }

    public static final class Builder {
        private String clientId;
        private String discoveryUri;

        public Builder withJsonFile(Context context, int rawResourceId) {
            try (InputStream input = context.getResources().openRawResource(rawResourceId)) {
                JSONObject config = new JSONObject(new String(input.readAllBytes(), StandardCharsets.UTF_8));
                clientId = config.getString("client_id");
                discoveryUri = config.optString("discovery_uri");
            } catch (IOException | JSONException e) {
                throw new IllegalArgumentException("Invalid OIDC config file", e);
            }
            return this;
        }

        public OIDCConfig create() {
            return new OIDCConfig(clientId, discoveryUri);
        }
    }
}
