package app.state

sealed class ErrorReason() {
    /**
     * The constructor parameter is not a property, so the text is kept in message1.
     */
    class Message(message: String) :
        ErrorReason() {
        @JvmField
        val message1: String = message
    }

    /**
     * A URL that the web page asks to open in a new screen.
     */
    class Message2(@JvmField val url: String?) : ErrorReason()
}
