/*
 * Memberless interface whose type argument T must itself implement SelfBounded of T.
 */
package selftype;

public interface SelfBounded<T extends SelfBounded<T>> {}
