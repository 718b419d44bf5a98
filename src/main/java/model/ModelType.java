/*
 * Five model kinds; UNKNOWN is declared first, so its ordinal is 0.
 */
package model;

public enum  ModelType {
    UNKNOWN,
    BASE,
    AUTOML,
    CUSTOM,
    TRANSLATE
}
