/*
 * Unchecked Error subtype, built from a message and optionally a cause.
 */
package app.kotlin.unit

public class InitializationError : Error {

    public constructor(message: String) : super(message)

    public constructor(message: String, cause: Throwable) : super(message, cause)
}
