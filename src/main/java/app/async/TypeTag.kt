/*
 * Marker interface with a type parameter and no members of its own.
 */
package app.async

interface TypeTag<T>
