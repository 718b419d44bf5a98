/*
 * Single-method contract for anything that can be dismissed on request.
 */
package app.common.callback

interface Dismissible {
    fun dismiss()
}
