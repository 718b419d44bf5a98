/*
 * Obtains an auth token in two requests made through the supplied ResponseListener. It first
 * fetches a server timestamp, then signs an RS256 JWT from the config's appId, issuer and private
 * key plus the user id, and sends it to the auth endpoint. Every failure path after a timestamp
 * arrives ends in callback.onFailure.
 */
package auth2;

import android.os.Build;
import android.util.Base64;
import android.util.Log;

import androidx.emoji2.text.SharedSteps;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import app.bid.ServiceUtils;
import app.net.callback.JsonResponseListener;
import app.net.callback.ResponseListener;
import app.net.callback.TokenCallback;
import app.net.callback.TokenProvider;
import app.auth.AuthConfig;

public final class AuthTokenRequester implements TokenProvider {

  public static final int ZERO = 0;

  @Override
  public final void requestToken(final AuthConfig config, final String userId, final TokenCallback callback, final ResponseListener listener) {

    // Runs when TimestampCallback delivers a timestamp and does the signing and the second
    // request; its own onFailure only forwards to the caller.
    final TokenCallback tokenCallback = new TokenCallback() {
      @Override
      public final void onFailure() {
        callback.onFailure();
      }

      @Override
      public final void onSuccess(String timestamp) {
        if (timestamp != null) {
          final HashMap<String, Object> header = new HashMap<>();
          header.put("alg", "RS256");
          header.put("typ", "JWT");

          final String app = (String) config.appId;
          final String iss = (String) config.issuer;
          final long now = new Date().getTime() / 1000;
          Long iat;

          // Prefer the server's timestamp, fall back to the local clock
          try {
            // An unparsable value, such as the empty string TimestampCallback passes when the
            // field is missing, falls back to the local clock in seconds. For "1000", iat is 1000
            // and exp is 1600.
            iat = Long.parseLong(timestamp);
          } catch (Exception e) {
            iat = new Date().getTime() / 1000;
          }
          final Long exp = iat + 600; /* 10 minute */

          final StringBuilder sb = ServiceUtils.startBuilder("{");
          // JSONObject.quote escapes quotes and backslashes, and a null appId becomes the quoted
          // text "null". exp and iat are written as bare numbers, so the fields read like
          // "app":"a","usr":"u","exp":1600,"iat":1000,"iss":"i".
          sb.append(String.format("\"%s\":%s", "app", JSONObject.quote(String.valueOf(app))));
          sb.append(",");
          sb.append(String.format("\"%s\":%s", "usr", JSONObject.quote(String.valueOf(userId))));
          sb.append(",");
          sb.append(String.format("\"%s\":%s", "exp", exp));
          sb.append(",");
          sb.append(String.format("\"%s\":%s", "iat", iat));
          sb.append(",");
          sb.append(String.format("\"%s\":%s", "iss", JSONObject.quote(String.valueOf(iss))));
          sb.append("}");

          final String pk = (String) config.privateKey;
          String rvl = null;

          try {
            // The key must be Base64 text of a PKCS#8-encoded RSA private key; any decode or parse
            // error lands in the catch below.
            final byte[] keyN = Base64.decode(pk, Base64.DEFAULT);
            final PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(keyN);
            final KeyFactory kf;

            // From API 26 the default RSA provider is used; older releases name the "BC" provider
            // explicitly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              kf = KeyFactory.getInstance("RSA");
            } else {
              kf = KeyFactory.getInstance("RSA", "BC");
            }

            final PrivateKey privateKey = kf.generatePrivate(spec);

            rvl = Jwts.builder()
                .setHeader(header)
                .setPayload(sb.toString())
                .signWith(SignatureAlgorithm.RS256, privateKey)
                .compact();

          } catch (Exception e) {
            // Signing failures are only logged; rvl stays null, so the check below reports
            // onFailure.
            Log.e("AuthTokenRequester", "Failed to sign auth token", e);
          }

          if (rvl != null && config != null && config.baseUrl != null) {
            // baseUrl is concatenated directly, so it must end with its own separator: "B/" yields
            // "B/auth?auth=<jwt>".
            final String path = String.format("%sauth?%s=%s", config.baseUrl, "auth", rvl);

            listener.onResult(path, new JsonResponseListener() {
              @Override
              public final void onFailure() {
                callback.onFailure();
              }

              @Override
              public final void onSuccess(JSONObject response) {
                if (response == null) {
                  callback.onFailure();
                } else {
                  final JSONObject data = response.optJSONObject("data");
                  if (data == null) {
                    callback.onFailure();
                    return;
                  }
                  // optString yields an empty string when token is absent, so onSuccess can
                  // receive "" rather than a failure.
                  final String token = data.optString("token");
                  callback.onSuccess(token);
                }
              }
            });
          } else {
            callback.onFailure();
          }
        }
      }
    };

    // Starts the sequence: the timestamp request goes out first, and all the signing above runs
    // only after it answers.
    listener.onResult(SharedSteps.appendStringAndString(new StringBuilder(), (String) config.baseUrl, "timestamp"), new TimestampCallback(tokenCallback));
  }
}
