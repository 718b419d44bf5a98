/*
 * Three fixed states, Loading, Establishment and Failure, that a when expression can cover
 * exhaustively.
 */
package app.state

sealed class Outcome() {
    object Establishment : Outcome()

    object Failure : Outcome()

    object Loading : Outcome()
}
