/*
 * Marks a final subclass of Response that adds no members of its own as deprecated.
 */
package legacy;

import model.Response;

@Deprecated
public final class LegacyResponse extends Response {
}
