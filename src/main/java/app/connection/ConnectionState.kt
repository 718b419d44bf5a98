package app.connection

/**
 * The three connectivity states: available, lost or unavailable.
 */
enum class ConnectionState{
    AVAILABLE, LOST, UNAVAILABLE
}
