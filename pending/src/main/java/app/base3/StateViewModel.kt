package app.base3

import androidx.lifecycle.j0_2
import app.flow.MutableStateHolder
import app.viewstate.ViewState

class StateViewModel : j0_2() {
    /**
     * publicState is the same instance, so changes through either name are visible through both.
     */
    val state = MutableStateHolder(ViewState.DEFAULT_STATE)
    val publicState = state
}
