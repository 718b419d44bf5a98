package app.state2

import app.navigation2.NavigationViewModel

/**
 * ViewModel holding the selection mode flag for inbox items.
 */
class InboxSelectionViewModel : NavigationViewModel() {
    /**
     * Starts false for every new view model instance.
     */
    @JvmField
    var selectionMode: Boolean = false
}
