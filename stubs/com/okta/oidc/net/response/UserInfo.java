/*
 * Stand-in for Okta OIDC Android's UserInfo (see com/okta/oidc/Okta.java): the claims of the
 * signed-in user.
 */
package com.okta.oidc.net.response;

import org.json.JSONObject;

public class UserInfo {
    private final JSONObject claims;

    public UserInfo(JSONObject claims) {
        this.claims = claims;
    }

    public Object get(String claim) {
        return claims.opt(claim);
    }
}
