/*
 * NullPointerException subtype, created with or without a message.
 */
package app.kotlin.unit

public class NullValueException: NullPointerException {
    public constructor()
    public constructor(msg: String): super(msg)
}
