/*
 * Marks a final subclass of Request that adds no members of its own as deprecated.
 */
package legacy;

import model.Request;

@Deprecated
public final class LegacyRequest extends Request {
}
