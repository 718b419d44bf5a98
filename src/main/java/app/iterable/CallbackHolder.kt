/*
 * Open class extending j_2 unchanged, adding no members of its own.
 */
package app.iterable

import androidx.activity.j_2

open class CallbackHolder : j_2()
