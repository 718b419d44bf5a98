/*
 * Exposes one mutable flow of permission request results, initially null, under two names.
 */
package app.base3

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import permission.results.RequestPermissionResult

class StateViewModel : ViewModel() {
    val state = MutableStateFlow<RequestPermissionResult?>(null)
    val publicState = state
}
