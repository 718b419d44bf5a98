/*
 * Empty deprecated immutable class with no fields, constructors or methods.
 */
package classification;

import javax.annotation.concurrent.Immutable;

@Deprecated
@Immutable
public final class LegacyMarkerA {

}
