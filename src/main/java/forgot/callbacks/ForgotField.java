/*
 * Enum with two constants, USERNAME and PASSWORD, in that order.
 */
package forgot.callbacks;

public enum ForgotField {
    USERNAME,
    PASSWORD
}
