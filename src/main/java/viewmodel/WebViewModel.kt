/*
 * Holds web screen state for observers; apart from loading, every field is a LiveData so views can
 * observe changes.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import app.model.inbox.InboxMessage
import app.navigation2.NavigationViewModel

/**
 * Web screen state. The three result holders each carry an InboxMessage.
 */
class WebViewModel: NavigationViewModel(){
    /**
     * A plain field, so changes are not pushed to observers.
     */
    var loading: Boolean = false
    var counter: MutableLiveData<Int> = MutableLiveData()
    var flag = MutableLiveData<Boolean>()
    var firstResult  = MutableLiveData<InboxMessage>()
    var secondResult = MutableLiveData<InboxMessage>()
    var thirdResult  = MutableLiveData<InboxMessage>()
    val onCreateViewEvent = MutableLiveData<Any?>()
}
