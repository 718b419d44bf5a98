/*
 * Holds either a notification type and name, or a newly generated PKCE code verifier and its
 * challenge kept in the same two fields, with kind telling the two apart.
 */
package app.notification;

import security.PkceUtils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public final class NotificationSubscription {

	// 0: subscription with type and name, 1: code verifier and challenge
	public final int kind;
	public String type;
	public String name;
	
	public NotificationSubscription(String type, String name) {
		super();
		kind = 0;
		this.type = type;
		this.name = name;
	}
	
	public NotificationSubscription() {
		kind = 1;
		try {
			// The challenge is computed from the verifier just stored, so the order matters; if
			// either step throws, the trace is printed and the fields not yet assigned stay null.
			type = PkceUtils.generateCodeVerifier();
			name = PkceUtils.computeCodeChallenge(type);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		switch (kind) {
		case 0:
			StringBuilder builder = new StringBuilder();
			builder.append("NotificationSubscription [");
			builder.append("type=").append(type);
			builder.append(", name=").append(name);
			builder.append("]");
			return builder.toString();
		default:
			// Kind 1 falls back to Object's toString, so the verifier and challenge never appear
			// in the text.
			return super.toString();
		}
	}
	
}
