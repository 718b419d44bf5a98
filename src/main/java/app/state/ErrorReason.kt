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
}
