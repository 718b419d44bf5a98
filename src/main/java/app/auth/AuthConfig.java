package app.auth;

/**
 * The JWT service of the active environment (raw config_jwt): where tokens are asked for, and
 * the app name, key and issuer that sign the request.
 */
public class AuthConfig {

    public final String baseUrl;

    public final String appId;

    public final String privateKey;

    public final String issuer;

    public AuthConfig(String baseUrl, String appId, String privateKey, String issuer) {
        this.baseUrl = baseUrl;
        this.appId = appId;
        this.privateKey = privateKey;
        this.issuer = issuer;
    }
}
