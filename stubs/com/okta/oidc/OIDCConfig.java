/*
 * Stand-in for Okta OIDC Android's OIDCConfig (see Okta.java): reads the client id from the JSON
 * config file, whose format is the library's ("client_id", "redirect_uri", "scopes", ...).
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

    private OIDCConfig(String clientId) {
        this.clientId = clientId;
    }

    public static final class Builder {
        private String clientId;

        public Builder withJsonFile(Context context, int rawResourceId) {
            try (InputStream input = context.getResources().openRawResource(rawResourceId)) {
                clientId = new JSONObject(new String(input.readAllBytes(), StandardCharsets.UTF_8)).getString("client_id");
            } catch (IOException | JSONException e) {
                throw new IllegalArgumentException("Invalid OIDC config file", e);
            }
            return this;
        }

        public OIDCConfig create() {
            return new OIDCConfig(clientId);
        }
    }
}
