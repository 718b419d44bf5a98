package app.types;

/**
 * Marker interface with a key type parameter; it declares no members.
 */
public interface Keyed<K>
{

}
